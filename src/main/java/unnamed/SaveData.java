/*
 * Holds static save state: a progress value kept in difficulty and three byte slots of flags for
 * each stage of each area. Parallel tables give each area's stage names, stage start values and
 * start cells. isStageReached() turns an area and stage into a running stage number and compares
 * it with that progress. Flags change through selectSlot() followed by addFlags(), which merges
 * into the chosen slot and saves at once. save(), load() and reset() walk the slots in the same
 * area, stage, slot order. getInstance() must run before any flag access, because the constructor
 * creates the per-area arrays.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SaveData {
	private static SaveData instance;
	
	public final static Point townCell = new Point(71, 14);
	/**
	 * Pixel centre of the town cell with 16-pixel tiles: 71*16+8 = 1144 and 14*16+8 = 232.
	 */
	public final static Point townPixel = new Point((townCell.x * 16) + 8, (townCell.y * 16) + 8);
	public final static Point dungeonCell = new Point(2, 15);
	
	public final static String[] areaNames = { "主城", "暗黑森林", "晶石矿洞",
			"远古战场", "洛塔废墟", "地下祭坛" };

	public final static String[][] stageNames = { { "诺亚村" },
			{ "诺亚郊外", "暗黑森林边缘", "暗黑森林东部", "暗黑森林深处", "暗黑森林最深处" },
			{ "矿坑入口", "东部矿场", "连接通道", "西部矿场", "矿场勘探区", "勘探区深处" },
			{ "战场废墟", "兵营广场", "诅咒营地", "营地深处", "营地中心" },
			{ "废墟街道", "秘法走道", "废塔花园", "遗迹之塔" },
			{ "地下城入口", "中心地带", "祭祀之路", "仪式神殿", "仪式之间" } };
	/**
	 * Row lengths here must match stageNames, because stageFlags is sized from this table.
	 */
	public final static short[][] stageStart = {
			{ 4, },
			{ 6, 10, 14, 19, 23 },
			{ 27, 31, 37, 40, 45, 49 },
			{ 53, 57, 62, 67, 70 },
			{ 75, 79, 83, 87 },
			{ 92, 96, 101, 104, 108 } };
	public final static Point[][] stageSlots = {
		{townCell},
		{dungeonCell, dungeonCell, dungeonCell, dungeonCell, dungeonCell},
		{dungeonCell, dungeonCell, dungeonCell, dungeonCell, dungeonCell, dungeonCell},
		{dungeonCell, dungeonCell, dungeonCell, dungeonCell, dungeonCell},
		{dungeonCell, dungeonCell, dungeonCell, dungeonCell},
		{dungeonCell, dungeonCell, dungeonCell, dungeonCell, dungeonCell}
	};

	private static int difficulty;
	/**
	 * Only the outer size is set here; the constructor makes the inner arrays, three slots per
	 * stage.
	 */
	private static byte[][][] stageFlags = new byte[stageStart.length][][];
	
	private static boolean completedFlag;
	private static int selectedArea = -1;
	private static int selectedStage = -1;
	private static byte selectedSlot;
	
	private SaveData() {
		for (int i = 0; i < stageFlags.length; ++i) {
			stageFlags[i] = new byte[stageStart[i].length][3];
		}
	}
	
	public static SaveData getInstance() {
		if (instance == null) {
			instance = new SaveData();
		}
		return instance;
	}
	
	public static void setDifficulty(int difficulty) {
		SaveData.difficulty = difficulty;
	}
	
	/**
	 * Adds the stage counts of all earlier areas to give a running stage number: area 2 stage 1
	 * gives 1 + 1 + 5 = 7, which counts as reached once difficulty is 7 or more.
	 */
	public static boolean isStageReached(int areaIndex, int stageIndex) {
		for (int i = 0; i < areaIndex; ++i) {
			stageIndex += stageNames[i].length;
		}
		return stageIndex <= difficulty;
	}
	
	public static boolean isAreaReached(int areaIndex) {
		return isStageReached(areaIndex, 0);
	}
	
	public static boolean isFlagSet() {
		return completedFlag;
	}
	
	public static void setFlagSet(boolean flag) {
		SaveData.completedFlag = flag;
	}
	
	public static void selectSlot(int areaIndex, int stageIndex, byte slotIndex) {
		selectedArea = areaIndex;
		selectedStage = stageIndex;
		selectedSlot = slotIndex;
	}
	
	public static void addFlags(byte flags) {
		// Out-of-range selections, including the initial -1, are ignored and nothing is saved.
		if (selectedArea >= 0 && selectedArea < stageFlags.length) {
			if (selectedStage >= 0 && selectedStage < stageFlags[selectedArea].length) {
				if (selectedSlot >= 0 && selectedSlot < 3) {
					stageFlags[selectedArea][selectedStage][selectedSlot] = (byte) MathUtil.combine(stageFlags[selectedArea][selectedStage][selectedSlot], flags); 
					SaveManager.save();
				}
			}
		}
	}
	
	public static int getValue(int areaIndex, int stageIndex, int slotIndex) {
		if (areaIndex >= 0 && areaIndex < stageFlags.length) {
			if (stageIndex >= 0 && stageIndex < stageFlags[areaIndex].length) {
				if (slotIndex >= 0 && slotIndex < 3) {
					return stageFlags[areaIndex][stageIndex][slotIndex];
				}
			}
		}
		return 0;
	}
	
	public static boolean allAtLeast(int slotIndex, int threshold) {
		// Area 0 is skipped. A slotIndex of 3 checks all three slots of each stage, while 0 to 2
		// checks only that slot; the result is true only if no checked slot is below threshold.
		for (int i = 1; i < stageFlags.length; ++i) {
			for (int j = 0; j < stageFlags[i].length; ++j) {
				if (slotIndex == 3) {
					for (int k = 0; k < 3; ++k) {
						if (stageFlags[i][j][k] < threshold) {
							return false;
						}
					}
				} else if (stageFlags[i][j][slotIndex] < threshold) {
					return false;
				}
			}
		}
		return true;
	}
	
	public static void save(DataOutputStream dataoutputstream) throws IOException {
		// Layout is a 4-byte int followed by one byte per slot, 26 stages times 3, so 78 bytes.
		dataoutputstream.writeInt(difficulty);
		for(int i = 0; i < stageFlags.length; ++i) {
            for(int j = 0; j < stageFlags[i].length; ++j) {
                for(int k = 0; k < stageFlags[i][j].length; ++k) {
                    dataoutputstream.writeByte(stageFlags[i][j][k]);
                }
            }
        }
	}
	
	public static void load(DataInputStream datainputstream) throws IOException {
		// Must read in exactly the order save() writes, filling the existing arrays in place.
		difficulty = datainputstream.readInt();
        for(int i = 0; i < stageFlags.length; ++i) {
            for(int j = 0; j < stageFlags[i].length; ++j) {
                for(int k = 0; k < stageFlags[i][j].length; ++k) {
                	stageFlags[i][j][k] = datainputstream.readByte();
                }
            }
        }
	}
	
	public static void reset() {
		// Clears progress and every slot; completedFlag and the current selection keep their
		// values.
		difficulty = 0;
        for(int i = 0; i < stageFlags.length; ++i) {
            for(int j = 0; j < stageFlags[i].length; ++j) {
                for(int k = 0; k < stageFlags[i][j].length; ++k) {
                	stageFlags[i][j][k] = 0;
                }
            }
        }
	}
}
