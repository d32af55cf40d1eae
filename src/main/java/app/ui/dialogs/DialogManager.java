/*
 * Keeps a static stack of open dialogs, with the last list entry on top. Only the top dialog is
 * drawn and gets presses, releases and back presses. Opening the first dialog renders the current
 * screen's views into a screen-sized background image, which is freed when the stack empties.
 */
package app.ui.dialogs;

import app.logic.Application;
import app.logic.screen.ShowScreen;
import app.ui.RectView;
import app.ui.ShowObject;
import app.ui.UIView;
import app.util.T;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import platform.uibase.GraphicsWrap;
import platform.uibase.ImageImpl;

public class DialogManager {

	public static List<Dialog> dialogs = new LinkedList<Dialog>();
	public static ImageImpl imgBackground;

	public synchronized static void addDialog(Dialog d) {
		if (dialogs.isEmpty()) {
			// 渲染dialog后面的image
			ShowScreen screen = Application.instance.getCurScreen();
			UIView ui = screen.getUiView();
			List<ShowObject> views = ui.getViews();
			if (!views.isEmpty()) {
				ImageImpl imgTemp = new ImageImpl(T.SCREENW,
						T.SCREENH, true);
				imgTemp.renderBufferImage(views);

				// A black rectangle at alpha 70 is drawn straight onto the graphics buffer to dim
				// what lies behind the dialog.
				RectView rv = new RectView();
				rv.setWidth(T.SCREENW);
				rv.setHeight(T.SCREENH);
				rv.fillColor = 0x00000000;
				rv.alpha = 70;
				rv.show(GraphicsWrap.getGraphicsBuffer());

				imgBackground = imgTemp;
			}
		}
		dialogs.add(d);

	}

	public static void removeDialog(Dialog dialog) {
		dialogs.remove(dialog);
	}

	public static Dialog getTopDialog() {
		Dialog dialog = null;
		if (dialogs.isEmpty()) {
		} else {
			try {
				dialog = dialogs.get(dialogs.size() - 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dialog;
	}

	public static void showDialog(GraphicsWrap gw) {
		if (dialogs.isEmpty()) {
		} else {
			try {
				Dialog dialog = dialogs.get(dialogs.size() - 1);
				if (dialog != null)
					dialog.drawScreen(gw);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static Dialog closeTopDialog() {
		Dialog dialog;
		if (dialogs.isEmpty())
			dialog = null;
		else {
			dialog = dialogs.get(dialogs.size() - 1);
			dialogs.remove(dialog);
			// The background is kept until the last dialog closes, since lower dialogs still sit
			// on it.
			if (dialogs.isEmpty() && imgBackground != null) {
				imgBackground.cleanImage();
				imgBackground = null;
			}
			dialog.release();
		}
		return dialog;
	}

	public static void closeAllDialog() {
		for (Iterator<Dialog> i = dialogs.iterator(); i.hasNext();) {
			Dialog d = i.next();
			d.release();
		}
		dialogs.clear();
		if (imgBackground != null) {
			imgBackground.cleanImage();
			imgBackground = null;
		}
	}

	public static boolean hasDialog() {
		return !dialogs.isEmpty();
	}

	public static void pointerPressed(int x, int y) {
		if (dialogs.isEmpty()) {
		} else {
			Dialog dialog = dialogs.get(dialogs.size() - 1);
			dialog.pointerPressed(x, y);
		}
	}

	public static void pointerReleased(int x, int y) {
		if (dialogs.isEmpty()) {
		} else {
			Dialog dialog = dialogs.get(dialogs.size() - 1);
			dialog.pointerReleased(x, y);
		}
	}

	public static void pressBack() {
		if (dialogs.isEmpty()) {
		} else {
			try {
				Dialog dialog = dialogs.get(dialogs.size() - 1);
				if (dialog != null)
					dialog.pressBack();
			} catch (Exception e) {

			}
		}
	}

	public static void centerDialog(Dialog dialog, String bjName) {
		UIView uiView = dialog.getUiView();
		// A child named bjName must exist, and its size sets the offset. With a 480 wide screen
		// and a 400 wide background the view goes to x 40, and every child is moved by 40 into
		// screen coordinates, so centring one dialog twice shifts it twice.
		ShowObject so = uiView.findShowObject(bjName);
		uiView.setXY((T.SCREENW - so.getWidth()) / 2,
				(T.SCREENH - so.getHeight()) / 2);
		for (ShowObject s : uiView.getViews())
			s.setXY(s.getX() + uiView.getX(), s.getY() + uiView.getY());
	}
}
