/*
 * Base for dialogs built from a UI file. The caller sets the file name, then calls initGUI to
 * build the children, then makeViews to build each child and push the dialog onto DialogManager's
 * stack. One pressed view is tracked from press to release and handed to Application as the
 * clicked view.
 */
package app.ui.dialogs;

import app.io.TouchListener;
import app.logic.Application;
import app.ui.ShowObject;
import app.ui.UIView;
import app.util.ShowUtil;

import java.util.List;

import org.json.JSONObject;

import platform.uibase.GraphicsWrap;

public class Dialog implements TouchListener, ShowObject.OnClickListener {

	protected UIView uiView;
	protected List<ShowObject> views;
	protected ShowObject touchedView;
	protected String uiFileName;

	public UIView getUiView() {
		return uiView;
	}

	public String getUiFileName() {
		return uiFileName;
	}

	public void setUiFileName(String uiFileName) {
		this.uiFileName = uiFileName;
	}

	public void initGUI() {
		JSONObject jsonUIFile = ShowUtil.readUIFileToJSONO(uiFileName);
		views = ShowUtil.makeViews(jsonUIFile);
		uiView = new UIView();
		uiView.setViews(views);
	}

	public void makeViews() {
		// Marking this view as ShowUtil.uiDialog keeps UIView.clean from clearing it.
		ShowUtil.uiDialog = uiView;
		for (ShowObject so : views) {
			so.makeView();
		}
		DialogManager.addDialog(this);
	}

	@Override
	public void pointerPressed(int x, int y) {
		touchedView = uiView.checkTouch(x, y);
		if (touchedView != null) {
			touchedView.touchEvent(true);
		}
	}

	@Override
	public void pointerDragged(int x, int y) {
		if (touchedView != null) {
			// Dragging off the pressed view, or onto empty space, cancels the press, so the
			// release reports nothing.
			if (touchedView != uiView.checkTouch(x, y)) {
				touchedView.touchEvent(false);
				touchedView = null;
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		if (touchedView != null) {
			touchedView.touchEvent(false);
			Application.onClickView = touchedView;
		}
	}

	public void release() {
	}

	public void pressBack() {
		if (bolCancelable)
			DialogManager.closeTopDialog();
	}

	public boolean bolCancelable = false;

	public void touchViewOnClick() {
	}

	public void drawScreen(GraphicsWrap gw) {
		// Each child is drawn directly; the wrapping UIView never renders a combined image here.
		for (ShowObject v : views) {
			v.show(gw);
		}
	}

	@Override
	public void onClick(ShowObject v) {
	}
}
