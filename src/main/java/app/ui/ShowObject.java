/*
 * Abstract base for every drawable UI element, holding its position, size, visibility, touch
 * state, click listener and JSON save and load hooks. Subclasses set type to one of the constants
 * below, implement show, and override toJSONObject and readJSONObject. getShowObjectTypeString
 * turns a type into a name for log lines. When bolUseContainer is set, getWidth and getHeight
 * report the container size instead of the element's own width and height.
 */
package app.ui;

import app.io.TouchListener;
import app.util.T;

import org.json.JSONException;
import org.json.JSONObject;

import platform.uibase.GraphicsWrap;

// 所有显示UI类
public abstract class ShowObject {

	public static final int TEXTVIEW = 0;
	public static final int IMAGEVIEW = 1;
	public static final int BUTTONVIEW = 2;
	public static final int LISTVIEW = 3;
	public static final int UIVIEW = 4;
	public static final int TEXTBOX = 5;
	public static final int INPUTVIEW = 6;
	public static final int RECTVIEW = 7;
	public static final int TABVIEW = 8;
	public static final int IMAGENUMVIEW = 9;
	public static final int PROGRESSVIEW = 10;
	public static final int ANIVIEW = 11;

	/**
	 * Unknown values return "no found", and TEXTBOX is reported as TEXTBOXVIEW.
	 */
	public static String getShowObjectTypeString(int t) {
		String re = "no found";
		switch (t) {
		case TEXTVIEW:
			re = "TEXTVIEW";
			break;
		case IMAGEVIEW:
			re = "IMAGEVIEW";
			break;
		case BUTTONVIEW:
			re = "BUTTONVIEW";
			break;
		case LISTVIEW:
			re = "LISTVIEW";
			break;
		case UIVIEW:
			re = "UIVIEW";
			break;
		case TEXTBOX:
			re = "TEXTBOXVIEW";
			break;
		case INPUTVIEW:
			re = "INPUTVIEW";
			break;
		case RECTVIEW:
			re = "RECTVIEW";
			break;
		case TABVIEW:
			re = "TABVIEW";
			break;
		case IMAGENUMVIEW:
			re = "IMAGENUMVIEW";
			break;
		case PROGRESSVIEW:
			re = "PROGRESSVIEW";
			break;
		case ANIVIEW:
			re = "ANIVIEW";
			break;
		}
		return re;
	}

	// 控件类型
	public int type;

	// 是否显示
	protected boolean bolVisible = true;
	public boolean bolUseContainer;

	public boolean bolTouchable = false;
	/**
	 * Package-private so ListView can set it in setTouched and read it in pointerDragged and
	 * pointerReleased.
	 */
	boolean bolTouched = false;
	int containerWidth, containerHeight;

	public boolean isBolTouched() {
		return bolTouched;
	}

	public int getContainerWidth() {
		return containerWidth;
	}

	public void setContainerWidth(int containerWidth) {
		this.containerWidth = containerWidth;
	}

	public int getContainerHeight() {
		return containerHeight;
	}

	public void setContainerHeight(int containerHeight) {
		this.containerHeight = containerHeight;
	}

	/**
	 * Turning the container on copies the current width and height into any container dimension
	 * still at 0, so getWidth and getHeight do not suddenly report 0.
	 */
	public void setUseContainer(boolean bol) {
		this.bolUseContainer = bol;
		if (bolUseContainer) {
			if (containerWidth == 0)
				containerWidth = width;
			if (containerHeight == 0)
				containerHeight = height;
		}
	}

	public boolean isVisible() {
		return bolVisible;
	}

	public void setVisible(boolean bolVisible) {
		this.bolVisible = bolVisible;
	}

	protected int width;

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	protected int height;

	public int getWidth() {
		// ListView reads these sizes for hit-testing and stacking items, so with the container on,
		// the container size governs layout rather than width and height.
		return bolUseContainer ? containerWidth : width;
	}

	public int getHeight() {
		return bolUseContainer ? containerHeight : height;
	}

	public abstract void show(GraphicsWrap gw);

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	protected int x, y;

	public void setXY(int xx, int yy) {
		this.x = xx;
		this.y = yy;
	}

	/**
	 * 点击事件
	 */
	private OnClickListener onClickListener;

	public void setOnClickListener(OnClickListener c) {
		onClickListener = c;
	}

	/**
	 * Moves the element before drawing, so the new position stays after the call.
	 */
	public void show(GraphicsWrap gw, int x, int y) {
		this.setXY(x, y);
		this.show(gw);
	}

	/**
	 * 释放资源 ， 一般不需要
	 */
	public void clean() {

	}

	public void performClick() {
		// Does nothing when no listener has been set.
		if (onClickListener != null) {
			onClickListener.onClick(this);
		}
	}

	public interface OnClickListener {
		public void onClick(ShowObject ob);
	}

	@Override
	public ShowObject clone() {
		return null;
	}

	public String strName;

	/**
	 * 保存时用
	 */
	public JSONObject toJSONObject() {
		return null;
	}

	/**
	 * 加载时用
	 */
	public void readJSONObject(JSONObject json) throws JSONException {
	}

	/**
	 * 重新加载
	 */
	public void reload() throws Exception {
	}

	public boolean bolBottom, bolRight, bolYCenter, bolXCenter;

	public void makeView() {

	}

	public int gravity;
	public JSONObject jsonObject;
	int[] colorsArray;

	public int objectID;

	public TouchListener touchListener;

	private UIView uiView;

	public void setUIView(UIView v) {
		uiView = v;
	}

	public UIView getUIView() {
		return uiView;
	}

	public void touchEvent(boolean isTouch) {
		// Only touchable views record the touch state; others just log the attempt.
		if (bolTouchable) {
			bolTouched = isTouch;
			T.UIDEBUG("touch view " + strName + " " + isTouch);
		} else {
			T.UIDEBUG(strName + " not toucheable");
		}
	}

}
