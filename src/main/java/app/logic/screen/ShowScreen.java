/*
 * Base for a screen built from a UI description file. A subclass sets uiFileName and calls
 * initGUI, which parses the file into a list of ShowObjects, wraps them in a UIView and registers
 * the screen with Application. It then calls makeViews to build each object's resources.
 * drawScreen paints the list each frame. The pointer callbacks send touches to the object hit on
 * press and track it in touchedView until a drag leaves it.
 */
package app.logic.screen;

import app.io.TouchListener;
import app.logic.Application;
import app.ui.ShowObject;
import app.ui.UIView;
import app.util.ShowUtil;

import java.util.List;

import org.json.JSONObject;

import platform.uibase.GraphicsWrap;

/**
 * 画面
 * 
 */
public abstract class ShowScreen implements TouchListener, ShowObject.OnClickListener {
    public static int SCREEN_LOADING = 1, SCREEN_MAIN = 2, SCREEN_GAME = 3,
            SCREEN_PAY = 4;

    protected UIView uiView ;

    protected int screenCode;
    protected String uiFileName;
    protected List<ShowObject> views;
    
    protected ShowObject touchedView;
    public int lastScreenCode;

    public UIView getUiView() {
		return uiView;
	}


	/**
	 * uiFileName must already be set. views and uiView are shared by drawing, hit-testing and
	 * makeViews, so this must run before any of them.
	 */
	protected void initGUI() {

        JSONObject jsonUIFile = ShowUtil.readUIFileToJSONO(uiFileName);
        views = ShowUtil.makeViews(jsonUIFile);
        
        uiView = new UIView();
        uiView.setViews(views);

        // 注册到Application
        Application.instance.registeScreen(this);
    }

    protected void makeViews() {
        // The shared root is set first so each object's makeView can find other views through
        // ShowUtil during this loop.
        ShowUtil.uiRoot = uiView;
        for (ShowObject so : views) {
            so.makeView();
        }
    }
    
    public void makeViewShowObject(String name){
    	ShowUtil.makeView(uiView.findShowObject(name));
    }
    public abstract void refresh();

    public void drawScreen(GraphicsWrap gw) {
        // Objects draw in list order, so later entries paint over earlier ones.
        for (ShowObject so : views) {
            so.show(gw);
        }
    }
    public void drawScreenFront(GraphicsWrap ge){}
    
    public void onResume() {
        
    }

    public abstract void release();

    public int getScreenCode() {
        return screenCode;
    }
    
    @Override
    public void pointerPressed(int x, int y) {
        touchedView = uiView. checkTouch(x, y);
        if(touchedView != null){
            if(touchedView.touchListener != null){
                touchedView.touchListener.pointerPressed(x, y);
            }
            touchedView.touchEvent(true);
        }
    }

    @Override
    public void pointerReleased(int x, int y) {
        if(touchedView != null){
            if(touchedView.touchListener != null){
                touchedView.touchListener.pointerReleased(x, y);
            }
            // touchedView is not cleared here, so the released view stays recorded as the last
            // click target.
            Application.onClickView = touchedView;
            touchedView.touchEvent(false);
        }
    }

    @Override
    public void pointerDragged(int x, int y) {
        if(touchedView != null){
            if(touchedView.touchListener != null){
                touchedView.touchListener.pointerDragged(x, y);
            }
            // When the drag moves onto another object or onto none, the press is cancelled. The
            // view gets touchEvent(false), and later drags and the release are ignored until the
            // next press.
            if(touchedView != uiView. checkTouch(x, y)){
                touchedView.touchEvent(false);
                touchedView = null;
            }
        }
    }
    
    public void pressBack(){
        Application.instance.backShowScreen();
    }
    
    public void whenPayBack(boolean b){
        
    }

}
