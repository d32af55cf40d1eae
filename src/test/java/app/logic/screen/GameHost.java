/*
 * Starts MainEGame under Robolectric, starts the game loop through the shadowed surface, and feeds
 * it touches and keys while waiting in real time for the loop thread. Every wait idles the main
 * looper, so actions posted to the UI thread run too. freshProcess resets static state before and
 * after each test. stopGame stops the loop before that reset, so no frame runs while the state is
 * put back.
 */
package app.logic.screen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.framework.MainWindow;
import app.logic.Application;
import app.logic.Block;
import app.ui.ShowObject;
import app.ui.dialogs.Dialog;
import app.ui.dialogs.DialogManager;
import app.ui.dialogs.LiBaoDialog;
import app.util.T;

import cn.egame.terminal.paysdk.EgamePay;

import com.ralrilia.game.MainEGame;
import com.ralrilia.game.ShadowGameSurface;
import com.ralrilia.socket.Configure;
import com.ralrilia.socket.Game;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

/**
 * Runs the game as the start does (480x800 screen, a surface to draw on, surfaceCreated starting
 * the loop; real graphics, as the game's images need) and touches it as a player would. Static state that outlives a test is put back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameHost {
	/**
	 * The gameState value of a round being played.
	 */
	static final int PLAYING = 3;

	protected ActivityController<MainEGame> controller;
	protected MainEGame activity;
	private ShadowGameSurface surface;

	@Before
	public void freshProcess() {
		// These statics live for the whole JVM, so each test starts from no tools, no record and
		// no dialogs.
		Configure.toolNums = new int[5];
		Configure.playTimes = 0;
		Configure.maxScore = 0;
		Configure.hasPaied = false;
		Configure.bolSound = true;
		DialogManager.dialogs.clear();
		DialogManager.imgBackground = null;
		GameScreen.actions.clear();
		LiBaoDialog.libaoType = 0;
		Game.bolRunning = true;
	}

	@After
	public void stopGame() {
		stopLoop();
		// Failed is the answer the tests expect by default, so a test that set paid or cancelled
		// must not leak it.
		EgamePay.setAnswer(EgamePay.ANSWER_FAILED);
		freshProcess();
	}

	/** Creates MainEGame; the loop starts only with startLoop. */
	protected void launch() {
		controller = Robolectric.buildActivity(MainEGame.class).create().start().resume();
		activity = controller.get();
	}

	protected void startLoop() {
		surface = Shadow.extract(MainWindow.instance);
		// Creating the surface fires surfaceCreated, which starts the loop thread.
		surface.create();
	}

	protected void stopLoop() {
		// Tests that only launch never create a surface, so there may be nothing to destroy.
		if (surface != null) {
			surface.destroy();
			surface = null;
		}
	}

	/** Launches the game and waits until its first round is playable. */
	protected GameScreen play() {
		launch();
		startLoop();
		waitPlayable();
		return game();
	}

	protected GameScreen game() {
		return (GameScreen) Application.instance.getCurScreen();
	}

	protected void waitFor(String what, BooleanSupplier condition) {
		// Forty seconds covers a full round running out on its own clock.
		long end = System.currentTimeMillis() + 40000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// Runs what the loop posted to the UI thread, such as Buy's SDK action and its answer.
			shadowOf(Looper.getMainLooper()).idle();
			sleep(10);
		}
		// One last idle so that actions posted in the final step have run before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Real time, which the game's clock and loop run on (SystemClock.sleep moves Robolectric's). */
	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	protected void waitPlayable() {
		waitFor("a playable round", () -> !DialogManager.hasDialog()
				&& Application.instance.getCurScreen() instanceof GameScreen
				&& game().gameState == PLAYING);
	}

	/** Lets the loop run a few frames (it handles buffered touches one frame later). */
	protected void frames(int n) {
		// The target is fixed before waiting, so frames(3) waits for three frames counted from
		// now.
		int end = T.intRunCounting + n;
		waitFor(n + " frames", () -> T.intRunCounting >= end);
	}

	protected void touch(int x, int y) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point; the loop handles them a frame later, hence the wait.
		activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		frames(3);
	}

	protected void touch(Block block) {
		touch(block.getX(), block.getY());
	}

	/** Touches the middle of the named view of the top dialog, or of the screen. */
	protected void tap(String name) {
		Dialog dialog = DialogManager.getTopDialog();
		// An open dialog covers the screen, so its views are looked up first.
		ShowObject view = dialog != null ? dialog.getUiView().findShowObject(name)
				: Application.instance.getCurScreen().getUiView().findShowObject(name);
		touch(view.getX() + view.getWidth() / 2, view.getY() + view.getHeight() / 2);
	}

	protected boolean key(int keyCode) {
		// Returns whether the activity consumed the key.
		return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	/** Waits for the named dialog, and the frames in which its opener fills it. */
	protected void waitDialog(String uiFileName) {
		waitFor("the dialog " + uiFileName, () -> uiFileName.equals(topDialog()));
		// Two extra frames let the code that opened the dialog fill in its numbers.
		frames(2);
	}

	protected String topDialog() {
		Dialog dialog = DialogManager.getTopDialog();
		return dialog == null ? null : dialog.getUiFileName();
	}

	protected static Object call(Object target, String name, Object... args) {
		// Takes the first method declared on the target's own class with this name and argument
		// count; inherited methods are not searched.
		for (Method method : target.getClass().getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				try {
					return method.invoke(target, args);
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
			}
		}
		throw new AssertionError("no method " + name);
	}

	protected static Object field(Object target, String name) {
		try {
			// Only fields declared on the target's own class are found.
			Field field = target.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected int tools(int type) {
		return Configure.toolNums[type];
	}

	protected boolean clockRuns() {
		// Gives the clock 300 ms of real time and two frames; true only if the time left went
		// down, so a stopped clock reads false.
		long before = game().longTimeLeft;
		sleep(300);
		frames(2);
		return game().longTimeLeft < before;
	}

	/** The pair that the game itself would hint. */
	protected Block[] playablePair() {
		// The game's own search for a playable pair; it returns null when there is none.
		return (Block[]) call(game(), "checkResetBlock");
	}
}
