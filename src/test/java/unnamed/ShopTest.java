/*
 * Buys from the shop over the stubbed SMS Connector. Each test starts a new game, deletes the
 * save, clears purchases, the session and every switch, and opens the purchase screen with key 32.
 * Connector.delivering decides whether messages are sent; the @After clears it and the overlay's
 * message. Key 2 moves down the item list and 65536 confirms.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import gateway.Connector;

public class ShopTest {
	@Before
	public void newGameInTheShop() throws Exception {
		Game.newGame();
		AnimationQueue.getInstance().clear();
		try {
			RecordStore.deleteRecordStore("save");
		} catch (Exception ex) {
		}
		// Zeroing bought makes isBought false for the items these tests check.
		Shop.getInstance().bought = 0;
		Session.reset();
		java.util.Arrays.fill(Switches.values, (short) 0);
		Game.press(32);
		assertTrue(SceneManager.getInstance().screen instanceof SmsPurchaseScreen);
	}

	@After
	public void unpaid() {
		Connector.delivering = false;
		Overlay.getInstance().clear();
	}

	/** Confirms with the soft key and gives the sending thread its time. */
	private static void send() throws InterruptedException {
		Game.press(65536);
		Thread.sleep(300);
	}

	@Test
	public void unpaidPurchaseFailsAndGrantsNothing() throws Exception {
		// The first confirm picks item 0 and send's confirm sends; with delivering false the open
		// fails.
		Game.press(65536);
		send();
		Game.press(262144);
		assertEquals(0, Session.items.counts[0]);
		assertFalse(Shop.getInstance().isBought(0));
		// A failed purchase writes no save, so load finds none.
		assertFalse(SaveManager.load());
		// Back on the list, back again to play.
		Game.press(131072);
		assertTrue(SceneManager.getInstance().screen instanceof PlayScreen);
	}

	@Test
	public void deliveredPetNeedsBothMessagesThenIsGrantedAndSaved() throws Exception {
		// The pet needs switch 47 set, and two messages before it is granted.
		Connector.delivering = true;
		Switches.set(47, (short) 1);
		Game.press(2);
		Game.press(65536);
		send();
		assertNull(GameScreen.level.player.companion);
		send();
		assertNotNull(GameScreen.level.player.companion);
		// The granted purchase is saved: after bought is zeroed, load brings it back.
		Game.press(65536);
		assertTrue(Shop.getInstance().isBought(1));
		Shop.getInstance().bought = 0;
		assertTrue(SaveManager.load());
		assertTrue(Shop.getInstance().isBought(1));
	}

	@Test
	public void deliveredGrantsOfTheOtherItems() throws Exception {
		Connector.delivering = true;
		// Item 0 takes one message and gives 5 of the item.
		Game.press(65536);
		send();
		Game.press(65536);
		assertEquals(5, Session.items.counts[0]);
		Game.press(2);
		Game.press(2);
		Game.press(2);
		Game.press(65536);
		send();
		send();
		// Item 3's event is the play screen's to dispatch: the shop gives way to it.
		Game.press(65536);
		assertEquals(10000, Session.money);
		// Reopening the shop shows the event switch already set.
		Game.press(32);
		assertEquals(1, Switches.get(Session.SHOP_EVENT));
		// Item 4, four rows down, takes three messages and then sets switch 49.
		for (int i = 0; i < 4; i++) {
			Game.press(2);
		}
		Game.press(65536);
		send();
		send();
		send();
		Game.press(65536);
		assertEquals(1, Switches.get(49));
		// The session is reset so that only load can restore the money and the item count.
		Session.reset();
		assertTrue(SaveManager.load());
		assertEquals(10000, Session.money);
		assertEquals(5, Session.items.counts[0]);
	}

	@Test
	public void petWaitsForItsSwitchAndBoughtItemsArentSoldTwice() {
		// With switch 47 at 0, picking the pet shows an overlay message instead of buying, and
		// confirming clears it.
		Game.press(2);
		Game.press(65536);
		assertEquals("购买宠物功能暂未开启！", Overlay.getInstance().message);
		Game.press(65536);
		assertNull(Overlay.getInstance().message);
		// After this purchase the item three rows down is refused as already bought.
		Shop.getInstance().buy(4, 6);
		Switches.set(47, (short) 1);
		Game.press(2);
		Game.press(2);
		Game.press(2);
		Game.press(65536);
		assertEquals("你已经购买过！", Overlay.getInstance().message);
	}
}
