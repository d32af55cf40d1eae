/*
 * Wraps an Android Bitmap, either one decoded from a named file or a blank one created at a given
 * size. renderBufferImage draws a list of ShowObjects into the bitmap through the shared buffer
 * GraphicsWrap. cleanImage drops the bitmap, so later size calls fail.
 */
package platform.uibase;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.ui.ShowObject;

import java.util.List;

public class ImageImpl {
	private Bitmap image;
	private String fileName;

	
	/**
	 * Checked before each object in renderBufferImage; setting it to true stops the loop at the
	 * next object, and nothing here resets it.
	 */
	public boolean bolInteruptRenderBufferImage = false;
	public ImageImpl(Bitmap bitmap, String fileName) {
		this.image = bitmap;
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Bitmap getImage() {
		return image;
	}

	public int getHeight() {
		return image.getHeight();
	}

	public int getWidth() {
		return image.getWidth();
	}

	public ImageImpl(int width, int height, boolean bolAlpha) {
		// Without alpha the bitmap uses RGB_565, which has no transparency and takes two bytes per
		// pixel instead of four.
		image = Bitmap.createBitmap(width, height, bolAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
	}

	public void renderBufferImage(List<ShowObject> views) {
		Canvas g = new Canvas(image);
		GraphicsWrap gw = GraphicsWrap.getGraphicsBuffer();
		// Rebinds the shared buffer wrapper to this bitmap each time, so it draws here until
		// another call rebinds it.
		gw.setGraphics(g);
		for (int i = 0; i < views.size() && !bolInteruptRenderBufferImage; i++) {
			ShowObject so = views.get(i);
			if (so.isVisible()) {
				so.show(gw);
			}
		}
	}

	public void cleanImage() {
		image = null;
	}
}
