/*
 * Scrollable vertical list of ShowObject items with touch selection and momentum scrolling. The
 * touch callbacks pointerPressed, pointerDragged and pointerReleased update selectedIndex and
 * dragHeight. Through setTouched they also update oldDragHeight and a fling speed. Each show call
 * restacks the items from those offsets with resetObjectsXY, draws the ones overlapping the
 * viewport, and advances the fling or elastic return by one frame. The scroll position is
 * oldDragHeight plus the live dragHeight, so drawing and touch handling work on the same fields.
 */
package app.ui;

import app.io.Mouse;
import app.io.TouchListener;
import app.util.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import platform.uibase.CanvasImpl;
import platform.uibase.GraphicsWrap;

public class ListView extends ShowObject implements TouchListener {
	public boolean bolDraging; // 是否在翻页
	public int dragHeight; // 滑动的距离，在pointerReleased后变为0
	public int oldDragHeight;
	public long touchListTime;
	List<ShowObject> newObjects;
	/**
	 * 列表中所有item的高度及间距之和
	 */
	private int allContentHeight;
	/**
	 * 滑行速度
	 */
	private int speed;
	List<ShowObject> objects;
	/**
	 * Vertical gap in pixels between consecutive items; resetObjectsXY adds it once for each item
	 * after the first.
	 */
	public int itemOffset;
	private int selectedIndex;

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public ShowObject getSelectedObject() {
		return T.bolInside(selectedIndex, 0, objects.size() - 1, true) ? objects
				.get(selectedIndex) : null;
	}

	/**
	 * Marks a drag in progress and stores the current drag offset; touchListTime is stamped only
	 * when it is 0, so the fling timer keeps the start of the gesture.
	 */
	public void setMoveHeight(int moveHeight) {
		bolDraging = true;
		this.dragHeight = moveHeight;
		if (touchListTime == 0)
			touchListTime = System.currentTimeMillis();
	}

	public List<ShowObject> getObjects() {
		return objects;
	}

	public void setObject(List<ShowObject> newObjects) {
		this.newObjects = newObjects;
	}

	public void turnToLast() {
	}

	@Override
	public void pointerPressed(int xx, int yy) {
		// Only a press inside the list's own bounds starts a touch; the first item hit becomes
		// selected, and if no item is hit selectedIndex keeps its earlier value.
		boolean bol = T.Contains(x, y, getWidth(), getHeight(), xx, yy);
		if (bol) {
			setTouched(bol);
			for (int i = 0; i < objects.size(); i++) {
				boolean re = T.checkTouchShowObject(objects.get(i), xx, yy);
				if (re) {
					selectedIndex = i;
					break;
				}
			}
		}
		T.UIDEBUG("listview pressed:" + selectedIndex + " " + bol);
	}

	public void setTouched(boolean bol) {
		bolTouched = bol;
		if (bol) {
			speed = 0;
			bolDraging = false;
			dragHeight = 0;
			touchListTime = System.currentTimeMillis();
		} else {
			bolDraging = false;
			// 这个响应时间短，一般算速度
			long dragTime = System.currentTimeMillis() - touchListTime;
			touchListTime = 0;
			// The finished drag is folded into the committed offset before dragHeight is zeroed,
			// so the list stays where the finger left it.
			oldDragHeight += dragHeight;
			// 是否是滑动，滑动才需要调整速度,距离要比较大而且时间更短
			int absDrag = Math.abs(dragHeight);
			// A fling needs more than 40 px in under 300 ms; speed is pixels per 100 ms, e.g. 90
			// px in 150 ms gives 90*100/150 = 60, which show then decays.
			if (dragTime < 300 && absDrag > 40)
				speed = (int) (dragHeight * 100 / dragTime);
			dragHeight = 0;
		}
	}

	public void setWH(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public ListView() {
		type = LISTVIEW;
		allContentHeight = 0;
		objects = new ArrayList<ShowObject>();
		itemOffset = 6;
		bolTouchable = true;
		touchListener = this;
	}

	public void addObejct(ShowObject ob) {
		objects.add(ob);
	}

	public void clear() {
		speed = oldDragHeight = 0;
		bolDraging = false;
		dragHeight = 0;
		objects.clear();
	}

	/**
	 * 重置所有item的位置，并重新计算内容高度
	 */
	public void resetObjectsXY() {
		allContentHeight = 0;
		for (int i = 0; i < objects.size(); i++) {
			ShowObject so = objects.get(i);
			allContentHeight += so.getHeight();
			if (i == 0) {
				// The first item sits at the top shifted up by the total scroll; with item heights
				// of 40 and itemOffset 6, three items give allContentHeight 40*3 + 6*2 = 132.
				so.setXY(x, y - oldDragHeight - dragHeight);
			} else {
				ShowObject upSo = objects.get(i - 1);
				so.setXY(x, upSo.getY() + upSo.getHeight() + itemOffset);
				allContentHeight += itemOffset;
			}
		}
	}

	public int show_type;

	@Override
	public void show(GraphicsWrap gw) {
		if (show_type == 1)
			return;
		if (!bolVisible)
			return;
		CanvasImpl.setColor(gw, 0x00ffff00);
		if (objects.isEmpty()) {
			CanvasImpl.drawRect(gw, x, y, width, height);
			CanvasImpl.setColor(gw, 0x00ff0000);
			String str = "空";
			CanvasImpl.drawString(gw, str, x
					+ (width - CanvasImpl.stringWidth(gw, str)) / 2, y
					+ (height - CanvasImpl.getFontHeight(gw)) / 2);
		} else {
			ShowObject firstSo = objects.get(0);
			ShowObject lastSo = objects.get(objects.size() - 1);
			CanvasImpl.setClip(gw, x, y, width, height);

			// Positions must be rebuilt before the visibility test and the bounce checks below,
			// which read getY of the first and last items.
			resetObjectsXY();

			for (int i = 0; i < objects.size(); i++) {
				ShowObject object = objects.get(i);
				// 如果所有内容未超过高度，不相对偏移
				if (allContentHeight <= height) {
					object.show(gw);
				} else {
					// 只显示在可见范围内的item
					if (object.getY() <= y + height
							&& object.getY() + object.getHeight() > y) {
						object.show(gw);
					}
				}
			}
			// 如果是自动回弹，调整每次滑动的距离，直到回到范围内
			if (allContentHeight > height && !bolDraging) {
				{
					// With no fling the overshoot is halved each frame: a first item 40 px below
					// the top leaves oldDragHeight at -40, then -20, -10 and so on toward 0; at
					// the bottom the offset moves halfway toward allContentHeight - height each
					// frame.
					if (speed == 0) {
						if (firstSo.getY() > y) {
							oldDragHeight = (y - firstSo.getY()) / 2;
						} else if (lastSo.getY() + lastSo.getHeight() < y
								+ height) {
							oldDragHeight = (allContentHeight - height + oldDragHeight) / 2;
						}
					} else {
						// Reaching either edge mid-fling drops speed to 1, which the check below
						// turns into 0, so the next frame starts the elastic return.
						if (firstSo.getY() > y) {
							speed = 1;
						} else if (lastSo.getY() + lastSo.getHeight() < y
								+ height) {
							speed = 1;
						} else {
							// Applies one frame of fling and then cuts the speed by a fifth, e.g.
							// 60, 48, 38, 30, until it falls under 4 and stops.
							setMoveHeight(speed);
							bolDraging = false;
							speed = speed * 4 / 5;
							oldDragHeight += dragHeight;
							dragHeight = 0;
						}
						if (Math.abs(speed) < 4) {
							speed = 0;
							dragHeight = 0;
						}
					}
				}
			}
			// Restores the full clip set before drawing the items.
			CanvasImpl.setFull(gw);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (allContentHeight > height) {
			// Distance from the drag start, positive when the finger moves up; moving more than 6
			// px clears the selection so a scroll is not taken as a tap.
			int moveDis = Mouse.motionStartY - y;
			if (bolTouched) {
				setMoveHeight(moveDis);
				if (Math.abs(moveDis) > 6)
					selectedIndex = -1;
			}
		}
	}

	@Override
	public void pointerReleased(int xx, int yy) {
		T.UIDEBUG("listview released:" + selectedIndex);
		if (bolTouched) {
			setTouched(false);
			if (selectedIndex == -1)
				return;
			// A selection survives only when the release lands on the same item as the press;
			// otherwise selectedIndex becomes -1.
			int releasedIndex = -1;
			for (int i = 0; i < objects.size(); i++) {
				boolean re = T.checkTouchShowObject(objects.get(i), xx, yy);
				if (re) {
					releasedIndex = i;
					break;
				}
			}
			if (selectedIndex != releasedIndex)
				selectedIndex = -1;
		}
	}

	@Override
	public JSONObject toJSONObject() {
		// Saves only the frame and name; the items are not written, and type comes from the
		// constructor on load.
		JSONObject re = new JSONObject();
		try {
			re.put("t", type);
			re.put("x", x);
			re.put("y", y);
			re.put("w", width);
			re.put("h", height);
			if (strName != null)
				re.put("name", strName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return re;
	}

	@Override
	public void readJSONObject(JSONObject json) throws JSONException {
		// getInt throws JSONException when x, y, w or h is missing, while name is optional.
		x = json.getInt("x");
		y = json.getInt("y");
		width = json.getInt("w");
		height = json.getInt("h");
		strName = json.optString("name", null);
	}
}
