/*
 * Checks SaveData's per-stage flags and SaveManager's saving to the "save" record store. Each test
 * deletes that store and resets SaveData first, so SaveManager.load returns false until something
 * is written. selectSlot picks an area, a stage and a slot; addFlags then adds to that slot, and
 * flags 1 then 4 read back as 5.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class SaveDataTest {
	@Before
	public void noSave() throws Exception {
		Game.frames(0); // brings the emulated device and its record stores up
		try {
			RecordStore.deleteRecordStore("save");
		} catch (Exception ex) {
		}
		SaveData.getInstance();
		SaveData.reset();
	}

	@Test
	public void addedFlagsAreSavedAndLoadedBack() {
		// With 7, stage 1 of area 2 is reached but its stage 2 isn't.
		SaveData.setDifficulty(7);
		Switches.set(60, (short) 9);
		SaveData.selectSlot(2, 1, (byte) 2);
		SaveData.addFlags((byte) 1);
		SaveData.addFlags((byte) 4);
		// Reset and the zeroed switch leave only load to bring the 5 and the 9 back.
		SaveData.reset();
		Switches.set(60, (short) 0);

		assertTrue(SaveManager.load());
		assertEquals(5, SaveData.getValue(2, 1, 2));
		assertTrue(SaveData.isStageReached(2, 1));
		assertFalse(SaveData.isStageReached(2, 2));
		assertEquals(9, Switches.get(60));
	}

	@Test
	public void stagesAreCountedAcrossAreas() {
		// With 6, stage 4 of area 1, stage 6 of area 0 and area 2 are reached, but not stage 1 of
		// area 2.
		SaveData.setDifficulty(6);
		assertTrue(SaveData.isStageReached(1, 4));
		assertTrue(SaveData.isAreaReached(2));
		assertFalse(SaveData.isStageReached(2, 1));
		assertTrue(SaveData.isStageReached(0, 6));
	}

	@Test
	public void allAtLeastLeavesTheTownOutAndSlotThreeAsksAllThree() {
		setAll(0, 2);
		setAll(1, 2);
		// The town's slots stay 0.
		assertTrue(SaveData.allAtLeast(0, 2));
		assertFalse(SaveData.allAtLeast(0, 3));
		// Slot 3 asks all three slots, so it fails while slot 2 is 0 everywhere.
		assertFalse(SaveData.allAtLeast(3, 1));
		setAll(2, 1);
		assertTrue(SaveData.allAtLeast(3, 1));
		assertFalse(SaveData.allAtLeast(3, 2));
	}

	private static void setAll(int slot, int flags) {
		// The loop starts at area 1, so area 0's slots are never set.
		for (int area = 1; area < SaveData.stageStart.length; area++) {
			for (int stage = 0; stage < SaveData.stageStart[area].length; stage++) {
				SaveData.selectSlot(area, stage, (byte) slot);
				SaveData.addFlags((byte) flags);
			}
		}
	}

	@Test
	public void outOfRangeSelectionWritesAndSavesNothing() {
		// Area 0 stage 1, area 6 and slot 3 are each out of range: none writes a flag or a save.
		SaveData.selectSlot(0, 1, (byte) 0);
		SaveData.addFlags((byte) 1);
		SaveData.selectSlot(6, 0, (byte) 0);
		SaveData.addFlags((byte) 1);
		SaveData.selectSlot(1, 0, (byte) 3);
		SaveData.addFlags((byte) 1);
		assertFalse(SaveManager.load());
		assertEquals(0, SaveData.getValue(1, 0, 0));
	}
}
