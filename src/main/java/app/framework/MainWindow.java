/*
 * Hosts the game's drawing surface. The view is built on Main.instance, creates the single
 * Application and registers itself as the callback for its own surface holder. When the surface is
 * created the application loop thread starts. When the surface is destroyed, that thread is told
 * to stop and is joined before the callback returns. Each frame is painted by Draw, reached
 * through repaint: it locks the canvas, wraps it in a GraphicsWrap and lets Application.drawScreen
 * paint. The painting flag lets the loop skip a repaint while a draw is still running.
 */
package app.framework;

import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.logic.Application;
import app.util.T;

import com.ralrilia.game.Main;
import com.ralrilia.socket.TT;

import platform.uibase.CanvasImpl;
import platform.uibase.GraphicsWrap;

public class MainWindow extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * Set by the constructor to the latest window built; Application's loop reaches the view
	 * through it to repaint.
	 */
	public static MainWindow instance;

	public Application app;

	private SurfaceHolder mSurfaceHolder;

	int maxTime;

	public MainWindow() {
		super(Main.instance);
		instance = this;

		app = new Application();

		// 实例化一个SurfaceHolder对象
		mSurfaceHolder = this.getHolder();
		// Format, callback and fixed buffer size are all set on the holder in the constructor,
		// before the surface can report creation.
		mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		T.DEBUG("MainWindow:" + mSurfaceHolder);
		mSurfaceHolder.addCallback(this);

		mSurfaceHolder.setFixedSize(T.SCREENW, T.SCREENH);

		mSurfaceHolder.setKeepScreenOn(true);

	}

	private byte painting;

	/**
	 * Runs on whichever thread calls repaint, normally the Application loop. The lock on the
	 * holder keeps two draws from overlapping. A throw while painting goes to TT.error and the
	 * canvas is still posted, so the surface is not left locked.
	 */
	public void Draw() {
		painting = 1;
		synchronized (mSurfaceHolder) {
			Canvas canvas = mSurfaceHolder.lockCanvas();
			if (canvas != null) {
				GraphicsWrap g = null;
				try {
					g = GraphicsWrap.getGraphicsCanvas();
					g.setGraphics(canvas);
					// Clips to the view's own size so nothing is drawn outside it.
					canvas.clipRect(0, 0, this.getWidth(), this.getHeight());
					CanvasImpl.setFull(g);
					app.drawScreen(g);
				} catch (Throwable s) {
					TT.error(s);
				}
				try {
					if (canvas != null) {
						mSurfaceHolder.unlockCanvasAndPost(canvas);
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			} else {
				try {
					mSurfaceHolder.unlockCanvasAndPost(canvas);
				} catch (Throwable t) {
					t.printStackTrace();
				}

				T.DEBUG("g == null");
				painting = 0;
				return;
			}

		}
		painting = 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		T.DEBUG("onMeasure:");
		// The measured size is always T's display size, whatever the parent asks for.
		setMeasuredDimension(T.DISPLAY_WIDTH, T.DISPLAY_HEIGHT);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		T.DEBUG("surfaceChanged:");
		if (holder != mSurfaceHolder) {
			T.DEBUG("surfaceChanged: holder dif");
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		T.DEBUG("surfaceCreated:" + holder);
		if (holder != mSurfaceHolder) {
			T.DEBUG("surfaceCreated: holder dif");
		}

		// startAppThread does nothing while the loop is already running, so a repeated creation
		// does not start a second loop.
		app.startAppThread();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		T.DEBUG("surfaceDestroyed:" + holder);
		if (holder != mSurfaceHolder) {
			T.DEBUG("surfaceDestroyed: holder dif");
		}

		app.stopAppThread();
		boolean flag = true;
		// Retries the join until it finishes without interruption, so this callback returns only
		// after the loop thread has ended and can no longer draw.
		while (flag) {
			try {
				app.join();
				flag = false;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		T.DEBUG("surfaceDestroyed: over");

	}

	public void repaint() {
		Draw();
	}

	public boolean isDoPainting() {
		return painting == 1;
	}

	public static boolean bolSurfaceCreated;

}
