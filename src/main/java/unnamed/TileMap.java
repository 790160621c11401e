/*
 * Holds a tile map's two tile layers and a blocking-flag grid, keeps the set of loaded tile
 * graphics in step with what the map needs, and paints the visible part through a static
 * off-screen buffer that wraps around. loadHeader must run before load, because load hands the
 * layer grids to the two TileLayer renderers, swaps the loaded tiles through bit masks and then
 * builds the buffer. update draws into the buffer only the tile rows and columns that came into
 * view, using the static last-window fields, and paint copies the buffer to the screen. When
 * isScaled is set, positions are mapped onto a larger scaled area and layer 1 is drawn over the
 * screen by drawOverlay instead of into the buffer.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class TileMap
{
  /**
   * Shared by all maps and indexed by tile id; loadAtoms fills and unloads the entries.
   */
  public static Tile[] tiles;
  /**
   * One bit per tile id, 64 per long; bit i set means tiles[i] is loaded. It has tileCount/64+1
   * longs, so 100 tiles give 2 longs.
   */
  public static long[] loadedMask;
  /**
   * Tiles this map wants loaded; loadAtoms compares it with loadedMask and then makes it the
   * loaded set.
   */
  private long[] pendingMask;
  public byte layer0Code;
  public byte layer1Code;
  private int mapWidth;
  private int mapHeight;
  public byte tileWidth;
  public byte tileHeight;
  public short pixelWidth;
  public short pixelHeight;
  /**
   * Row-major grid of mapWidth*mapHeight bytes; cell (x,y) is at y*mapWidth+x, as are the other
   * two grids.
   */
  private byte[] layer0Data;
  private byte[] layer1Data;
  /**
   * A value of 1 marks a blocked cell for isBlocked.
   */
  private byte[] flagData;
  private TileLayer layer0Renderer;
  private TileLayer layer1Renderer;
  private static int bufferWidth;
  private static int bufferHeight;
  private static Image buffer;
  private static Painter graphics;
  /**
   * Tile window drawn by the previous update, shared by every map like the buffer.
   */
  private static int lastStartX;
  private static int lastStartY;
  private static int lastEndX;
  private static int lastEndY;
  /**
   * Stays true until applySettings turns it off.
   */
  public static boolean isScaled = true;
  public static int scaledWidth;
  public static int scaledHeight;
  public static boolean redrawPending;

  /**
   * Any IOException is printed and swallowed, so the remaining steps, including buffer creation,
   * are skipped.
   */
  public final void load()
  {
    try
    {
      // Both arrays are sized once from tileCount and kept across maps, so tiles still loaded from
      // an earlier map stay in place.
      if (loadedMask == null) {
        loadedMask = new long[GameContext.getInstance().tileCount / 64 + 1];
        tiles = new Tile[GameContext.getInstance().tileCount];
      }

      // Starts with no bits set; getPendingMask exposes it so other code can mark the tiles this
      // map needs before loadAtoms runs.
      pendingMask = new long[loadedMask.length];
      DataStream layer0Stream = new DataStream("/res/maps/config.mi");
      layer0Renderer = new TileLayer(this, layer0Data);
      layer0Renderer.load(layer0Stream, layer0Code);
      layer0Stream.close();
      DataStream layer1Stream = new DataStream("/res/maps/config.bi");
      layer1Renderer = new TileLayer(this, layer1Data);
      layer1Renderer.load(layer1Stream, layer1Code);
      layer1Stream.close();
      loadAtoms();
      init();
      return;
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Example for bits 0 to 2 with an old mask of 110 and a new mask of 011: the XOR is 101, so tile
   * 2 is unloaded, tile 0 is loaded, and tile 1 is kept as it is.
   */
  private void loadAtoms() throws IOException {
    long[] tilesToUnload = new long[loadedMask.length];
    long[] tilesToLoad = new long[loadedMask.length];

    // Bits set only in the old mask are unloaded, bits set only in the new mask are loaded.
    for (int tileIdx = 0; tileIdx < loadedMask.length; tileIdx++) {
      tilesToUnload[tileIdx] = ((loadedMask[tileIdx] ^ pendingMask[tileIdx]) & loadedMask[tileIdx]);
      tilesToLoad[tileIdx] = ((loadedMask[tileIdx] ^ pendingMask[tileIdx]) & pendingMask[tileIdx]);
    }

    // From here loadedMask and pendingMask are the same array.
    loadedMask = pendingMask;
    DataStream stream = new DataStream("/res/maps/config.atoms");
    short tileCount = GameContext.getInstance().tileCount;
    // There are tileCount+1 offsets, so tile i's record runs from atomOffsets[i] to
    // atomOffsets[i+1], counted from the end of the table.
    int[] atomOffsets = new int[tileCount + 1];

    for (int offsetIdx = 0; offsetIdx < atomOffsets.length; offsetIdx++) {
      atomOffsets[offsetIdx] = stream.readInt();
    }

    for (int tileIdx = 0; tileIdx < tileCount; tileIdx++) {
      if ((tilesToUnload[(tileIdx / 64)] & 1L << tileIdx % 64) != 0L) {
        tiles[tileIdx].unload();
      }

    }

    // offset is the stream position relative to the end of the table. With offsets 0, 40, 90,
    // loading tiles 0 and 2 skips 0, reads, sets offset to 40, and then skips 50. This relies on
    // Tile.read stopping at the next offset.
    int offset = 0;
    for (int tileIdx = 0; tileIdx < tileCount; tileIdx++) {
      if ((tilesToLoad[(tileIdx / 64)] & 1L << tileIdx % 64) != 0L) {
        stream.skip(atomOffsets[tileIdx] - offset);
        tiles[tileIdx] = Tile.read(stream);
        offset = atomOffsets[(tileIdx + 1)];
      }
    }

    stream.close();
  }

  /**
   * Width and height are read unsigned (0 to 255), while tile sizes are signed bytes. The three
   * grids follow in the order layer 0, layer 1, flags. A 20x15 map of 16-pixel tiles gives 320x240
   * pixels.
   */
  public final void loadHeader(DataStream stream)
    throws IOException
  {
    mapWidth = (stream.read() & 0xFF);
    mapHeight = (stream.read() & 0xFF);
    tileWidth = stream.readByte();
    tileHeight = stream.readByte();
    layer0Code = stream.readByte();
    layer1Code = stream.readByte();
    pixelWidth = (short)(mapWidth * tileWidth);
    pixelHeight = (short)(mapHeight * tileHeight);
    layer0Data = new byte[mapWidth * mapHeight];
    stream.readFully(layer0Data);
    layer1Data = new byte[mapWidth * mapHeight];
    stream.readFully(layer1Data);
    flagData = new byte[mapWidth * mapHeight];
    stream.readFully(flagData);
  }

  private void init() {
    createBuffer();
  }

  /**
   * Returns the row-major cell index; layer 2 writes the flag grid, and any other layer value
   * writes nothing.
   */
  public final short setTile(byte layer, int x, int y, byte value) {
    int index = y * mapWidth + x;
    setLayerValue(layer, value, index);
    return (short)index;
  }

  private void setLayerValue(byte layer, byte value, int index) {
    switch (layer) {
    case 0:
      layer0Renderer.setTile(index, value);
      break;
    case 1:
      layer1Renderer.setTile(index, value);
      break;
    case 2:
      flagData[index] = value;
    }
  }

  public final boolean isBlocked(int x, int y)
  {
    int index;
    // Cells off the map, past any of its four edges, count as blocked.
    if (x >= 0 && x < mapWidth && (index = y * mapWidth + x) >= 0 && index < layer0Data.length) {
      if (flagData[index] == 1) {
        return true;
      }
      return false;
    }

    return true;
  }

  /**
   * Takes pixel coordinates and divides them into tile coordinates.
   */
  public final boolean isBlockedAt(int x, int y) {
    return isBlocked(x / tileWidth, y / tileHeight);
  }

  /**
   * The static tiles and buffer stay in place for the next map.
   */
  public final void release()
  {
    flagData = null;
    pendingMask = null;
    layer0Renderer.release();
    layer1Renderer.release();
  }

  private void createBuffer()
  {
    // Screen is 320x240 plus spare tiles. With tiles 16 wide the width is 336, and with tiles 24
    // wide it is (13+2)*24=360. With tiles 16 high the height is 272.
    int width = 320 % tileWidth == 0 ? 320 + tileWidth : (320 / tileWidth + 2) * tileWidth;
    int height = 240 % tileHeight == 0 ? 240 + 2 * tileHeight : (240 / tileHeight + 2) * tileHeight;

    // The buffer is static and shared by all maps, so it is built once and kept while both sizes
    // match.
    if (buffer != null && width == bufferWidth && height == bufferHeight) {
      return;
    }
    bufferWidth = width;
    bufferHeight = height;
    buffer = Image.createImage(bufferWidth, bufferHeight);
    createGraphics();
  }

  /**
   * Replaces the Painter and clears the whole buffer to black, so everything must be drawn again
   * afterwards.
   */
  private static void createGraphics() {
    graphics = new Painter(buffer.getGraphics());
    graphics.graphics.setColor(0);
    graphics.graphics.fillRect(0, 0, bufferWidth, bufferHeight);
  }

  public static Painter getGraphics() {
    return graphics;
  }

  public static Image getBuffer() {
    return buffer;
  }

  /**
   * A pending redraw draws only the overlay for this frame and skips the buffer copy.
   */
  public final void paint(Painter painter, int screenX, int screenY) {
    int endY = 0;
    int scaledY = screenY;
    if (redrawPending) {
      int tileY = scaledY / tileHeight;
      int tileX = screenX / tileWidth;
      int offsetY = scaledY % tileHeight;
      int offsetX = screenX % tileWidth;
      drawOverlay(painter, tileX, tileY, offsetX, offsetY);
      redrawPending = false;
      return;
    }

    int startX;
    int x;

    if (isScaled) {
      // Maps the map's scroll range onto the scaled range. With scaledWidth 400 and pixelWidth
      // 640, dx is screenX*80/321, so screenX 321 gives 80.
      int dx = screenX * (scaledWidth - 320) / (pixelWidth + 1 - 320);
      screenY = scaledY * (scaledHeight - 240) / (pixelHeight + 1 - 240);
      startX = dx % bufferWidth;
      x = dx;
    }
    else {
      startX = screenX % bufferWidth;
      x = screenX;
    }
    // The right edge wraps, so endX at or below startX means the view crosses the buffer's right
    // edge.
    int endX = (x + 320) % bufferWidth;

    int startY;
    if (isScaled) {
      if (screenY >= scaledHeight - 240) {
        startY = scaledHeight - 240;
      }
      else {
        startY = screenY;
        endY = (screenY + 240) % bufferHeight;
      }
    }
    else {
      startY = screenY % bufferHeight;
      endY = (screenY + 240) % bufferHeight;
    }

    // The buffer wraps around, so the visible area may need up to four blits.
    if (endX > startX) {
      if (endY > startY)
        drawImage(painter, startX, startY, 0, 0);
      else {
        drawImage(painter, startX, startY, 0, 0);
        drawImage(painter, startX, 0, 0, 240 - endY);
      }
    }
    else if (endY > startY) {
      drawImage(painter, startX, startY, 0, 0);
      // The second piece is the start of the buffer, placed on screen at 320-endX, where the first
      // piece ends.
      drawImage(painter, 0, startY, 320 - endX, 0);
    }
    else {
      drawImage(painter, startX, startY, 0, 0);
      drawImage(painter, startX, 0, 0, 240 - endY);
      drawImage(painter, 0, startY, 320 - endX, 0);
      drawImage(painter, 0, 0, 320 - endX, 240 - endY);
    }

    if (isScaled) {
      int tileY = scaledY / tileHeight;
      int tileX = screenX / tileWidth;
      int offsetY = scaledY % tileHeight;
      int offsetX = screenX % tileWidth;
      drawOverlay(painter, tileX, tileY, offsetX, offsetY);
    }
  }

  /**
   * Shifts the buffer so that its point (x,y) lands at screen (dx,dy); 20 is Graphics.TOP|LEFT.
   */
  private static void drawImage(Painter painter, int x, int y, int dx, int dy)
  {
    painter.drawImage(buffer, dx - x, dy - y, 20);
  }

  /**
   * Call this before paint so the buffer holds the window. forceRedraw clears the buffer and draws
   * the whole window.
   */
  public final void update(Point point, boolean forceRedraw)
  {
    int startX;
    int startY;

    int px = point.x;
    int py = point.y;
    if (isScaled) {
      px = px * (scaledWidth - 320) / (pixelWidth + 1 - 320);
      py = py * (scaledHeight - 240) / (pixelHeight + 1 - 240);
    }
    int newLastStartX = px / tileWidth;
    // The end column is start plus ceil(320/tileWidth). With 16-pixel tiles and start 5, the end
    // is 25. Rows are start plus 240/tileHeight+1.
    int newLastEndX = newLastStartX + (320 + tileWidth - 1) / tileWidth;
    int newLastStartY = py / tileHeight;
    int newLastEndY = newLastStartY + 240 / tileHeight + 1;

    if (forceRedraw) {
      createGraphics();
      drawLayers(graphics, newLastStartX, newLastStartY, newLastEndX, newLastEndY);
    } else {
      // Only redraw the columns and rows that scrolled into view.
      if (lastStartX != newLastStartX || lastEndX != newLastEndX) {
        int endX;
        // Scrolling right draws only the new columns past the old end; scrolling left draws those
        // before the old start. A jump past the whole window draws no more than the new window.
        if (lastStartX < newLastStartX) {
          // Example: moving from columns 5..25 to 7..27 draws only columns 26..27, over the new
          // row range.
          startX = Math.max(lastEndX + 1, newLastStartX);
          endX = newLastEndX;
        } else {
          startX = newLastStartX;
          endX = Math.min(lastStartX - 1, newLastEndX);
        }
        drawLayers(graphics, startX, newLastStartY, endX, newLastEndY);
      }
      if (lastStartY != newLastStartY || lastEndY != newLastEndY) {
        int endY;
        if (lastStartY < newLastStartY) {
          startY = Math.max(lastEndY + 1, newLastStartY);
          endY = newLastEndY;
        } else {
          startY = newLastStartY;
          endY = Math.min(lastStartY - 1, newLastEndY);
        }
        drawLayers(graphics, newLastStartX, startY, newLastEndX, endY);
      }
    }

    lastStartX = newLastStartX;
    lastStartY = newLastStartY;
    lastEndX = newLastEndX;
    lastEndY = newLastEndY;
  }

  /**
   * Clamps the range to the map, then places each tile at its pixel position modulo the buffer
   * size, so new strips wrap into the slots that scrolled out.
   */
  private void drawLayers(Painter painter, int startX, int startY, int endX, int endY) {
    if (startX < 0)
      startX = 0;
    if (startY < 0)
      startY = 0;
    if (endX >= mapWidth)
      endX = mapWidth - 1;
    if (endY >= mapHeight) {
      endY = mapHeight - 1;
    }
    for (int row = startY; row <= endY; row++) {
      int rowY = row * tileHeight % bufferHeight;
      int rowBase = row * mapWidth;

      for (int col = startX; col <= endX; col++) {
        int colX = col * tileWidth % bufferWidth;
        layer0Renderer.paint(painter, colX, rowY, rowBase + col);

        // When scaled, layer 1 is left out of the buffer and drawn later by drawOverlay.
        if (!isScaled)
        {
          layer1Renderer.paint(painter, colX, rowY, rowBase + col);
        }
      }
    }
  }

  /**
   * Turning on either option 2 or option 4 enables scaling to 400x320.
   */
  public static void applySettings(Settings settings) {
    if ((settings.isEnabled(2)) || (settings.isEnabled(4))) {
      isScaled = true;
      scaledWidth = 400;
      scaledHeight = 320;
    } else {
      isScaled = false;
    }
  }

  /**
   * Draws straight to screen coordinates: each tile is placed relative to the top-left tile, moved
   * back by the pixel offset, and cells off the map are skipped.
   */
  private void drawOverlay(Painter painter, int tileX, int tileY, int offsetX, int offsetY) {
    int startY = tileY;
    // Rounds the screen up to whole tiles. With 16-pixel tiles, 240 gives 15 rows, and the
    // inclusive end draws 16 rows to cover the partly shown tile.
    int totalHeight = 240 % tileHeight == 0 ? 240 : (240 / tileHeight + 1) * tileHeight;
    int totalWidth = 320 % tileWidth == 0 ? 320 : (320 / tileWidth + 1) * tileWidth;
    // Tile count derived from the map's own tile size.
    int endY = tileY + totalHeight / tileHeight;
    int startX = tileX;
    int endX = tileX + totalWidth / tileWidth;

    for (int row = startY; row <= endY; row++) {
      if (row < 0) continue;
      if (row >= mapHeight) {
        break;
      }

      int rowBase = row * mapWidth;
      int drawY = (row - tileY) * tileHeight - offsetY;

      for (int col = startX; col <= endX; col++) {
        if (col < 0) continue;
        if (col >= mapWidth) {
          break;
        }

        int drawX = (col - tileX) * tileWidth - offsetX;

        if (!isScaled) {
          layer0Renderer.paint(painter, drawX, drawY, rowBase + col);
        }
        layer1Renderer.paint(painter, drawX, drawY, rowBase + col);
      }
    }
  }

  public static long[] getPendingMask(TileMap map)
  {
    return map.pendingMask;
  }
}
