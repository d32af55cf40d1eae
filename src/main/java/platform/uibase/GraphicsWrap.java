/*
 * Pairs a Canvas with the Paint used on it, so CanvasImpl calls can carry both. There are two
 * lazily created shared instances: "canvas", with a bitmap-filtering and dithering paint, and
 * "gwBuffer", with a plain paint. Neither has a Canvas until setGraphics is called, which
 * ImageImpl.renderBufferImage does for the buffer on each render. makeGraphicsWrap builds an
 * unshared, unnamed one that draws into an image.
 */
package platform.uibase;

import android.graphics.Canvas;
import android.graphics.Paint;

public class GraphicsWrap {
	private Canvas graphics;
	private Paint paint;
	private String name;
	private static GraphicsWrap graphicsCanvas;
	private static GraphicsWrap graphicsBuffer;

	public static GraphicsWrap getGraphicsCanvas() {
		if (graphicsCanvas == null) {
			graphicsCanvas = new GraphicsWrap();
			graphicsCanvas.paint = new Paint(Paint.FILTER_BITMAP_FLAG
					| Paint.DITHER_FLAG);
			graphicsCanvas.name = "canvas";
		}
		return graphicsCanvas;
	}
	public static GraphicsWrap getGraphicsBuffer() {
		if (graphicsBuffer == null) {
			graphicsBuffer = new GraphicsWrap();
			graphicsBuffer.paint = new Paint();
			graphicsBuffer.name = "gwBuffer";
		}
		return graphicsBuffer;
	}

	public Canvas getGraphics() {
		return graphics;
	}

	public void setGraphics(Canvas g) {
		this.graphics = g;
	}

	public Paint getPaint() {
		return paint;
	}

	public void setPaint(Paint p) {
		this.paint = p;
	}

	public static GraphicsWrap makeGraphicsWrap(ImageImpl img) {
		Canvas g = new Canvas(img.getImage());
		GraphicsWrap gw = new GraphicsWrap();
		gw.setPaint(new Paint());
		gw.setGraphics(g);
		return gw;
	}
	
	public String getName() {
		return name;
	}
}
