/*
 * Static drawing helpers that act on the Canvas and Paint held by a GraphicsWrap. Most shape and
 * image calls change the paint's style, alpha or anti-aliasing and set them back afterwards.
 * setColor, setFontSize and enableFontBold change the paint for later calls. An x or y of 999 in
 * drawString and in the four- and five-argument drawImage means centre on the T.SCREENW by
 * T.SCREENH screen. The static rectf and matrix are reused by every call rather than allocated per
 * draw.
 */
package platform.uibase;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;

import app.ui.TextView;
import app.util.T;

public class CanvasImpl {
	public static int fontSize;
	public static int fontLarge40 = 40;
	// 游戏中使用的字号
	public static int gameFont = 25;
	// 字颜色
	public static int fontColor = 0x440000;
	private static RectF rectf = new RectF();
	static Matrix matrix = new Matrix();

	/**
	 * The top byte is forced to ff, so a 24-bit RGB value draws opaque: 0x440000 becomes
	 * 0xff440000. Any alpha bits passed in are overwritten.
	 */
	public static void setColor(GraphicsWrap gw, int c) {
		// 3 bytes
		gw.getPaint().setColor(0xff000000 | c);
	}

	public static void drawString(GraphicsWrap gw, String str, int x, int y) {
		// 999 centres the text horizontally using its measured width.
		x = x == 999 ? (T.SCREENW - stringWidth(gw, str)) / 2 : x;
		y = y == 999 ? ((T.SCREENH - getFontHeight(gw)) / 2) : y;
		Canvas g = gw.getGraphics();
		gw.getPaint().setAntiAlias(true);
		// y is treated as the top of the text. Ascent is negative, so subtracting it moves the
		// baseline down by the ascent, plus 3 pixels.
		g.drawText(str, x, y - gw.getPaint().getFontMetrics().ascent + 3, gw.getPaint());
		// Anti-aliasing is turned off afterwards, whatever it was before the call.
		gw.getPaint().setAntiAlias(false);
	}

	public static void setClip(GraphicsWrap gw, int x, int y, int w, int h) {
		Canvas g = gw.getGraphics();
		// REPLACE discards the previous clip instead of intersecting with it, so a later call can
		// widen the area again, as setFull does.
		g.clipRect(x, y, x + w, y + h, Region.Op.REPLACE);
	}

	public static void drawRect(GraphicsWrap gw, int x, int y, int w, int h) {
		Canvas g = gw.getGraphics();
		Paint paint = gw.getPaint();
		Paint.Style save_style = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		g.drawRect(x, y, x + w, y + h, paint);
		paint.setStyle(save_style);

	}

	public static void drawRoundRect(GraphicsWrap gw, int x, int y, int w, int h, int arcHeight) {
		Canvas g = gw.getGraphics();
		Paint paint = gw.getPaint();
		Paint.Style save_style = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		rectf.set(x, y, x + w, y + h);
		// arcHeight is used directly as both corner radii, whereas fillRoundRect halves it.
		g.drawRoundRect(rectf, arcHeight, arcHeight, paint);
		paint.setStyle(save_style);
	}

	public static void fillRect(GraphicsWrap gw, int x, int y, int w, int h, int alpha) {
		Paint paint = gw.getPaint();
		int save_alpha = paint.getAlpha();
		Paint.Style save_style = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		Canvas g = gw.getGraphics();
		// alpha is a percentage: 50 becomes 50 * 255 / 100 = 127. At 100 the paint's current alpha
		// is kept instead of being forced to 255.
		if (alpha != 100) {
			int alphaf = alpha * 255 / 100;
			paint.setAlpha(alphaf);
		}
		// w and h are sizes, as in drawRect; the canvas takes the right and bottom edges.
		g.drawRect(x, y, x + w, y + h, paint);
		paint.setAlpha(save_alpha);
		paint.setStyle(save_style);
	}

	public static void fillRect(GraphicsWrap gw, int x, int y, int w, int h) {
		fillRect(gw, x, y, w, h, 100);
	}

	/**
	 * @param alpha
	 *            0 - 100
	 */
	public static void fillRoundRect(GraphicsWrap gw, int x, int y, int w, int h, int arcHeight, int alpha) {
		// Half of arcHeight is the corner radius, so 20 gives 10.
		int radius = arcHeight / 2;
		Paint paint = gw.getPaint();
		int save_alpha = paint.getAlpha();
		Paint.Style save_style = paint.getStyle();
		boolean bolAnti = paint.isAntiAlias();
		paint.setStyle(Paint.Style.FILL);
		Canvas g = gw.getGraphics();
		if (alpha != 100) {
			int alphaf = alpha * 255 / 100;
			paint.setAlpha(alphaf);
		}
		// Anti-aliasing is forced on for smooth corners and restored below along with alpha and
		// style.
		paint.setAntiAlias(true);
		rectf.set(x, y, x + w, y + h);
		g.drawRoundRect(rectf, radius, radius, paint);
		paint.setAlpha(save_alpha);
		paint.setStyle(save_style);
		paint.setAntiAlias(bolAnti);
	}

	public static void fillRoundRect(GraphicsWrap gw, int x, int y, int w, int h, int arcHeight) {
		fillRoundRect(gw, x, y, w, h, arcHeight, 100);
	}

	public static void drawLine(GraphicsWrap gw, int x1, int y1, int x2, int y2) {
		Canvas g = gw.getGraphics();
		Paint paint = gw.getPaint();
		g.drawLine(x1, y1, x2, y2, paint);
	}

	public static void DrawIcon(GraphicsWrap gw, ImageImpl img, int x, int y, int w, int h, int x1, int y1) {
		// Clips to the w by h box at x,y and shifts the image back by x1,y1, so the region of img
		// starting at x1,y1 appears in the box: x 100 with x1 32 draws the image at 68. The clip
		// stays set afterwards until setFull widens it again.
		setClip(gw, x, y, w, h);
		drawImage(gw, img, x - x1, y - y1);
	}

	public static void setFull(GraphicsWrap gw) {
		// Clips to the larger of the screen size and the display size on each axis.
		setClip(gw, 0, 0, T.SCREENW > T.DISPLAY_WIDTH ? T.SCREENW : T.DISPLAY_WIDTH, T.SCREENH > T.DISPLAY_HEIGHT ? T.SCREENH : T.DISPLAY_HEIGHT);
	}

	public static int stringWidth(GraphicsWrap gw, String str) {
		// A null string measures 0; fractional widths are truncated.
		return str == null ? 0 : (int) gw.getPaint().measureText(str);
	}

	/**
	 * 计算TexView的宽度和高度.
	 */
	public static void countTextViewWidthHeight(TextView tv) {
		if (tv == null || tv.getText() == null) {
			T.DEBUG("err");
		}

		// A throwaway 1 by 1 image supplies a fresh paint, so measuring leaves the shared canvas
		// and buffer paints untouched.
		ImageImpl img = new ImageImpl(1, 1, false);
		GraphicsWrap gw = GraphicsWrap.makeGraphicsWrap(img);
		
		// 获得画笔的引用
		Paint paint = gw.getPaint();
		// 设置字体
		paint.setTextSize(tv.getTextSize());
		paint.setFakeBoldText(tv.bolBold);
		// 测量文字宽度
		int ww = (int) Math.ceil(paint.measureText(tv.getText()));
		tv.setWidth(ww);

		int ascent = (int) Math.ceil(-paint.ascent()); // 上升
		int descent = (int) Math.ceil(paint.descent()); // 下降
		tv.setHeight(ascent + descent);
	}


	public static void setFontSize(GraphicsWrap gw, int size) {
		Paint paint = gw.getPaint();
		paint.setTextSize(size);
	}

	public static int getFontHeight(GraphicsWrap gw) {
		Paint paint = gw.getPaint();
		// Fills a metrics object from the paint and returns the font's recommended line spacing in
		// pixels.
		return paint.getFontMetricsInt(paint.getFontMetricsInt());
	}

	public static int getFontSize(GraphicsWrap gw) {
		Paint paint = gw.getPaint();
		return (int) paint.getTextSize();
	}

	public static void drawImage(GraphicsWrap gw, ImageImpl img, int x, int y) {
		if (img != null) {
			x = x == 999 ? ((T.SCREENW - img.getWidth()) / 2) : x;
			y = y == 999 ? ((T.SCREENH - img.getHeight()) / 2) : y;
			Paint paint = gw.getPaint();
			Canvas g = gw.getGraphics();
			g.drawBitmap(img.getImage(), x, y, paint);
		} else {
			T.DEBUG("null img");
		}
	}

	public static void drawImage(GraphicsWrap gw, ImageImpl imgBuffer, ImageImpl img, int x, int y) {
		if (img != null) {
			x = x == 999 ? ((T.SCREENW - img.getWidth()) / 2) : x;
			y = y == 999 ? ((T.SCREENH - img.getHeight()) / 2) : y;
			// Draws onto imgBuffer's bitmap with a new dithering paint; the canvas and paint of gw
			// are not touched.
			Canvas gg = new Canvas(imgBuffer.getImage());
			gg.drawBitmap(img.getImage(), x, y, new Paint(Paint.DITHER_FLAG));
		} else {
			T.DEBUG("null img");
		}
	}

	/**
	 * 旋转中心为图片中心点
	 * 
	 * @param alpha
	 *            0-100
	 */
	public static void drawImage(GraphicsWrap gw, ImageImpl img, int x, int y, int intScaleX, int intScaleY, int alpha, int rotate, boolean bolMirroX, boolean bolMirroY) {
		if (img == null) {
			T.DEBUG("img null");
			return;
		}
		int imgWidth = img.getWidth();
		int imgHeight = img.getHeight();
		drawImage(gw, img, x, y, intScaleX, intScaleY, alpha, rotate, bolMirroX, bolMirroY, imgWidth / 2, imgHeight / 2);
	}

	
	public static void drawImage(GraphicsWrap gw, ImageImpl img, int x, int y, int intScaleX, int intScaleY, int alpha, int rotate, boolean bolMirroX, boolean bolMirroY, int rotateX, int rotateY) {
		Paint paint = gw.getPaint();
		Canvas g = gw.getGraphics();
		
		int oldAlpha = paint.getAlpha();
		
		// alpha 0 to 100 maps to 0 to 255, so 40 gives 102. The old value is restored after
		// drawing.
		paint.setAlpha((255 * alpha) / 100);
		matrix.reset();
		
		float scaleX = intScaleX / 100.0f;
		float scaleY = intScaleY / 100.0f;
		
		if (bolMirroX) {
			// A negative scale mirrors around the image's left edge, so x moves right by the
			// scaled width to keep the image in place: a 40-pixel image at 150 is 60 wide and
			// still spans x to x+60.
			int width = img.getWidth() * intScaleX / 100;
			// 水平翻转
			scaleX *= -1;
			x += width;
		}
		if (bolMirroY) {
			int height = img.getHeight() * intScaleY / 100;
			// 垂直翻转
			scaleY *= -1;
			y += height;
		}
		// The rotation is prepended, so it happens in unscaled image coordinates around
		// rotateX,rotateY, before the scale and the final translation to x,y.
		matrix.setScale(scaleX, scaleY);
		if (rotate != 0) {
			// 沿指定中心点旋转
			matrix.preRotate(rotate, rotateX, rotateY);
		}
		matrix.postTranslate(x, y);
		g.drawBitmap(img.getImage(), matrix, paint);
		paint.setAlpha(oldAlpha);
	}


	public static ImageImpl makeImage(ImageImpl img, int intScaleX, int intScaleY, int alpha, int rotate, boolean bolMirroX, boolean bolMirroY) {
		// Sizes are rounded up: width 33 at 150 is 4950, which leaves a remainder of 50 and gives
		// 50.
		int newWidth = img.getWidth() * intScaleX;
		if (newWidth % 100 == 0) {
			newWidth = newWidth / 100;
		} else {
			newWidth = newWidth / 100 + 1;
		}
		int newHeight = img.getHeight() * intScaleY;
		if (newHeight % 100 == 0) {
			newHeight = newHeight / 100;
		} else {
			newHeight = newHeight / 100 + 1;
		}
		// 创建gw
		ImageImpl re = new ImageImpl(newWidth, newHeight, true);
		GraphicsWrap gw = GraphicsWrap.makeGraphicsWrap(re);

		// The new ARGB image gets its own filtering, dithering paint, and the source is drawn at
		// its origin.
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG
				| Paint.DITHER_FLAG);
		gw.setPaint(paint);

		drawImage(gw, img, 0, 0, intScaleX, intScaleY, alpha, rotate, bolMirroX, bolMirroY);
		return re;
	}

	
	public static void drawImageCenter(GraphicsWrap gw, ImageImpl img, int x, int y) {
		int w = img.getWidth();
		int h = img.getHeight();
		// x,y is the centre; with an odd size the extra pixel falls to the right and below.
		drawImage(gw, img, x - w / 2, y - h / 2);
	}

	public static void enableFontBold(GraphicsWrap gw, boolean b) {
		gw.getPaint().setFakeBoldText(b);
	}

	public static void drawDialogMask(GraphicsWrap gw) {
		Paint paint = gw.getPaint();
		Canvas g = gw.getGraphics();
		paint.setColor(0xff000000);
		// 153 of 255 is 60% opacity over the whole screen. Afterwards the paint stays black and
		// FILL, with alpha 255.
		paint.setAlpha(153);
		paint.setStyle(Paint.Style.FILL);
		g.drawRect(0, 0, T.SCREENW, T.SCREENH, paint);
		paint.setAlpha(255);
	}
}
