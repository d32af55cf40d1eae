package com.ralrilia.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import app.logic.Application;
import app.logic.Block;
import app.logic.screen.GameHost;
import app.logic.screen.GameScreen;
import app.ui.ButtonView;
import app.ui.ImageNumView;

import com.ralrilia.socket.Configure;
import com.ralrilia.socket.Game;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import platform.SoundManager;

/** Sound, the main menu and the saved progress. */
public class MenuAndSaveTest extends GameHost {

	@Test
	public void theSoundButtonTurnsMusicAndEffectsOffAndOn() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		play();
		assertTrue(activity.mMediaPlayer.isPlaying());
		List<?> played = (List<?>) field(shadowOf(SoundManager.getInstance().getSoundPool()),
				"playedSounds");
		tap("sound");
		assertFalse(Configure.bolSound);
		assertEquals("music_close.png", soundButton().strImageFile);
		assertFalse(activity.mMediaPlayer.isPlaying());
		int effects = played.size();
		tap("pause");
		tap("resume");
		assertEquals(effects, played.size());
		tap("sound");
		assertTrue(Configure.bolSound);
		assertEquals("music_open.png", soundButton().strImageFile);
		assertTrue(activity.mMediaPlayer.isPlaying());
		tap("pause");
		assertTrue(played.size() > effects);
		SoundManager.getInstance().clear();
		SoundManager.getInstance().clear();
	}

	@Test
	public void quitConfirmedOpensTheMenuWhoseStartDealsANewRound() {
		play();
		tap("pause");
		tap("quit");
		tap("quit_ok");
		waitFor("the main menu", () -> Application.instance.getCurScreen() instanceof MainScreenEGame);
		tap("start");
		waitPlayable();
		GameScreen game = game();
		assertTrue(Buy.payType >= 3 && Buy.payType <= 5);
		assertEquals(16, countTiles(game));
		assertEquals("0", ((ImageNumView) game.getUiView().findShowObject("score")).getText());
	}

	@Test
	public void theMenuShowsAboutAndQuitsWithTheProgressSaved() throws Exception {
		Configure.playTimes = 7;
		launch();
		startLoop();
		waitFor("the menu", () -> Application.instance.getCurScreen() instanceof MainScreenEGame);
		tap("about");
		waitFor("the about dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertTrue(shadowOf(about).getMessage().toString().contains("版本号"));
		tap("more");
		assertFalse(activity.isFinishing());
		Configure.maxScore = 99;
		tap("quit");
		waitFor("the exit", () -> activity.isFinishing());
		assertFalse(Game.bolRunning);
		assertEquals(99, new JSONObject(new String(Configure.readGameData())).getInt("score"));
	}

	@Test
	public void aMessageShowsAsAToast() {
		launch();
		activity.showMessage("消息");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("消息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theBackKeyOnTheMenuQuits() {
		Configure.playTimes = 7;
		launch();
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void progressSurvivesARestart() {
		play();
		Configure.playTimes = 7;
		Configure.toolNums = new int[] { 5, 6, 7, 1, 3 };
		Configure.maxScore = 1234;
		Configure.hasPaied = true;
		stopLoop();
		controller.pause().stop().destroy();
		freshProcess();
		launch();
		assertTrue(Application.instance.getCurScreen() instanceof MainScreenEGame);
		assertEquals(7, Configure.playTimes);
		assertArrayEquals(new int[] { 5, 6, 7, 1, 3 }, Configure.toolNums);
		assertEquals(1234, Configure.maxScore);
		assertTrue(Configure.hasPaied);
	}

	@Test
	public void theSaveIsStoredInItsOwnEncodingAndReadsBack() throws Exception {
		launch();
		Configure.maxScore = 4321;
		Configure.saveGameData();
		byte[] stored = Files.readAllBytes(new File(activity.getCacheDir(), "link").toPath());
		assertFalse(new String(stored).contains("4321"));
		assertEquals(4321, new JSONObject(new String(Configure.readGameData())).getInt("score"));
	}

	private ButtonView soundButton() {
		return (ButtonView) game().getUiView().findShowObject("sound");
	}

	private int countTiles(GameScreen game) {
		int tiles = 0;
		for (Object block : (Object[]) field(game, "blocks")) {
			tiles += ((Block) block).isBlank() ? 0 : 1;
		}
		return tiles;
	}
}
