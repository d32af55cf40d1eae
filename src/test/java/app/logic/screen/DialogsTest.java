/*
 * Drives the dialogs of a running round through real taps and keys, and checks the clock, tool
 * counts and which dialog is on top. Each test starts the game with play(), and the helpers below
 * push it into game over by leaving 300 ms on the clock. Purchase answers default to failed, so
 * every offer ends with the unpaid toast.
 */
package app.logic.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import app.logic.Application;
import app.ui.ImageNumView;
import app.ui.dialogs.Dialog;
import app.ui.dialogs.DialogManager;

import com.ralrilia.game.Buy;
import com.ralrilia.game.MainScreenEGame;
import com.ralrilia.socket.Configure;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Pause, game over, lottery, relife and the keys. */
public class DialogsTest extends GameHost {

	@Test
	public void pauseStopsTheClockUntilResumeFromButtonBackKeyAndLeaving() {
		GameScreen game = play();
		tap("pause");
		assertEquals("ztjm", topDialog());
		assertFalse(clockRuns());
		tap("resume");
		assertFalse(DialogManager.hasDialog());
		assertTrue(clockRuns());
		assertTrue(key(KeyEvent.KEYCODE_BACK));
		assertEquals("ztjm", topDialog());
		tap("resume");
		// Leaving the activity while paused keeps the pause dialog, and coming back must not
		// restart the clock.
		controller.pause();
		assertEquals("ztjm", topDialog());
		controller.resume();
		assertFalse(clockRuns());
		// Add-time starts at its saved default of two, so this spends one, closes the dialog and
		// adds ten seconds to the ten-second round.
		tap("add10");
		assertEquals(1, tools(Configure.ADDTIME));
		assertFalse(DialogManager.hasDialog());
		assertTrue(game.longTimeLeft > 10000);
		assertTrue(clockRuns());
	}

	@Test
	public void pauseDialogsAddTimeOfferAndQuitConfirm() {
		play();
		// With no add-time left, add10 makes offer 8 instead, and the failed answer leaves the
		// pause dialog open.
		Configure.toolNums[Configure.ADDTIME] = 0;
		tap("pause");
		tap("add10");
		waitFor("the offer's answer", () -> Buy.payType == 8 && !Buy.bolPaying);
		assertEquals(RoundTest.UNPAID, ShadowToast.getTextOfLatestToast());
		assertEquals("ztjm", topDialog());
		tap("quit");
		assertEquals("tcjm", topDialog());
		// Closing the quit confirmation returns to the pause dialog as the only one left.
		tap("close");
		assertEquals("ztjm", topDialog());
		assertEquals(1, DialogManager.dialogs.size());
		tap("quit");
		tap("quit_ok");
		waitFor("the main menu", () -> Application.instance.getCurScreen() instanceof MainScreenEGame);
		assertFalse(DialogManager.hasDialog());
	}

	@Test
	public void gameOverAgainStartsOverAndBackGoesToTheMenu() {
		GameScreen game = gameOver(play());
		tap("again");
		waitPlayable();
		assertEquals(0, game.level);
		assertEquals("0", game.invScore.getText());
		assertEquals(10, game.gameTime);
		gameOver(game);
		tap("back");
		waitFor("the main menu", () -> Application.instance.getCurScreen() instanceof MainScreenEGame);
	}

	@Test
	public void gameOverAddTenSpendsOneOrOffersAndEndsAgainUnpaid() {
		// One add-time left makes the game-over button refill the bar to 100 and resume level 0
		// with 10 + 10 = 20 seconds.
		GameScreen game = gameOver(play());
		tap("over_add10");
		assertEquals(1, tools(Configure.ADDTIME));
		assertEquals(100, game.pvTime.getIndex());
		waitPlayable();
		assertEquals(0, game.level);
		assertEquals(20, game.gameTime);
		assertTrue(game.longTimeLeft > 15000);
		gameOver(game);
		Configure.toolNums[Configure.ADDTIME] = 0;
		ShadowToast.reset();
		Object over = DialogManager.getTopDialog();
		tap("over_add10");
		// An unpaid offer opens game over again as a new dialog, which is why the old instance is
		// compared.
		waitFor("game over again", () -> Buy.payType == 8 && !Buy.bolPaying
				&& DialogManager.getTopDialog() != over && "jsjm".equals(topDialog()));
		assertEquals(RoundTest.UNPAID, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theLotterySpendsADrawTurnsAwardsAToolAndThenOffersMore() {
		gameOver(play());
		Object over = DialogManager.getTopDialog();
		int[] before = Configure.toolNums.clone();
		tap("cj");
		assertEquals("cj0", topDialog());
		// The draw count shows the saved default of one.
		assertEquals("1", number("num"));
		tap("cj0");
		assertEquals(0, tools(Configure.CHOUJIANG));
		assertEquals("xyzp", topDialog());
		waitDialog("djgm");
		int won = Configure.toolNums[Configure.HINT] - before[Configure.HINT]
				+ Configure.toolNums[Configure.ADDTIME] - before[Configure.ADDTIME]
				+ Configure.toolNums[Configure.RESET] - before[Configure.RESET];
		// A draw awards one of any tool or three hints.
		assertTrue(won == 1 || won == 3 && tools(Configure.HINT) == before[Configure.HINT] + 3);
		tap("close");
		waitFor("the draw offer, then game over again", () -> Buy.payType == 12 && !Buy.bolPaying
				&& DialogManager.getTopDialog() != over && "jsjm".equals(topDialog()));
	}

	@Test
	public void relifeSpendsOneAndGivesTwentySecondsAfterReadyGo() {
		GameScreen game = play();
		// Relives default to zero; with one, running out of time offers fh0 before game over.
		Configure.toolNums[Configure.RELIFE] = 1;
		game.longTimeLeft = 300;
		waitDialog("fh0");
		assertEquals("1", number("num"));
		tap("fh0");
		assertEquals(0, tools(Configure.RELIFE));
		waitPlayable();
		assertEquals(20, game.gameTime);
		assertTrue(game.longTimeLeft > 15000);
		Configure.toolNums[Configure.RELIFE] = 1;
		game.longTimeLeft = 300;
		waitDialog("fh0");
		// Declining the relife goes straight to game over.
		tap("fh0c");
		assertEquals("jsjm", topDialog());
	}

	@Test
	public void backGoesToACancelableTopDialogAndVolumeKeysChangeTheMusic() {
		play();
		tap("pause");
		key(KeyEvent.KEYCODE_BACK);
		assertEquals("ztjm", topDialog());
		// Back does nothing on the pause dialog until it is marked cancelable.
		DialogManager.getTopDialog().bolCancelable = true;
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(DialogManager.hasDialog());
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int volume = 5;
		assertTrue(key(KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(key(KeyEvent.KEYCODE_VOLUME_DOWN));
		assertTrue(key(KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void aReleaseHandlerThatThrowsLeavesTheLoopRunning() {
		play();
		Dialog broken = new Dialog() {
			@Override
			public void pointerReleased(int x, int y) {
				throw new IllegalStateException("a release handler fails");
			}
		};
		broken.setUiFileName("ztjm");
		broken.initGUI();
		broken.makeViews();
		// tap waits for loop frames, so it would time out if the throwing handler had stopped the
		// loop.
		tap("resume");
		DialogManager.closeTopDialog();
		assertTrue(clockRuns());
	}

	/**
	 * Leaves 300 ms on the clock and waits for the game-over dialog that follows.
	 */
	private GameScreen gameOver(GameScreen game) {
		game.longTimeLeft = 300;
		waitDialog("jsjm");
		return game;
	}

	private String number(String name) {
		// Reads a number view of the top dialog, such as the count on an offer.
		return ((ImageNumView) DialogManager.getTopDialog().getUiView().findShowObject(name)).getText();
	}
}
