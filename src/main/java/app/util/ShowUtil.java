/*
 * Builds view trees from JSON layout files in the assets folder, and rebuilds the chain of parent
 * UIViews above a changed view, either on the caller's thread or on a background thread that a
 * newer request can cut short. Both rebuild paths share static flags and set bolNeedRefreshUI when
 * they end. Small helpers fake bold, outlined and shadowed text by drawing the string more than
 * once at one-pixel offsets.
 */
package app.util;

import app.ui.AniView;
import app.ui.ButtonView;
import app.ui.ImageNumView;
import app.ui.ImageView;
import app.ui.ListView;
import app.ui.ProgressView;
import app.ui.RectView;
import app.ui.ShowObject;
import app.ui.TabView;
import app.ui.TextBox;
import app.ui.TextView;
import app.ui.UIView;

import com.ralrilia.socket.TT;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import platform.Platform;
import platform.uibase.CanvasImpl;
import platform.uibase.GraphicsWrap;

public class ShowUtil {
	
    /**
     * Rebuild walks treat these as limits: invalidation rebuilds every ancestor except uiRoot, and
     * makeView stops before reaching either.
     */
    public static UIView uiRoot;
    public static UIView uiDialog;
    public static boolean bolNeedRefreshUI;//是否需要刷新UI
	private static ShowObject invalidatingSo;
	private static UIView renderingUIView;
	/**
	 * Set by invalidateInThread to make the running background pass stop before its next ancestor.
	 */
	private static volatile boolean bolComeNewThread;
	/**
	 * True from just before a pass starts until it finishes, even when it is stopped early.
	 */
	private static volatile boolean bolInvalidating;
	
	/**
	 * One shared Runnable that each invalidateInThread call wraps in a new Thread; it reads its
	 * target from invalidatingSo. It follows the same walk as invalidate but checks
	 * bolComeNewThread before each ancestor, and still sets the refresh flag and clears
	 * bolInvalidating when cut short.
	 */
	private static Runnable threadInvalidate = new Thread(){
		@Override
		public void run() {
			long startTime = System.currentTimeMillis();
			bolInvalidating = true;
			UIView uiParent = invalidatingSo.getUIView();
			if(uiParent == null){
				T.UIDEBUG(invalidatingSo.strName  + " invalidate uiview null");
			}else{
				T.UIDEBUG(invalidatingSo.strName  + " invalidate parenet ui:" + uiParent.strName);
			}
			while(uiParent != null && !bolComeNewThread){
				renderingUIView = uiParent;
				if(uiParent != uiRoot){
					try{
						uiParent.reload();
					} catch (Exception e) {
						e.printStackTrace();
					}
					uiParent.makeView();
				}
				uiParent = uiParent.getUIView();
			}
			// As in invalidate, the rebuilt views are flagged for the next redraw.
			bolNeedRefreshUI = true;
			bolInvalidating = false;
			T.UIDEBUG(invalidatingSo.strName + "invalidate spend " + (System.currentTimeMillis() - startTime));
		}
	};
	/**
	 * Draws twice, the second copy one pixel to the right, in whatever colour is current.
	 */
	public static void drawStringBold(GraphicsWrap gw,String s,int x,int y){
		CanvasImpl.drawString(gw,s, x, y);
		CanvasImpl.drawString(gw,s, x + 1, y);
	}
	
	/**
	 * Four copies at the diagonal one-pixel offsets in the edge colour, then the main copy on top;
	 * the graphics colour is left at main.
	 */
	public static void drawStringColors(GraphicsWrap gw,String ps,int x,int y,int main,int edge){
		CanvasImpl.setColor(gw,edge);
		CanvasImpl.drawString(gw,ps, x - 1, y - 1);
		CanvasImpl.drawString(gw,ps, x - 1, y + 1);
		CanvasImpl.drawString(gw,ps, x + 1, y - 1);
		CanvasImpl.drawString(gw,ps, x + 1, y + 1);
		CanvasImpl.setColor(gw,main);
		CanvasImpl.drawString(gw,ps, x, y);
	}
	   //绘制阴影的字体
    public static void drawStringShadow(GraphicsWrap gw,String ps,int x,int y,int main,int edge){
		// Only one edge-coloured copy, one pixel below, goes under the main text.
		CanvasImpl.setColor(gw,edge);
		CanvasImpl.drawString(gw,ps, x, y + 1);
		CanvasImpl.setColor(gw,main);
		CanvasImpl.drawString(gw,ps, x, y);
	}
	/**
	 * Entries are built in array order; the int under "t" picks the view class and each view reads
	 * the rest of its own entry.
	 */
	public static List<ShowObject> makeViews(JSONObject jsonUIView){
		List<ShowObject> list = new LinkedList<ShowObject>();
		JSONArray viewList;
		try {
			// Without a "list" array the result is an empty list; a failing entry makes the whole
			// result null. An entry whose type has no view class here (INPUTVIEW, or an unknown
			// code) is skipped.
			viewList = jsonUIView.getJSONArray("list");
		} catch (JSONException e1) {
			e1.printStackTrace();
			return list;
		}
		JSONObject jsonView;
		for(int i = 0;i < viewList.length();i++){
			try {
				jsonView = viewList.getJSONObject(i);
				int type = jsonView.getInt("t");
				ShowObject so = null;
				switch(type){
				case ShowObject.TEXTVIEW:
					so = new TextView();
					break;
				case ShowObject.IMAGEVIEW:
					so = new ImageView();
					break;
				case ShowObject.BUTTONVIEW:
					so = new ButtonView();
					break;
				case ShowObject.LISTVIEW:
					so = new ListView();
					break;
				case ShowObject.UIVIEW:
					so = new UIView();
					break;
				case ShowObject.INPUTVIEW:
					break;
				case ShowObject.RECTVIEW:
					so = new RectView();
					break;
				case ShowObject.TABVIEW:
					so = new TabView();
					break;
				case ShowObject.PROGRESSVIEW:
					so = new ProgressView();
					break;
				case ShowObject.ANIVIEW:
					so = new AniView();
					break;
				case ShowObject.IMAGENUMVIEW:
					so = new ImageNumView();
					break;
				case ShowObject.TEXTBOX:
					so = new TextBox();
					break;
				}
				if (so == null) {
					continue;
				}
				so.readJSONObject(jsonView);
				list.add(so);
			} catch (JSONException e) {
				e.printStackTrace();
				Platform.showMessage("makeviews 出错" + e.toString());
				return null;
			}
		}
		return list;
	}

	/**
	 * Only the last name component of the path is used, so "a/b/jsjm" loads "uis/jsjm" from the
	 * assets. The bytes are decoded as UTF-8; a missing file or bad JSON shows a message and
	 * returns null.
	 */
	public static JSONObject readUIFileToJSONO(String strUIFileName){
		File file = new File(strUIFileName);
		String strFileName = file.getName();
		byte[] data = Platform.readAssetsFile("uis/" + strFileName);
		JSONObject jsonUIView;
		if(null == data){
			Platform.showMessage(strFileName + " 文件加载失败");
			jsonUIView = null;
		}else{
			try {
				String strJSON = new String(data,"utf-8");
				jsonUIView = new JSONObject(strJSON);
			} catch (Exception e) {
				e.printStackTrace();
				Platform.showMessage("json出错" + e.toString());
				jsonUIView = null;
			}
		}
		return jsonUIView;
	}

	/**
	 * Returns null when the file cannot be read or parsed or when makeViews fails; otherwise the
	 * new root UIView is named with the full path as passed.
	 */
	public static UIView makeUIViews(String strUIFileName){
		UIView uiv = null;//默认返回null;
		long starTime = System.currentTimeMillis();
		JSONObject jsonUIView = readUIFileToJSONO(strUIFileName);
		if(jsonUIView == null)return null;
		List<ShowObject> viewList = makeViews(jsonUIView);
		if(viewList != null){
			uiv = new UIView();
			uiv.strName = strUIFileName;
			uiv.setViews(viewList);
			T.UIDEBUG("makeUIViews " + strUIFileName + " " + (System.currentTimeMillis() - starTime));
		}
		return uiv;
	}
	//更新ShowObject
	public static void invalidate(ShowObject so){
		// Runs on the caller's thread and cannot be cancelled. The changed object itself is not
		// rebuilt; starting at its parent, each ancestor is reloaded, with failures printed and
		// ignored, then rebuilt, except uiRoot, which is only passed through.
		long startTime = System.currentTimeMillis();
		bolInvalidating = true;
		UIView uiParent = so.getUIView();
		if(uiParent == null){
			T.UIDEBUG(so.strName  + " invalidate uiview null");
		}else{
			T.UIDEBUG(so.strName  + " invalidate parenet ui:" + uiParent.strName);
		}
		while(uiParent != null){
			renderingUIView = uiParent;
			if(uiParent != uiRoot){
				try{
					uiParent.reload();
				} catch (Exception e) {
					e.printStackTrace();
				}
				uiParent.makeView();
			}
			uiParent = uiParent.getUIView();
		}
		bolNeedRefreshUI = true;
		bolInvalidating = false;
		T.UIDEBUG(so.strName + "invalidate spend " + (System.currentTimeMillis() - startTime));
	}
	//更新ShowObject
	public synchronized static void invalidateInThread(ShowObject so){
		// Asks a running pass to stop and polls every 10 ms until it ends, so two passes never
		// share the static state. Callers take turns, and the flag is set before the new pass
		// starts, so a second call always waits for it.
		if(bolInvalidating){
			bolComeNewThread = true;
			//有线程在更新UI 等待他结束
			while(bolInvalidating){
				TT.myDelay(10);
				T.UIDEBUG("旧线程未结束");
			}
		}
		invalidatingSo = so;
		bolComeNewThread = false;
		renderingUIView = null;
		bolInvalidating = true;
		// The static fields above are the thread's only input, so all of them are set before
		// start.
		Thread t = new Thread(threadInvalidate);
		t.start();
	}
	/**
	 * Unlike invalidate, rebuilds the object itself, does no reload, and stops below uiDialog or
	 * uiRoot, which are left untouched.
	 */
	public static void makeView(ShowObject so){
		so.makeView();
		UIView uiParent = so.getUIView();
		while(uiParent != null && uiParent != uiDialog  && uiParent != uiRoot){
			uiParent.makeView();
			uiParent = uiParent.getUIView();
		}
	}
}
