/*
 * Uses each tool button during play and checks the count spent from the defaults of two, the
 * counter shown, and the effect on the board or clock. With none left, each button makes its offer
 * instead; the default unpaid answer leaves the counts at zero and lets play go on.
 */
package app.logic.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.logic.Block;
import app.ui.TextView;
import app.ui.dialogs.DialogManager;

import cn.egame.terminal.paysdk.EgamePay;

import com.ralrilia.game.Buy;
import com.ralrilia.socket.Configure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Hint, shuffle, add time and the gift pack. */
public class ToolsTest extends GameHost {

	@Test
	public void hintSpendsOneAndMarksAPlayablePair() {
		GameScreen game = play();
		tap("tishi");
		// Two by default, one after the hint.
		assertEquals(1, tools(Configure.HINT));
		assertEquals("1", count("num2"));
		Block[] hint = game.hintBlocks;
		assertNotNull(hint[0]);
		assertTrue((Boolean) call(game, "match", hint[0], hint[1], false));
	}

	@Test
	public void shuffleSpendsOneAndDealsTheSameTilesAgain() {
		GameScreen game = play();
		List<Integer> before = tiles();
		tap("reset");
		assertEquals(1, tools(Configure.RESET));
		assertEquals("1", count("num0"));
		// The round is in state 5 while the shuffle runs.
		assertEquals(5, game.gameState);
		waitPlayable();
		// The tiles are compared sorted, so the shuffle may move them but must keep the same kinds
		// and counts.
		assertEquals(before, tiles());
		assertTrue(clockRuns());
	}

	@Test
	public void addTimeSpendsOneAndGivesTenSeconds() {
		GameScreen game = play();
		// Pausing holds the time still while it is read.
		game.pause(false);
		long before = game.longTimeLeft;
		call(game, "resume");
		tap("addtime");
		assertEquals(1, tools(Configure.ADDTIME));
		assertEquals("1", count("num1"));
		assertTrue(game.longTimeLeft > before + 9000);
		// Ten more seconds on a 10-second round make the round 20 seconds long.
		assertEquals(20, game.gameTime);
		assertTrue(GameScreen.actions.stream().anyMatch(action -> action.type == 6));
	}

	@Test
	public void eachToolWithNoneLeftMakesItsOfferAndPlayResumes() {
		GameScreen game = play();
		String[] buttons = { "tishi", "reset", "addtime" };
		// The offers that hint, shuffle and add time make, in the same order as the buttons.
		int[] purchases = { 6, 7, 8 };
		Configure.toolNums = new int[5];
		for (int i = 0; i < buttons.length; i++) {
			ShadowToast.reset();
			tap(buttons[i]);
			waitFor("the answer", () -> !Buy.bolPaying && ShadowToast.getTextOfLatestToast() != null);
			assertEquals(purchases[i], Buy.payType);
			assertEquals(RoundTest.UNPAID, ShadowToast.getTextOfLatestToast());
			assertEquals(0, tools(i == 0 ? Configure.HINT : i == 1 ? Configure.RESET : Configure.ADDTIME));
			assertFalse(DialogManager.hasDialog());
			assertTrue(clockRuns());
		}
		assertNull(game.hintBlocks[0]);
		assertEquals(PLAYING, game.gameState);
	}

	@Test
	public void theGiftPackUnpaidLetsPlayGoOnAndPaidAwardsAllThree() {
		GameScreen game = play();
		tap("lingqu");
		waitFor("the answer", () -> !Buy.bolPaying);
		// The first tap is answered unpaid, so purchase 9 grants nothing and the clock runs on.
		assertEquals(9, Buy.payType);
		assertEquals(RoundTest.UNPAID, ShadowToast.getTextOfLatestToast());
		assertTrue(clockRuns());
		EgamePay.setAnswer(EgamePay.ANSWER_PAID);
		tap("lingqu");
		waitDialog("djgm");
		Object award = DialogManager.getTopDialog();
		assertNotNull(field(award, "ivLeft"));
		assertNotNull(field(award, "ivMiddle"));
		assertNotNull(field(award, "ivRight"));
		// The pack adds 3 shuffles, 4 add-times and 3 hints to the defaults of two each: 6
		// add-times, 5 hints and 5 shuffles.
		assertEquals(6, tools(Configure.ADDTIME));
		assertEquals(5, tools(Configure.HINT));
		assertEquals(5, tools(Configure.RESET));
		assertEquals("6", count("num1"));
		tap("close");
		waitPlayable();
		assertTrue(clockRuns());
	}

	private String count(String name) {
		return ((TextView) game().getUiView().findShowObject(name)).getText();
	}

	private List<Integer> tiles() {
		// Kinds of the tiles on the board, sorted, so two boards can be compared as collections.
		List<Integer> tiles = new ArrayList<Integer>();
		for (Block block : game().blocks) {
			if (!block.isBlank()) {
				tiles.add(block.block_type);
			}
		}
		Collections.sort(tiles);
		return tiles;
	}
}
