/*
 * Checks what each purchase grants when the stubbed SDK answers paid, and that a cancelled answer
 * grants nothing. Offers are reached through real taps during play, or by calling Buy.buy directly
 * on a game that was launched without its loop running.
 */
package app.logic.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.ui.dialogs.DialogManager;

import cn.egame.terminal.paysdk.EgamePay;

import com.ralrilia.game.Buy;
import com.ralrilia.socket.Configure;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Purchases answered paid, and the answers that are not. */
public class PurchaseTest extends GameHost {

	@Test
	public void aPaidHintOfferAwardsTenSavesThePaidFlagAndResumesTheHint() throws Exception {
		GameScreen game = play();
		Configure.toolNums[Configure.HINT] = 0;
		// A hint with none left makes offer 6, and a paid answer grants ten hints.
		EgamePay.setAnswer(EgamePay.ANSWER_PAID);
		tap("tishi");
		waitDialog("djgm");
		assertEquals(10, tools(Configure.HINT));
		assertTrue(new JSONObject(new String(Configure.readGameData())).getBoolean("pay"));
		tap("close");
		waitPlayable();
		// Closing the award resumes the interrupted hint, which spends one of the ten.
		assertEquals(9, tools(Configure.HINT));
		assertTrue(game.hintBlocks[0] != null);
		assertTrue(clockRuns());
	}

	@Test
	public void eachPaidPurchaseGrantsItsItem() throws Exception {
		launch();
		GameScreen game = game();
		EgamePay.setAnswer(EgamePay.ANSWER_PAID);
		// The columns after the purchase are tool types 0, 1 and 2 in order, so grant[type + 1] is
		// the gain for type.
		int[][] grants = {
				// purchase, reset, add-time, hint
				{ 1, 0, 0, 10 }, { 3, 0, 0, 10 }, { 4, 10, 0, 0 }, { 5, 0, 10, 0 },
				{ 6, 0, 0, 10 }, { 7, 10, 0, 0 }, { 8, 0, 10, 0 }, { 9, 3, 4, 3 } };
		for (int[] grant : grants) {
			int[] before = Configure.toolNums.clone();
			// Called on the main thread, so runOnUiThread runs the SDK action and its answer
			// before the asserts.
			Buy.buy(grant[0]);
			assertEquals("djgm", topDialog());
			for (int type = 0; type < 3; type++) {
				assertEquals("purchase " + grant[0], before[type] + grant[type + 1], tools(type));
			}
			assertFalse(Buy.bolPaying);
		}
		assertTrue(Configure.hasPaied);
		assertTrue(new JSONObject(new String(Configure.readGameData())).getBoolean("pay"));
		// The last four purchases act on the round rather than on the table's tools; the numbers
		// are the state each one leaves.
		Buy.buy(2);
		assertEquals(4, tools(Configure.RELIFE));
		assertEquals(6, game.gameState);
		assertEquals(20000, game.longTimeLeft);
		Buy.buy(10);
		assertEquals(40, game.gameTime);
		assertEquals(40000, game.longTimeLeft);
		Buy.buy(11);
		// From 40000, purchase 11 adds 15000 ms.
		assertEquals(55000, game.longTimeLeft);
		assertFalse(DialogManager.hasDialog());
		Buy.buy(12);
		assertEquals(4, tools(Configure.CHOUJIANG));
		assertEquals("xyzp", topDialog());
	}

	@Test
	public void aCancelledPurchaseGrantsNothingAndSaysSo() {
		GameScreen game = play();
		Configure.toolNums[Configure.RESET] = 0;
		int[] before = Configure.toolNums.clone();
		EgamePay.setAnswer(EgamePay.ANSWER_CANCELLED);
		tap("reset");
		// Reset with none left makes offer 7, and cancelling it gives the cancel toast.
		waitFor("the answer", () -> Buy.payType == 7 && !Buy.bolPaying);
		assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(before, Configure.toolNums);
		assertFalse(Configure.hasPaied);
		assertEquals(PLAYING, game.gameState);
		assertTrue(clockRuns());
	}
}
