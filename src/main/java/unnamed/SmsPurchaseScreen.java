/*
 * Runs an in-game shop that sells items paid for by text message, as a four-state screen: 0 item
 * menu, 1 confirmation, 2 sending, 3 result. Item data is read once from /res/sms.bin into static
 * parallel arrays shared by every instance, indexed by item id. Either constructor builds a
 * menu-driven screen or jumps straight to confirming one item with no menu; a null menu makes
 * cancel and finish return to the scene. Each confirmation sends one message on a background
 * thread whose callbacks advance the state, grant the reward and save.
 */
package unnamed;

import com.qq.sms.QQSMS;

import engine.GameMain;

import java.io.IOException;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import gateway.Connector;

public final class SmsPurchaseScreen extends Animation {

	// ------ 数据 ------ //
	private static com.qq.sms.QQSMS sms;
	/**
	 * Screen state 0 to 3, read by both update and paintState and changed from the sending thread
	 * through onSent and onFailed.
	 */
	private int state;
	private static int configId;
	private static String[] itemNames, itemDescs;
	private static int[] smsCodes, prices;
	private static boolean[] repeatable;
	private static String smsPrefix;
	private static String[] smsTexts;

	/**
	 * Messages sent so far for the current item and how many it needs; selectItem resets both.
	 */
	private int sentCount, totalCount;
	private boolean success;
	private int itemIndex; // 道具
	private ItemMenu menu;
	/**
	 * Callbacks the item menu invokes; hovering and cancelling do nothing here, and cancel is
	 * handled in update instead.
	 */
	private final PurchaseListener listener = new PurchaseListener() {

		public final void onHover(int itemId) {
		}

		public final void onSelect(int itemId) {
			// 没开启功能
			if (Switches.get(47) == 0 && itemId == 1) {
				Animation.showMessage("购买宠物功能暂未开启！");
				return;
			}
			// 已购买过
			if (Shop.getInstance().isBought(itemId)
					&& !getRepeatable()[itemId]) {
				Animation.showMessage("你已经购买过！");
				return;
			}
			selectItem(SmsPurchaseScreen.this, itemId);
			// The confirmation panel is set up before the state changes, so the next paint finds
			// it ready.
			Dialogs.getInstance().setPanel(34, 5);
			setState(SmsPurchaseScreen.this, 1);
		}

		public final void onCancel() {
		}

		public final void drawItem(Painter g, int x, int y, int itemId) {
			// The entry under the menu cursor is drawn with the highlighted text colour.
			Dialogs.getInstance().drawText(g,
					getItemNames()[itemId],
					itemId == getMenu(SmsPurchaseScreen.this).selected ? ItemMenu.TEXT_ON :
							ItemMenu.TEXT_OFF, x, y, 3);
		}

	};

	/**
	 * Menu mode; loadData runs only while the shared sms object is still null, so later screens
	 * reuse the loaded arrays.
	 */
	public SmsPurchaseScreen() {
		// 若第一次进入,则初始化数据
		if (sms == null) {
			loadData();
		}

		state = 0;
		menu = new ItemMenu((short) 33, (short) 4, 3, listener, true);
		menu.init();
	}

	public static QQSMS getSms() {
		// 若第一次进入,则初始化短信计费
		if (sms == null) {
			// Created lazily once and shared by all instances and by loadData.
			sms = new QQSMS(GameMain.instance);
		}
		return sms;
	}

	/**
	 * 读取短信数据
	 */
	private static void loadData() {
		// 初始化短信计费
		getSms();
		try {
			final DataStream stream = new DataStream("/res/sms.bin");
			configId = stream.readInt();
			// 跳过一个字符串
			stream.readString();

			// 短信前缀
			final StringBuffer buffer = new StringBuffer();
			// The prefix is the file's string plus five QQSMS values, each followed by a space,
			// and is used only when sending directly in startSend.
			buffer.append(stream.readString()).append(" ");
			buffer.append(QQSMS.b()).append(" ");
			buffer.append(QQSMS.c()).append(" ");
			buffer.append(QQSMS.e()).append(" ");
			buffer.append(QQSMS.d()).append(" ");
			buffer.append(QQSMS.f()).append(" ");
			smsPrefix = buffer.toString();

			// 读取物品信息
			itemNames = new String[stream.readShort()];
			itemDescs = new String[itemNames.length];
			smsTexts = new String[itemNames.length];
			prices = new int[itemNames.length];
			smsCodes = new int[itemNames.length];
			repeatable = new boolean[itemNames.length];
			for (int i = 0; i < itemNames.length; ++i) {
				itemNames[i] = stream.readString();
				itemDescs[i] = stream.readString();
				prices[i] = stream.readInt();
				smsCodes[i] = stream.readInt();
				repeatable[i] = stream.readByte() == 1;
				smsTexts[i] = stream.readString();
			}
			stream.close();
		} catch (IOException ex) {
			// A read failure is only printed, leaving later arrays null while sms is already set,
			// so loading is not retried.
			ex.printStackTrace();
		}
	}

	/**
	 * Direct mode skips the menu, so menu stays null and every exit goes through returnToScene.
	 */
	public SmsPurchaseScreen(int itemId) {
		// 若第一次进入,则初始化数据
		if (sms == null) {
			loadData();
		}

		// 直接进入购买状态
		Dialogs.getInstance().setPanel(34, 5);
		state = 1;
		selectItem(itemId);
	}

	private void selectItem(int itemId) {
		itemIndex = itemId;
		sentCount = 0;
		// When g() returns 0 each message is billed at 2 yuan, so a price of 6 needs 3 messages;
		// otherwise one message covers the whole price.
		totalCount = QQSMS.g() == 0 ? prices[itemIndex] / 2 : 1;
	}

	public final void load() {
	}

	public final void unload() {
		// Only menu mode restores panel 33 at the remembered selection and redraws the map around
		// the camera.
		if (menu != null) {
			Dialogs.getInstance().showPanel(33, menu.getSelected(), false);
			GameScreen.level.map.update(Camera.getInstance().position, true);
		}
	}

	/**
	 * Goes back to the previous animation when one exists, otherwise shows the scene.
	 */
	private static void returnToScene() {
		if (!Animation.hasPrevious) {
			SceneManager.getInstance().showScene();
		} else {
			Animation.back();
		}
	}

	public final void update() {
		switch (state) {
		case 0: // 道具商店
			menu.update();

			// 返回
			if (Input.isPressed(131072)) {
				returnToScene();
			}
			break;
		case 1: // 短信确认
			// 购买
			if (Input.isPressed(65536)) {
				// Each press sends just one message; multi-message purchases return here for
				// another press after each success.
				startSend(itemIndex);
			}

			// 取消,返回
			else if (Input.isPressed(131072)) {
				// 返回菜单
				if (menu != null) {
					state = 0;
				}
				// 直接购买,返回场景
				else {
					returnToScene();
				}
			}
			break;
		case 2: // 发送中
			// Input is ignored while the sending thread runs.
			break;
		case 3: // 是否成功
			if (Input.isPressed(458752)) {
				if (success) {
					// 购买该物品
					Shop.getInstance().buy(itemIndex,
							prices[itemIndex]); // 购买
					SaveManager.save(); // 购买后立刻存档

					if (itemIndex == 3) {
						SceneManager.getInstance().showScene();
					}
				}

				// Item 5 reports the outcome whether it succeeded or failed.
				if (itemIndex == 5) {
					Archive.archive(success);
				}

				// 返回菜单
				if (menu != null) {
					state = 0;
				}
				// 返回场景
				else {
					returnToScene();
				}
			}
			break;
		}
	}

	public final void render(Painter g) {
		g.setColor(Painter.DEFAULT_COLOR);
		// The map buffer is drawn as the backdrop before the state's panel.
		g.drawImage(TileMap.getBuffer(), 0, 0, 0);
		paintState(g);
	}

	private void paintState(Painter g) {
		switch (state) {
		case 0: // 道具商店
			Dialogs.getInstance().drawPanel(g, 33);
			menu.paint(g);
			Dialogs.getInstance().drawText(g, "道具商店",
					ItemMenu.TEXT_ON, 33, 8, 3);
			break;
		case 1: // 确认购买
			Dialogs.getInstance().drawPanel(g, 34);
			Dialogs.getInstance().drawText(g,
					itemNames[itemIndex], ItemMenu.TEXT_ON, 34, 4, 3);
			Dialogs.getInstance().drawWrapped(g,
					new StringBuffer().append("  ") // 空两格
							.append(itemDescs[itemIndex]).toString(),
					0x06D402, 34, 5);
			Dialogs.getInstance().drawText(g,
					new StringBuffer().append("只需信息费").append(prices[itemIndex])
							.append("元").toString(), 0x43A0CB, 34, 6,
					3);
			// 只发一条短信
			if (QQSMS.g() == 1) {
				Dialogs.getInstance().drawText(g, "需发送1条短信", 0x43A0CB,
						34, 7, 3);
				Dialogs.getInstance().drawText(g,
						new StringBuffer().append(prices[itemIndex])
								.append("元/条（不含通信费）").toString(), 0x43A0CB,
						34, 8, 3);
			}
			// 发送多条短信
			else {
				String tip = new StringBuffer().append("需发送")
						.append(totalCount).append("条短信").toString();
				// Progress is shown only when more than one message is required.
				if (totalCount > 1)
					tip = new StringBuffer().append(tip).append("，已发送")
							.append(sentCount).append("条")
							.toString();
				Dialogs.getInstance().drawText(g, tip, 0x43A0CB, 34, 7,
						3);
				Dialogs.getInstance().drawText(g, "2元/条（不含通信费）", 0x43A0CB, 34, 8,
						3);
			}
			break;
		case 2: // 发送中
			Dialogs.getInstance().drawPanel(g, 34);
			Dialogs.getInstance().drawText(g,
					itemNames[itemIndex], ItemMenu.TEXT_ON, 34, 4, 3);
			Dialogs.getInstance().drawText(g, "发送中...", ItemMenu.TEXT_ON, 34, 5,
					3);
			break;
		case 3: // 是否成功
			Dialogs.getInstance().drawPanel(g, 34);
			Dialogs.getInstance().drawText(g,
					itemNames[itemIndex], ItemMenu.TEXT_ON, 34, 4, 3);
			if (success) {
				Dialogs.getInstance().drawText(g, "购买成功，已自动存档。",
						ItemMenu.TEXT_ON, 34, 5, 3);
			} else {
				Dialogs.getInstance().drawWrapped(
						g,
						"  很抱歉发送失败了。请检查网络，或手机是否已欠费。你必须允许发送短信，才可以发送成功。",
						ItemMenu.TEXT_ON, 34, 5);
			}
			break;
		}
	}

	/**
	 * 发送短信
	 */
	private void startSend(int itemId) {
		// Entering state 2 first blocks further key presses until onSent or onFailed moves the
		// state on.
		state = 2;

		String phone = null;
		String sms = null;
		switch (QQSMS.g()) {
		// 直接发送短信
		case 0:
			// Element 1 is used as the phone number and element 0 as the leading text; anything
			// shorter than two entries counts as failure.
			String[] smsCodes = QQSMS.a(2);
			if (smsCodes == null || smsCodes.length < 2) {
				onFailed();
				return;
			}
			phone = smsCodes[1];

			// 加上前缀
			sms = new StringBuffer()
					.append(smsCodes[0])
					.append(" ")
					.append(smsPrefix)
					.append(this.smsTexts[itemId])
					.toString();
			break;
			// 按指定ID获取短信
		case 1:
			// The local smsCodes hides the static array, so this.smsCodes picks the item's code,
			// and the local sms string forces the class-qualified QQSMS field.
			smsCodes = SmsPurchaseScreen.sms.a(this.smsCodes[itemId], SmsPurchaseScreen.configId);
			if (smsCodes == null || smsCodes.length < 2) {
				onFailed();
				return;
			}
			phone = smsCodes[1];
			sms = smsCodes[0];
			break;
		}

		sendSms(phone, sms);
	}

	/**
	 * 发送
	 */
	private void sendSms(final String phone, final String sms) {
		// Sending runs on its own thread so a blocking send does not stall update; success is
		// cleared before each attempt.
		new Thread() {
			public final void run() {
				SmsPurchaseScreen.setSuccess(SmsPurchaseScreen.this, false);
				try {
					final MessageConnection client = (MessageConnection) Connector
							.open(new StringBuffer().append("sms://").append(phone)
									.toString());
					final TextMessage message = (TextMessage) client
							.newMessage("text");
					message.setPayloadText(sms);
					client.send(message);
					client.close();

					onSent();
				} catch (SecurityException ex) {
					// A refused send permission ends up on the same failure screen as a network
					// error.
					onFailed();
				} catch (IOException ex) {
					onFailed();
				}
			}
		}.start();
	}

	private void onSent() {
		// With totalCount 3, the first two calls return to state 1 and the third finishes; a price
		// of 1 gives totalCount 0, so one send completes it.
		sentCount++;
		// 发送完毕,购买成功
		if (sentCount >= totalCount) {
			state = 3;
			Dialogs.getInstance().setPanel(34, 5);
			success = true;
			switch (itemIndex) {
			case 0:
				Session.items.add(Sounds.SOUND_BUY, 5);
				break;
			case 1: // 宠物
				Session.unlockPet();
				break;
			case 2:
				Session.addEnergy(10);
				break;
			// Falls through, so item 3 also grants the money of item 5.
			case 3:
				Session.startEvent();
				// 继续执行 case 5
			case 5:
				Session.addMoney(10000);
				break;
			case 4:
				Switches.set(49, (short) 1);
				break;
			}
			// Saved as soon as the reward is granted, before the result is acknowledged.
			SaveManager.save(); // 购买后立刻存档
		}
		// 继续发送
		else {
			state = 1;
			Dialogs.getInstance().setPanel(34, 5);
		}
	}

	/**
	 * Any failure aborts the whole purchase, even after some messages were already sent.
	 */
	private void onFailed() {
		state = 3;
		Dialogs.getInstance().setPanel(34, 5);
		success = false;
	}

	// --------------------------------- //
	// ---------------Getter and Setter
	// ------------------- //
	// --------------------------------- //
	public static boolean[] getRepeatable() {
		return repeatable;
	}

	/**
	 * Static bridges such as this let the anonymous listener reach the screen's private state.
	 */
	public static void selectItem(SmsPurchaseScreen smsPurchaseScreen, int itemId) {
		smsPurchaseScreen.selectItem(itemId);
	}

	public static int setState(SmsPurchaseScreen smsPurchaseScreen, int state) {
		smsPurchaseScreen.state = state;
		return smsPurchaseScreen.state;
	}

	public static String[] getItemNames() {
		return itemNames;
	}

	public static ItemMenu getMenu(SmsPurchaseScreen smsPurchaseScreen) {
		return smsPurchaseScreen.menu;
	}

	public static boolean setSuccess(SmsPurchaseScreen smsPurchaseScreen, boolean success) {
		smsPurchaseScreen.success = success;
		return smsPurchaseScreen.success;
	}

	public static void onSent(SmsPurchaseScreen smsPurchaseScreen) {
		smsPurchaseScreen.onSent();
	}

	public static void onFailed(SmsPurchaseScreen smsPurchaseScreen) {
		smsPurchaseScreen.onFailed();
	}
}
