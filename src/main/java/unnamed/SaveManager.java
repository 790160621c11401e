/*
 * Writes and reads the whole saved game as one record. Save sends the game's state through a
 * DataOutputStream into a byte array, and load reads the same fields back in the same order, so
 * the two field lists must stay in step.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The saved game, one record in the record store "save": SaveData's stages and flags in its own
 * order, then the shop's purchases, money, energy, items and switches.
 */
public final class SaveManager {
	private static final String STORE = "save";

	public static void save() {
		try {
			SaveData.getInstance();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			SaveData.save(out);
			out.writeInt(Shop.getInstance().bought);
			out.writeInt(Session.money);
			out.writeInt(Session.energy);
			for (int i = 0; i < Session.items.counts.length; i++) {
				out.writeShort(Session.items.counts[i]);
			}
			for (int i = 0; i < Switches.values.length; i++) {
				out.writeShort(Switches.values[i]);
			}
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			// The store's first record gets id 1, so later saves overwrite that record instead of
			// adding another.
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Reads the save back; answers false when there is none. */
	public static boolean load() {
		try {
			SaveData.getInstance();
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() == 0) {
				store.closeRecordStore();
				return false;
			}
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
			// getRecord hands back its own copy of the bytes, so the store can close before
			// parsing.
			store.closeRecordStore();
			SaveData.load(in);
			Shop.getInstance().bought = in.readInt();
			Session.money = in.readInt();
			Session.energy = in.readInt();
			for (int i = 0; i < Session.items.counts.length; i++) {
				Session.items.counts[i] = in.readShort();
			}
			for (int i = 0; i < Switches.values.length; i++) {
				Switches.values[i] = in.readShort();
			}
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}
}
