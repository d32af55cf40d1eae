/*
 * Runs the game loop on its own thread and owns the current screen. Touch events arrive on another
 * thread, are scaled to game coordinates and parked in fields behind flags. Each pass of run()
 * hands them to the top dialog, or else to the current screen, in press, drag, release order. It
 * repaints through MainWindow when ShowUtil asks, then switches screens if changeScreen queued
 * one. A screen must be in the registry before it can be switched to, and passes are paced to
 * about 70 ms.
 */
package app.logic;

import app.framework.MainWindow;
import app.io.Mouse;
import app.logic.screen.GameScreen;
import app.logic.screen.ShowScreen;
import app.ui.ShowObject;
import app.ui.dialogs.Dialog;
import app.ui.dialogs.DialogManager;
import app.ui.dialogs.LiBaoDialog;
import app.util.ShowUtil;
import app.util.T;

import com.ralrilia.game.Buy;
import com.ralrilia.game.MainScreenEGame;
import com.ralrilia.socket.Configure;
import com.ralrilia.socket.Game;
import com.ralrilia.socket.TT;

import java.util.HashMap;
import java.util.Map;

import platform.uibase.CanvasImpl;
import platform.uibase.GraphicsWrap;

public class Application implements Runnable {
	public static Application instance;

	private Thread thread;
	private boolean bolApplicationRunning;

	public static ShowObject onClickView;

	/**
	 * Registered screens keyed by screen code; registering a code twice keeps the first screen.
	 */
	Map<Integer, ShowScreen> screens = new HashMap<Integer, ShowScreen>();

	private ShowScreen curScreen;

	private int cureentScreenCode;

	public int getCureentScreenCode() {
		return cureentScreenCode;
	}

	public void setCureentScreenCode(int cureentScreenCode) {
		this.cureentScreenCode = cureentScreenCode;
	}

	public ShowScreen getCurScreen() {
		return this.curScreen;
	}

	/**
	 * -1 means no switch is queued; run() applies any other value at the end of a pass.
	 */
	private int nextScreenCode;

	public Application() {
		instance = this;
		init();
	}

	/**
	 * Picks the start screen from Configure.playTimes: more than 6 plays starts on
	 * MainScreenEGame, otherwise on GameScreen. bolHasChangeScreen is set so that the first pass
	 * calls onResume on it. The start screen is not added to screens here.
	 */
	public void init() {

		storeReleaseX = -1;
		storeReleaseY = -1;
		bolHasChangeScreen = true;
		ShowScreen s = null;
		T.DEBUG("play times:" + Configure.playTimes);

		if (Configure.playTimes > 6) {
			s = new MainScreenEGame();
		} else {
			s = new GameScreen();
		}
		nextScreenCode = -1;
		cureentScreenCode = s.getScreenCode();
		curScreen = s;
		// Starting on the game screen sets LiBaoDialog.libaoType to 1 and calls Buy.buy(1).
		if (cureentScreenCode == ShowScreen.SCREEN_GAME) {
			LiBaoDialog.libaoType = 1;

			boolean bolApiVersion = Buy.bolApiVersion;

			if (false) {
				Buy.payType = 1;
				// 走api支付
				curScreen.whenPayBack(false);
			} else {
				// 普通支付
				int buyIndex = Configure.playTimes;
				if (true) {
					Buy.buy(1);
				} else {
					int random = ((int) (Math.random() * 100)) % 3;
					int buyType = random + 3;
				}
			}

		}
		// run() uses mouse on every pass, so init must finish before startAppThread is called.
		mouse = new Mouse();
	}

	private Mouse mouse;

	/**
	 * At most one loop thread runs at a time, because the flag is set before the thread starts.
	 */
	public void startAppThread() {
		if (!bolApplicationRunning) {
			bolApplicationRunning = true;

			thread = new Thread(this);

			thread.start();
		}

	}

	/**
	 * Clearing the flag makes run() exit after its current pass; MainWindow then waits with
	 * join().
	 */
	public void stopAppThread() {
		bolApplicationRunning = false;

		new Thread() {

			@Override
			public void run() {
				while (!bolApplicationRunning) {
					TT.myDelay(500);
				}
			}

		}.start();

	}

	/**
	 * Requires startAppThread to have been called once, since thread is only assigned there.
	 */
	public void join() throws InterruptedException {
		thread.join();
	}

	public void registeScreen(ShowScreen screen) {
		if (!bolHasScreen(screen.getScreenCode())) {
			screens.put(screen.getScreenCode(), screen);
		}
	}

	public void unregisteScreen(int screenCode) {
		screens.remove(screenCode);
	}

	public boolean bolHasScreen(int screencode) {
		return screens.containsKey(screencode);
	}

	public ShowScreen getScreen(int screencode) {
		return screens.get(screencode);
	}

	/**
	 * Only queues the switch; run() performs it on the loop thread. Asking for the current code is
	 * ignored, and a later call before the next pass replaces an earlier one.
	 */
	public void changeScreen(int targetScreenCode) {

		if (cureentScreenCode != targetScreenCode) {
			nextScreenCode = targetScreenCode;
		}

	}

	/**
	 * With a dialog open, the shared dialog background and the top dialog are drawn in place of
	 * the screen. The current screen's front layer is drawn in both cases.
	 */
	public void drawScreen(GraphicsWrap g) {
		CanvasImpl.setFontSize(g, CanvasImpl.gameFont);
		Dialog dialog = DialogManager.getTopDialog();
		if (dialog != null) {
			CanvasImpl.drawImage(g, DialogManager.imgBackground, 0, 0);
			dialog.drawScreen(g);
		} else {
			try {
				curScreen.drawScreen(g);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

		drawScreenFront(g);
	}

	public void drawScreenFront(GraphicsWrap g) {
		if (curScreen != null) {
			curScreen.drawScreenFront(g);
		}
	}

	boolean bolHasChangeScreen;

	@Override
	public void run() {
		while (bolApplicationRunning) {

			long startTime = System.currentTimeMillis();

			T.intRunCounting++;

			// Screen logic pauses while any dialog is open.
			if (!DialogManager.hasDialog()) {
				curScreen.refresh();
			}

			if (!Game.bolOutScreen) {
				// Skipped when Game.bolOutScreen is set or when a draw is already in progress.
				if (!MainWindow.instance.isDoPainting()) {
					MainWindow.instance.repaint();
				}

			}

			// Any handler may set ShowUtil.bolNeedRefreshUI. Repainting right after each kind of
			// input shows its effect before the next kind is handled.
			excutePointPressed();
			if (ShowUtil.bolNeedRefreshUI) {
				MainWindow.instance.repaint();
				ShowUtil.bolNeedRefreshUI = false;
			}

			excutePointDraged();
			if (ShowUtil.bolNeedRefreshUI) {
				MainWindow.instance.repaint();
				ShowUtil.bolNeedRefreshUI = false;
			}

			excutePointRelease();
			if (ShowUtil.bolNeedRefreshUI) {
				MainWindow.instance.repaint();
				ShowUtil.bolNeedRefreshUI = false;
			}

			// A view queued for a click is clicked here on the loop thread and then cleared, so
			// each queued click runs once.
			if (onClickView != null) {
				onClickView.performClick();

				onClickView = null;
			}

			if (ShowUtil.bolNeedRefreshUI) {
				MainWindow.instance.repaint();
				ShowUtil.bolNeedRefreshUI = false;
			}

			if (bolHasChangeScreen) {
				bolHasChangeScreen = false;
				curScreen.onResume();
			}

			// Example: with current code 2 and a registered next code 5, screen 5 gets
			// lastScreenCode 2 and the old screen is released. The next pass then calls onResume
			// on screen 5. An unregistered code is logged and dropped.
			if (nextScreenCode != -1) {

				ShowScreen nextScreen = screens.get(nextScreenCode);
				if (nextScreen != null) {

					nextScreen.lastScreenCode = cureentScreenCode;
					cureentScreenCode = nextScreenCode;
					nextScreenCode = -1;

					curScreen.release();

					curScreen = nextScreen;

					bolHasChangeScreen = true;

					if (cureentScreenCode == ShowScreen.SCREEN_GAME) {

						LiBaoDialog.libaoType = 1;

						// On the first play the purchase type is 1. Otherwise a random 0–99 modulo
						// 3 plus 3 gives 3, 4 or 5; for example 47 gives 47 % 3 + 3 = 5.
						if (Configure.playTimes == 0) {
							Buy.buy(1);
						} else {
							int a = new Integer((int) (Math.random() * 100));
							Buy.buy(a % 3 + 3);
						}
					}
				} else {
					TT.error("未注册的屏幕" + nextScreenCode);
					nextScreenCode = -1;
				}
			}

			// A 30 ms pass sleeps 40 ms, so passes start about every 70 ms; a pass longer than 70
			// ms still sleeps 5 ms.
			long handlerTime = System.currentTimeMillis() - startTime;
			long l = 70;
			try {
				if (handlerTime > l) {
					Thread.sleep(5);
				} else {
					Thread.sleep(l - handlerTime);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * A lastScreenCode of 0 means there is nothing to go back to, and the call does nothing. A
	 * code whose screen is not registered falls back to SCREEN_MAIN.
	 */
	public void backShowScreen() {
		if (curScreen.lastScreenCode != 0) {
			ShowScreen preScreen = screens.get(curScreen.lastScreenCode);
			if (preScreen != null) {
				changeScreen(preScreen.getScreenCode());
			} else {
				changeScreen(ShowScreen.SCREEN_MAIN);
			}
		}
	}

	/**
	 * Written on the UI thread and cleared by the loop thread. While one is set, new events of
	 * that kind are dropped rather than queued.
	 */
	private volatile boolean bolPressing;

	private volatile boolean bolReleseing;

	private boolean bolDraging;

	public void pointerPressed(int x, int y) {
		// Presses are also dropped while a release is pending or a screen switch is queued.
		if (!bolPressing && !bolReleseing && nextScreenCode == -1) {
			// Divides by T.scaleX and T.scaleY to map view pixels to game coordinates: with a
			// scale of 1.5, x 300 becomes 200.
			storePressX = (int) (x / T.scaleX);
			storePressY = (int) (y / T.scaleY);
			// Set last, so the loop thread never sees the flag before the coordinates.
			bolPressing = true;
		}

	}

	private int storePressX;
	private int storePressY;

	private void excutePointPressed() {
		if (bolPressing) {
			mouse.pointerPressed(storePressX, storePressY);
			try {
				Dialog dialog = DialogManager.getTopDialog();

				if (dialog != null) {
					dialog.pointerPressed(storePressX, storePressY);
				} else {
					curScreen.pointerPressed(storePressX, storePressY);
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
			storePressX = -1;
			storePressY = -1;
			bolPressing = false;
		}

	}

	/**
	 * Drags are not gated, so a newer drag overwrites the stored point and only the latest
	 * position reaches the next pass.
	 */
	public void pointerDragged(int x, int y) {
		storeDragX = (int) (x / T.scaleX);
		storeDragY = (int) (y / T.scaleY);
		bolDraging = true;

	}

	private int storeDragX;
	private int storeDragY;

	private void excutePointDraged() {
		if (bolDraging) {
			mouse.pointerDragged(storeDragX, storeDragY);
			try {
				Dialog dialog = DialogManager.getTopDialog();

				if (dialog != null) {
					dialog.pointerDragged(storeDragX, storeDragY);
				} else {
					curScreen.pointerDragged(storeDragX, storeDragY);
				}
			} catch (Throwable t) {
				TT.error(t);
			}
			bolDraging = false;
		}

	}

	/**
	 * Only one pending release is kept; a second one that arrives before the loop handles the
	 * first is dropped.
	 */
	public void pointerReleased(int x, int y) {
		if (!bolReleseing) {
			storeReleaseX = (int) (x / T.scaleX);
			storeReleaseY = (int) (y / T.scaleY);
			bolReleseing = true;
		}
	}

	private int storeReleaseX;
	private int storeReleaseY;

	/**
	 * As with presses, an exception from a release handler is printed and the release still
	 * cleared, so run() goes on.
	 */
	private void excutePointRelease() {
		if (bolReleseing) {
			mouse.pointerReleased(storeReleaseX, storeReleaseY);
			try {
				Dialog dialog = DialogManager.getTopDialog();

				if (dialog != null) {
					dialog.pointerReleased(storeReleaseX, storeReleaseY);
				} else {
					curScreen.pointerReleased(storeReleaseX, storeReleaseY);
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}

			storeReleaseX = -1;
			storeReleaseY = -1;
			bolReleseing = false;
		}

	}

	/**
	 * An interrupt during run()'s sleep is only printed; the loop goes on unless
	 * bolApplicationRunning is cleared.
	 */
	public void interuptThread() {
		thread.interrupt();
	}
}
