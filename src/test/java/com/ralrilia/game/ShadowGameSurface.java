package com.ralrilia.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part of the surface: Robolectric's holder hands out no canvas and never announces the
 * surface, so this one draws on a 480x800 bitmap and calls surfaceCreated and surfaceDestroyed as
 * Android does when the surface appears and goes.
 */
@Implements(SurfaceView.class)
public class ShadowGameSurface extends ShadowSurfaceView {
	private final CanvasHolder holder = new CanvasHolder();

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public Bitmap getFrame() {
		return holder.frame;
	}

	public void create() {
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	public void destroy() {
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
	}

	static class CanvasHolder extends FakeSurfaceHolder {
		final Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

		@Override
		public Canvas lockCanvas() {
			return new Canvas(frame);
		}
	}
}
