/*
 * Horizontal progress bar drawn from two images: a background and a fill image centred on it. The
 * fill is clipped to index percent of the background width. makeView must run before show, because
 * it loads progress/<style>_0.png and _1.png into imgs and takes width and height from the first
 * image.
 */
package app.ui;

import org.json.JSONException;
import org.json.JSONObject;

import platform.Platform;
import platform.uibase.CanvasImpl;
import platform.uibase.GraphicsWrap;
import platform.uibase.ImageImpl;

public class ProgressView extends ShowObject {
	public ProgressView() {
		type = PROGRESSVIEW;
		imgs = new ImageImpl[2];
		scale = 100;
		index = 50;
		setStyle(style);
	}

	@Override
	public void makeView() {
		for (int i = 0; i < imgs.length; i++) {
			try {
				imgs[i] = Platform.LoadImage("progress/" + style
						+ "_" + i + ".png");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		scale = 100;
		width = imgs[0].getWidth();
		height = imgs[0].getHeight();
	}

	int style;
	ImageImpl[] imgs;
	int scale, index;

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public void show(GraphicsWrap gw) {
		CanvasImpl.drawImage(gw, imgs[0], x, y);
		// The clip width is index percent of the background, e.g. index 50 on a 200 px image shows
		// 100 px of the fill.
		CanvasImpl.setClip(gw, x, y, imgs[0].getWidth() * index / 100,
				imgs[0].getHeight());
		CanvasImpl.drawImage(gw, imgs[1], x + (imgs[0].getWidth() - imgs[1].getWidth()) / 2, y
				+ (imgs[0].getHeight() - imgs[1].getHeight()) / 2);
		// Restores the full clip so later drawing is not cut off.
		CanvasImpl.setFull(gw);
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("t", type);
			json.put("style", style);
			json.put("x", x);
			json.put("y", y);
			if (strName != null)
				json.put("name", strName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void readJSONObject(JSONObject json) throws JSONException {
		// Only style, position and name are restored; makeView has to run afterwards to load that
		// style's images.
		int s = json.getInt("style");
		setStyle(s);
		x = json.getInt("x");
		y = json.getInt("y");
		strName = json.optString("name", null);
	}

}
