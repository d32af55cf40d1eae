/*
 * Covers a round from the start: saved defaults, the opening offer, the deal, matching, the clock,
 * scoring, the next level and reshuffles. board() and playOn() replace the dealt tiles so that
 * rules such as paths with at most two turns can be checked on known layouts. Private game methods
 * are called by reflection through call().
 */
package app.logic.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.logic.Block;
import app.ui.dialogs.DialogManager;

import cn.egame.terminal.paysdk.EgamePay;

import com.ralrilia.game.Buy;
import com.ralrilia.socket.Configure;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import platform.uibase.GraphicsWrap;
import platform.uibase.ImageImpl;

/** The start, matching, the clock; and the board's rules. */
public class RoundTest extends GameHost {
	/**
	 * The toast shown for the stubbed SDK's default failed answer.
	 */
	static final String UNPAID = "支付失败:" + EgamePay.ERROR_NOT_PAID;

	@Test
	public void startSavesDefaultsAnswersTheOfferAndDealsLevelZero() throws Exception {
		// Launching alone saves the defaults and makes the opening offer, purchase 1, which is
		// answered unpaid.
		launch();
		JSONObject save = new JSONObject(new String(Configure.readGameData()));
		assertEquals(2, save.getInt("tool0"));
		assertEquals(2, save.getInt("tool1"));
		assertEquals(2, save.getInt("tool2"));
		assertEquals(0, save.getInt("tool3"));
		assertEquals(1, save.getInt("tool4"));
		assertEquals(1, Buy.payType);
		assertEquals(UNPAID, ShadowToast.getTextOfLatestToast());
		GameScreen game = game();
		assertEquals(0, game.level);
		// Level 0 is a 6x6 grid with a blank border, which leaves 4x4 = 16 tiles inside.
		assertEquals(6, GameScreen.row_num);
		assertEquals(6, GameScreen.col_num);
		assertEquals(16, tileCount());
		// Minutes, then seconds, of the 10-second round.
		assertEquals("00/10", game.invTime.getText());
		startLoop();
		waitPlayable();
		// Below 9500 means the clock has run for at least half a second.
		waitFor("the clock to run", () -> game.longTimeLeft < 9500);
	}

	@Test
	public void matchingAPairClearsItAndScores() {
		GameScreen game = play();
		Block[] pair = playablePair();
		touch(pair[0]);
		assertTrue(pair[0].isSelected());
		touch(pair[1]);
		waitFor("the pair to clear", () -> pair[0].isBlank() && pair[1].isBlank());
		assertEquals("20", game.invScore.getText());
		assertNull(game.selectedBlock);
	}

	@Test
	public void timeUpWithoutRelivesEndsInGameOverWithTheRecord() {
		GameScreen game = play();
		Block[] pair = playablePair();
		touch(pair[0]);
		touch(pair[1]);
		// pause(false) must freeze the time left for 300 ms and three frames.
		game.pause(false);
		long stopped = game.longTimeLeft;
		sleep(300);
		frames(3);
		assertEquals(stopped, game.longTimeLeft);
		call(game, "resume");
		waitDialog("jsjm");
		// With no relives, running out of time makes offer 2 first; its unpaid answer ends in game
		// over.
		assertEquals(2, Buy.payType);
		assertEquals(UNPAID, ShadowToast.getTextOfLatestToast());
		assertEquals("00/00", game.invTime.getText());
		assertEquals(0, game.pvTime.getIndex());
		// The 20 points of the one pair become the record, so the record mark shows.
		assertEquals(20, Configure.maxScore);
		assertTrue(DialogManager.getTopDialog().getUiView().findShowObject("his").isVisible());
		waitFor("the score to count up", () -> "20".equals(overText("score")));
		assertEquals("20", overText("his_score"));
	}

	@Test
	public void aLowerScoreLeavesTheRecordWithoutTheMarkAndCountsUpToItself() {
		launch();
		Configure.maxScore = 500;
		call(game(), "setScore", 5);
		call(game(), "gameOver");
		assertEquals(500, Configure.maxScore);
		assertFalse(DialogManager.getTopDialog().getUiView().findShowObject("his").isVisible());
		assertEquals("500", overText("his_score"));
		GraphicsWrap frame = GraphicsWrap.makeGraphicsWrap(new ImageImpl(480, 800, true));
		// Each draw of the dialog counts the shown score up; ten draws reach 5.
		for (int i = 0; i < 10; i++) {
			DialogManager.getTopDialog().drawScreen(frame);
		}
		assertEquals("5", overText("score"));
	}

	@Test
	public void pathsTurnAtMostTwiceThroughEmptyCellsAndTheBorder() {
		launch();
		// tempLinks holds the path's points, ends included: a straight line gives 2, one turn 3,
		// two turns 4.
		board("0.01", "1888", "8888", "8888");
		assertTrue(match(1, 1, 1, 3));
		assertEquals(2, game().tempLinks.size());
		board("8888", "80.8", "8808", "8888");
		assertTrue(match(2, 2, 3, 3));
		assertEquals(3, game().tempLinks.size());
		board("8888", "0..8", "8..0", "8888");
		assertTrue(match(2, 1, 3, 4));
		assertEquals(4, game().tempLinks.size());
		// The direct way is blocked, so the path leaves through the empty border row, and its
		// first and last points are the two tiles.
		board("0801", "8888", "8888", "8888");
		assertTrue("round the border", match(1, 1, 1, 3));
		assertEquals(game().tempLinks.get(0), at(1, 1));
		assertEquals(game().tempLinks.get(3), at(1, 3));
		board("8888", "8088", "8808", "8888");
		assertFalse("walled in", match(2, 2, 3, 3));
		board("0888", "8888", "8888", "8880");
		// Every way round the border from corner to corner needs three turns.
		assertFalse("three turns", match(1, 1, 4, 4));
		board("01..", "....", "....", "....");
		assertFalse("another kind", match(1, 1, 1, 2));
	}

	@Test
	public void theDealUsesTheLevelsKindsInPairsInsideTheBorder() {
		launch();
		Map<Integer, Integer> kinds = kinds();
		assertEquals(4, kinds.size());
		for (int count : kinds.values()) {
			// Each kind is dealt an even number of times, so every tile has a partner.
			assertEquals(0, count % 2);
		}
		for (int i = 0; i < GameScreen.col_num; i++) {
			assertTrue(at(0, i).isBlank());
			assertTrue(at(GameScreen.row_num - 1, i).isBlank());
			assertTrue(at(i, 0).isBlank());
			assertTrue(at(i, GameScreen.col_num - 1).isBlank());
		}
	}

	@Test
	public void anotherKindOrABlockedPairMovesTheSelection() {
		// Kind 0 at (1,1) and (1,4) with a 1 between; every other inner cell is an 8.
		GameScreen game = playOn("0180", "8888", "8888", "8888");
		touch(at(1, 1));
		touch(at(1, 2));
		assertEquals(at(1, 2), game.selectedBlock);
		assertFalse(at(1, 1).isSelected());
		// Both cells are 8 but no path joins them, so the selection just moves.
		touch(at(2, 2));
		touch(at(3, 3));
		assertEquals(at(3, 3), game.selectedBlock);
		assertFalse(at(2, 2).isBlank());
	}

	@Test
	public void pairsClearedWithinASecondRaiseTheCombo() {
		// The lone 2 keeps the board from clearing. 60 points means the second pair, cleared
		// within a second, scored 40, twice the first's 20.
		GameScreen game = playOn("00..", "....", "11..", "...2");
		touch(at(1, 1));
		touch(at(1, 2));
		touch(at(3, 1));
		touch(at(3, 2));
		waitFor("both pairs to clear", () -> at(3, 2).isBlank());
		assertEquals("60", game.invScore.getText());
	}

	@Test
	public void aClearedBoardDealsTheNextLevelWithTheScoreKept() {
		GameScreen game = playOn("00..", "....", "....", "....");
		touch(at(1, 1));
		touch(at(1, 2));
		waitFor("level 1", () -> game.level == 1 && game.gameState != PLAYING);
		waitPlayable();
		// Level 1 is an 8x7 grid, so its 6x5 inside holds 30 tiles.
		assertEquals(8, GameScreen.row_num);
		assertEquals(7, GameScreen.col_num);
		assertEquals(5, kinds().size());
		assertEquals(30, tileCount());
		assertEquals(15, game.gameTime);
		assertEquals("20", game.invScore.getText());
	}

	@Test
	public void levelFourComesWithTheTimeOfferAndStartsUnpaid() {
		GameScreen game = playOn("00..", "....", "....", "....");
		// Starting from level 3, clearing the board deals level 4, which comes with offer 10.
		game.level = 3;
		touch(at(1, 1));
		touch(at(1, 2));
		waitFor("level 4", () -> game.level == 4 && Buy.payType == 10);
		waitPlayable();
		assertEquals(10, Buy.payType);
		assertEquals(UNPAID, ShadowToast.getTextOfLatestToast());
		assertEquals(42, tileCount());
		assertEquals(25, game.gameTime);
	}

	@Test
	public void aBoardWithoutAPlayablePairReshufflesItself() {
		GameScreen game = play();
		game.pause(false);
		// Each kind sits on a diagonal blocked by the other kind, so no pair can be joined.
		board("01..", "10..", "....", "....");
		assertNull(playablePair());
		call(game, "resume");
		waitFor("a reshuffle", () -> playablePair() != null);
		Map<Integer, Integer> kinds = kinds();
		// The reshuffle keeps the same tiles: two of each kind.
		assertEquals(Integer.valueOf(2), kinds.get(0));
		assertEquals(Integer.valueOf(2), kinds.get(1));
		assertEquals(2, kinds.size());
	}

	@Test
	public void theClockShowsMinutesSlashSecondsAndTheBarTheShareLeft() {
		launch();
		GameScreen game = game();
		game.gameTime = 100;
		game.longTimeLeft = 75000;
		call(game, "updateInvTime");
		// 75000 ms is 1 minute 15 seconds, and 75000 of 100 s is 75 % of the bar.
		assertEquals("01/15", game.invTime.getText());
		assertEquals(75, game.pvTime.getIndex());
	}

	private String overText(String name) {
		return ((app.ui.ImageNumView) DialogManager.getTopDialog().getUiView()
				.findShowObject(name)).getText();
	}

	private Block at(int row, int col) {
		// Blocks are stored row by row, so the index is row * col_num + col.
		return game().blocks[row * GameScreen.col_num + col];
	}

	/** Lays out the inner cells, a string a row: '.' empty, a digit the kind. */
	private void board(String... rows) {
		for (Block block : game().blocks) {
			block.setBlank();
		}
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length(); c++) {
				char kind = rows[r].charAt(c);
				if (kind != '.') {
					// Rows and columns are offset by one so that the border stays empty; the digit
					// is the kind.
					at(r + 1, c + 1).resetType(kind - '0');
				}
			}
		}
	}

	/** Plays the first round with its board laid out as board() does; the clock runs on. */
	private GameScreen playOn(String... rows) {
		GameScreen game = play();
		game.pause(false);
		board(rows);
		call(game, "resume");
		return game;
	}

	private int tileCount() {
		return kinds().values().stream().mapToInt(Integer::intValue).sum();
	}

	private boolean match(int row1, int col1, int row2, int col2) {
		// The third argument is passed as false for every check in these tests.
		return (Boolean) call(game(), "match", at(row1, col1), at(row2, col2), false);
	}

	private Map<Integer, Integer> kinds() {
		// A count of tiles per kind; blank cells are left out.
		Map<Integer, Integer> kinds = new TreeMap<Integer, Integer>();
		for (Block block : game().blocks) {
			if (!block.isBlank()) {
				kinds.merge(block.block_type, 1, Integer::sum);
			}
		}
		return kinds;
	}
}
