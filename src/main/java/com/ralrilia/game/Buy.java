/*
 * Records the pending purchase in static fields and posts the SDK call to the UI thread; the tests
 * poll payType together with bolPaying to learn that an answer came.
 */
package com.ralrilia.game;

/**
 * Sends every purchase of the game to the billing SDK. The answer comes back through
 * BuyEGamePayListener to Shop.onPayBack, which hands it to the current screen's whenPayBack.
 */
public class Buy {
	/** 当前购买的计费点 */
	public static int payType;
	/** 购买进行中, Shop.onPayBack clears it */
	public static boolean bolPaying;
	public static boolean bolApiVersion = false;
	/** The lottery's phone-credit prize needs the game's server, which this build has not. */
	public static boolean bolHuaFei = false;

	public static void init() {
		bolPaying = false;
		payType = 0;
	}

	/**
	 * Called from the loop thread as well as the UI thread; the SDK is always asked on the UI
	 * thread.
	 */
	public static void buy(int type) {
		payType = type;
		// Set before the action is posted, so bolPaying can only read false with this payType once
		// the answer has cleared it.
		bolPaying = true;
		// The SDK item code is the purchase number after TOOL, so purchase 8 sends TOOL8.
		MainEGame.instance.runOnUiThread(new BuyEGameAction(MainEGame.instance,
				"TOOL" + type, new BuyEGamePayListener()));
	}
}
