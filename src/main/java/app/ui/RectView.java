/*
 * Draws a rectangle in fillColor, either filled using alpha or outlined, and rounded with radius
 * radiux when that is non-zero. Its JSON form writes alpha, colour, the fill flag and the radius
 * only when they differ from the defaults that readJSONObject falls back to.
 */
package app.ui;

import app.util.T;

import org.json.JSONException;
import org.json.JSONObject;

import platform.uibase.CanvasImpl;
import platform.uibase.GraphicsWrap;

public class RectView extends ShowObject {
	public int alpha, fillColor;
	public int radiux;
	public boolean bolFill;

	public RectView() {
		type = RECTVIEW;
		alpha = 100;
		fillColor = 0x00;
		bolFill = true;
	}

	private long startTime;

	@Override
	public void show(GraphicsWrap gw) {
		startTime = System.currentTimeMillis();
		CanvasImpl.setColor(gw, fillColor);
		if (bolFill) {
			// alpha is passed only on the filled paths; outlines ignore it.
			if (radiux == 0)
				CanvasImpl.fillRect(gw, x, y, width, height, alpha);
			else
				CanvasImpl.fillRoundRect(gw, x, y, width, height, radiux, alpha);
		} else {
			if (radiux == 0)
				CanvasImpl.drawRect(gw, x, y, width, height);
			else
				CanvasImpl.drawRoundRect(gw, x, y, width, height, radiux);
		}
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("t", type);
			if (alpha != 100)
				json.put("alpha", alpha);
			if (fillColor != 0x00)
				json.put("c", fillColor);
			if (!bolFill)
				json.put("fill", false);
			if (radiux != 0)
				json.put("radiux", radiux);

			json.put("x", x);
			json.put("y", y);
			// Uses getWidth and getHeight, so the container size is saved when bolUseContainer is
			// set.
			json.put("w", getWidth());
			json.put("h", getHeight());
			// org.json removes the key when strName is null, so the entry is then simply absent.
			json.put("name", strName);
		} catch (Exception s) {
			s.printStackTrace();
		}
		return json;
	}

	@Override
	public void readJSONObject(JSONObject json) throws JSONException {
		long startTime = System.currentTimeMillis();
		alpha = json.optInt("alpha", 100);
		fillColor = json.optInt("c", 0x00);
		bolFill = json.optBoolean("fill", true);
		radiux = json.optInt("radiux", 0);

		x = json.optInt("x");
		y = json.optInt("y");
		// A missing size falls back to 100 by 100, and a missing position falls back to 0.
		width = json.optInt("w", 100);
		height = json.optInt("h", 100);
		strName = json.optString("name", null);
		// Logs how long the read took, measured from the local startTime.
		T.UIDEBUG(ShowObject.getShowObjectTypeString(type) + " " + strName
				+ " readJSONObject " + (System.currentTimeMillis() - startTime));
	}
}
