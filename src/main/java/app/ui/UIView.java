/*
 * Combines a list of ShowObjects, loaded from a UI file named in JSON, into one view that is drawn
 * as a single image. readJSONObject or setViews supply the children. makeView builds each child,
 * then makeImage renders them into a buffer sized to their bounding box and applies any transform.
 * findShowObject and checkTouch walk the same list and recurse into nested views, the first by
 * name and the second by position.
 */
package app.ui;

import app.util.ShowUtil;
import app.util.T;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import platform.uibase.CanvasImpl;
import platform.uibase.ImageImpl;

/*
 * UI view 可以将ShowObject，使用json定义
 */
public class UIView extends ImageView {

	public UIView() {
		type = UIVIEW;
	}

	public void setViews(List<ShowObject> views) {
		// The list is stored as given, so later changes by the caller show up here; each child is
		// given this view as its holder.
		T.UIDEBUG(strName + " setUIView");
		this.views = views;
		for (ShowObject so : views) {
			T.UIDEBUG("setUIView " + so.strName + " " + strName);
			so.setUIView(this);
		}
	}

	public List<ShowObject> getViews() {
		return views;
	}

	public void makeImage() {
		// Starting at 10 makes 10 by 10 the smallest size; extents are measured from the origin,
		// so a child at x 20 with width 50 gives width 70.
		width = 10;
		height = 10;
		// make view image
		if (!views.isEmpty()) {
			for (int i = 0; i < views.size(); i++) {
				ShowObject so = views.get(i);
				if (so.getX() + so.getWidth() > width)
					width = so.getX() + so.getWidth();
				if (so.getY() + so.getHeight() > height)
					height = so.getY() + so.getHeight();
				T.UIDEBUG(so.strName + " " + so.toString());
			}
			T.UIDEBUG("imgBuffer:" + width + " " + height);
			ImageImpl imgBuffer = new ImageImpl(width, height, true);
			if (strName != null)
				imgBuffer.setFileName(strName);
			else
				imgBuffer.setFileName("uiview");
			imgBuffer.renderBufferImage(views);
			// 直接渲染image
			image = imgBuffer;
		}
		if (scaleX != 100 || scaleY != 100 || alpha != 100 || rotate != 0
				|| bolMirroX || bolMirroY) {
			T.UIDEBUG(strName + " 应用配置 " + scaleX);
			ImageImpl tempImg = CanvasImpl.makeImage(image, scaleX, scaleY,
					alpha, rotate, bolMirroX, bolMirroY);
			tempImg.setFileName(image.getFileName());
			image = tempImg;
		}
		// Size is read back from the final image, so scaling the buffer also changes this view's
		// width and height.
		imageWidth = image.getWidth();
		imageHeight = image.getHeight();
		width = imageWidth;
		height = imageHeight;
	}

	private long startTime;

	@Override
	public void makeView() {
		startTime = System.currentTimeMillis();
		T.UIDEBUG(strName + " makeView");
		if (strName != null && strName.equals("phb-bj"))
			T.DEBUG("xx");
		// Children must build first, because makeImage reads their positions and sizes and renders
		// them.
		for (ShowObject so : views) {
			so.makeView();
		}
		makeImage();
		T.UIDEBUG(getShowObjectTypeString(type) + " " + strName + " makeView "
				+ (System.currentTimeMillis() - startTime));
	}

	// UI view 保存ShowObject
	List<ShowObject> views;

	@Override
	public JSONObject toJSONObject() {
		// The type key is rewritten as UIVIEW and the image gives way to the UI file name, which
		// readJSONObject uses to rebuild the children; exceptions are dropped and the JSON built
		// so far is returned.
		JSONObject json = super.toJSONObject();
		try {
			json.remove("t");
			json.put("t", type);
			json.remove("img");
			json.put("file", uiFileName);
		} catch (Exception e) {
		}
		return json;
	}

	@Override
	public void readJSONObject(JSONObject json) throws JSONException {
		super.readJSONObject(json);
		uiFileName = json.getString("file");
		JSONObject jsonViews = ShowUtil.readUIFileToJSONO(uiFileName);
		setViews(ShowUtil.makeViews(jsonViews));
	}

	public String uiFileName;

	public ShowObject findShowObject(String soName) {
		// This is a depth-first search where the first name match wins. UIVIEW children are
		// searched as UIView, and BUTTONVIEW children through their ButtonView UIView.
		for (Iterator<ShowObject> i = views.iterator(); i.hasNext();) {
			ShowObject so = i.next();
			if (so.strName != null && so.strName.equals(soName))
				return so;
			else {
				if (so.type == UIVIEW) {
					UIView uiV = ((UIView) so);
					ShowObject x = uiV.findShowObject(soName);
					if (x != null)
						return x;
				} else if (so.type == BUTTONVIEW){
					ButtonView bv = (ButtonView) so;
					UIView uix = bv.getUIView();
					if(uix == null)
						continue;
					ShowObject re = uix.findShowObject(soName);
					if(re != null)
						return re;
				}
			}
		}
		return null;
	}

	public ShowObject checkTouch(int xx, int yy) {
		// Later entries are tested first, so among overlapping children the last one in the list
		// wins. A nested UIView is searched with the point moved into its local space, and if
		// nothing inside answers, earlier siblings are still tried. A plain child counts only if
		// touchable.
		for (int i = views.size() - 1; i >= 0; i--) {
			ShowObject so = views.get(i);
			if (T.checkTouchShowObject(so, xx, yy)) {
				if (so instanceof UIView) {
					UIView uiv = (UIView) so;
					ShowObject re = uiv.checkTouch(xx - so.getX(), yy
							- so.getY());
					if (re != null)
						return re;
				} else {
					if (so.bolTouchable)
						return so;
				}

			}
		}
		return null;
	}

	@Override
	public void clean() {
		// The current screen root and dialog root are skipped, so their children survive a clean
		// pass.
		if (this == ShowUtil.uiRoot || this == ShowUtil.uiDialog)
			return;
		for (ShowObject so : views) {
			if (so.type == UIVIEW) {
				UIView uiV = (UIView) so;
				uiV.clean();
			} else
				so.clean();
		}
	}

	@Override
	public void reload() throws Exception {
	}

	@Override
	public UIView clone() {
		// Children are cloned one by one but the rendered image is shared; only position, size and
		// touchability are copied, and the name keeps a new view's default.
		List<ShowObject> copyViews = new LinkedList<ShowObject>();
		for (int i = 0; i < views.size(); i++) {
			copyViews.add(views.get(i).clone());
		}
		UIView uiView = new UIView();
		uiView.setViews(copyViews);
		uiView.image = image;
		uiView.x = x;
		uiView.y = y;
		uiView.width = width;
		uiView.height = height;
		uiView.bolTouchable = bolTouchable;
		return uiView;
	}

	public UIView makeClone(String name) {
		UIView re = clone();
		re.strName = name;
		return re;
	}
}
