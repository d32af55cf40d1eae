/*
 * Builds a tab strip over a framed rectangle from a layout template chosen by style, then clones a
 * tab-button prototype once per label. makeView loads the template, repositions its children,
 * sizes the two frame rectangles and calls makeButtons, which lays the tabs out in a row and
 * selects the first. A touch picks a tab through setSelected, which restyles every tab. Labels and
 * style must be set before makeView. getButtonsString, toJSONObject and the rect accessors read
 * the built children, so they need makeView to have run.
 */
package app.ui;

import app.io.Mouse;
import app.util.T;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import platform.uibase.CanvasImpl;
import platform.uibase.GraphicsWrap;
import platform.uibase.ImageImpl;

public class TabView extends UIView {
    public List<UIView> getTabButtons() {
        return tabButtons;
    }

    /**
     * Cloned tab views in display order; selectedIndex is an index into this list.
     */
    List<UIView> tabButtons;
    private int selectedIndex;
    private int rectWidth;
    private int rectHeight;
    /**
     * Labels used by makeButtons; once the tabs are built, getButtonsString reads labels back from
     * the tabs, not from this array.
     */
    private String[] strButtons;
    /**
     * Prototype tab taken from the template; it is removed from views so it is never drawn or
     * moved, and makeButtons clones it.
     */
    UIView tabButton;

    public int style;
    /**
     * Unselected text colors, copied from the prototype's text in makeView; the next two fields
     * are the selected-tab colors.
     */
    int textViewColor;
    int textViewColor2;
    int textViewColor3 = 0x892A00;
    int textViewColor4 = 0xF2D918;

    /**
     * Seeds two default labels and a 300 by 200 frame; nothing is built until makeView is called.
     */
    public TabView() {
        this.type = TABVIEW;
        tabButtons = new LinkedList<UIView>();
        setStyle(style);
        String[] strs = new String[2];
        strs[0] = "按钮0";
        strs[1] = "按钮1";
        setButtons(strs);
        rectWidth = 300;
        rectHeight = 200;
        width = rectWidth;
        height = rectHeight;
    }

    public void setButtons(String[] buttons) {
        strButtons = buttons;
    }

    @Override
    public void makeView() {
        try {
            JSONObject json = new JSONObject();
            // The template is looked up by style, so style must be set first; the name is saved
            // and restored around the load, so this view keeps its own name whatever the template
            // holds.
            json.put("file", "ui_tabview" + style);
            json.put("x",x);
            json.put("y",y);
            String store_name = strName;
            super.readJSONObject(json);
            strName = store_name;
            tabButton = (UIView) findShowObject("ui_tabbutton" + style);
            tabButton.makeView();
            TextView tv = (TextView) tabButton.findShowObject("text");
            textViewColor = tv.getTextColor();
            textViewColor2 = tv.getTextColor2();
            // Removing the prototype keeps show, setX and setY from acting on it; its offsets stay
            // relative to the view, which makeButtons relies on when it adds x and y.
            views.remove(tabButton);

            // Template children hold coordinates relative to the view, so each one is shifted by x
            // and y; a child at (5, 40) with the view at (100, 50) ends up at (105, 90).
            for (ShowObject so : views) {
                so.setXY(so.getX() + x, so.getY() + y);
            }
            RectView rv1 = (RectView) findShowObject("rect1");
            rv1.setWidth(rectWidth);
            rv1.setHeight(rectHeight);
            RectView rv2 = (RectView) findShowObject("rect2");
            // The inner rectangle is two pixels smaller than the outer one on each axis.
            rv2.setWidth(rectWidth - 2);
            rv2.setHeight(rectHeight - 2);
            width=rectWidth;
            height=rectHeight;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even when the template failed to load, after the exception is printed.
        makeButtons();
    }

    @Override
    public void show(GraphicsWrap gw) {
        for (ShowObject so : views) {
            so.show(gw);
        }
        // Tabs are drawn after the frame, so they appear on top of it.
        for (ShowObject so : tabButtons) {
            so.show(gw);
        }
    }

    public void setStyle(int newStyle) {
        style = newStyle;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void setX(int newX) {
        // Children hold absolute positions, so each one moves by the same delta; moving from x 10
        // to 30 shifts every frame part and every tab by 20. The null check covers calls made
        // before views exists.
        int oldX = x;
        super.setX(newX);
        if (views != null) {
            for (ShowObject so : views) {
                so.setX(so.getX() + newX - oldX);
            }
            for (ShowObject so : tabButtons) {
                so.setX(so.getX() + newX - oldX);
            }

        }
    }

    @Override
    public void setY(int newY) {
        int oldY = y;
        super.setY(newY);
        if (views != null) {
            for (ShowObject so : views) {
                so.setY(so.getY() + newY - oldY);
            }
            for (ShowObject so : tabButtons) {
                so.setY(so.getY() + newY - oldY);
            }
        }
    }

    @Override
    public void setXY(int newX, int newY) {
        setX(newX);
        setY(newY);
    }

    /**
     * Acts only when the index changes. Every tab is first reset to the unselected look (button
     * untouched, back hidden, arrow 0 shown, unselected colors). The chosen tab then gets the
     * selected look, and every tab re-renders its image.
     */
    void setSelected(int index) {
        if (selectedIndex != index) {
            selectedIndex = index;

            for (UIView uiV : tabButtons) {
                ShowObject btn = uiV.findShowObject("btn");
                btn.bolTouched = false;
                ShowObject so = uiV.findShowObject("back");
                so.bolVisible = false;
                ShowObject iv0 = uiV.findShowObject("arraw0");
                ShowObject iv1 = uiV.findShowObject("arraw1");
                iv0.bolVisible = true;
                iv1.bolVisible = false;
                TextView tv = (TextView) uiV.findShowObject("text");
                tv.setTextColor(textViewColor);
                tv.setTextColor2(textViewColor2);
                tv.makeView();
            }
            UIView tabB = tabButtons.get(selectedIndex);
            ShowObject btn = tabB.findShowObject("btn");
            btn.bolTouched = true;
            ShowObject so = tabB.findShowObject("back");
            so.bolVisible = true;
            ShowObject iv0 = tabB.findShowObject("arraw0");
            ShowObject iv1 = tabB.findShowObject("arraw1");
            iv0.bolVisible = false;
            iv1.bolVisible = true;
            TextView tv = (TextView) tabB.findShowObject("text");
            tv.setTextColor(textViewColor3);
            tv.setTextColor2(textViewColor4);
            tv.setText(tv.getText());
            tv.makeView();
            for (UIView tab : tabButtons) {
                tab.makeImage();
            }
        }
    }

    @Override
    public ShowObject checkTouch(int xx, int yy) {

        for (int i = 0; i < tabButtons.size(); i++) {
            ShowObject so = tabButtons.get(i);
            if (T.checkTouchShowObject(so, Mouse.mouseX, Mouse.mouseY)) {
                setSelected(i);
                break;
            }
        }

        return this;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("t", type);
            json.put("x", x);
            json.put("y", y);
            json.put("style", style);
            // Labels come from the built tabs and rw and rh from the outer rectangle's current
            // size, so this needs makeView to have run.
            String[] strs = getButtonsString();
            JSONArray list = new JSONArray();
            json.put("list", list);
            for (String str : strs) {
                list.put(str);
            }
            json.put("rw", getRectWidth());
            json.put("rh", getRectHeight());
            if (strName != null) {
                json.put("name", strName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void readJSONObject(JSONObject json) throws JSONException {
        type = TABVIEW;
        // Only stores values, so makeView must run afterwards to rebuild. A missing rw or rh
        // becomes -1.
        style = json.optInt("style", 0);
        setStyle(style);
        x = json.getInt("x");
        y = json.getInt("y");
        JSONArray list = json.optJSONArray("list");
        String[] strs = new String[list.length()];
        for (int i = 0; i < list.length(); i++) {
            strs[i] = list.getString(i);
        }
        rectWidth = json.optInt("rw", -1);
        rectHeight = json.optInt("rh", -1);
        strName = json.optString("name", null);
        setButtons(strs);
    }

    public String[] getButtonsString() {
        String[] result = new String[tabButtons.size()];
        for (int i = 0; i < tabButtons.size(); i++) {
            TextView tv = (TextView) tabButtons.get(i).findShowObject("text");
            result[i] = tv.getText();
        }
        return result;
    }

    private void makeButtons() {
        tabButtons.clear();
        // Horizontal step between tabs is 131 pixels, or 97 for style 1; with style 0, the third
        // tab (i = 2) starts at x + prototype x + 262.
        int btn_width = 131;
        if (style==1)
        {
            btn_width = 97;
        }
        for (int i = 0; i < strButtons.length; i++) {
            UIView tab = tabButton.makeClone("tab" + i);
            tab.setUIView(this);
            tab.setXY(x + tabButton.getX() + btn_width * i, y + (tabButton.getY()));
            TextView tv = ((TextView) tab.findShowObject("text"));
            tv.setText(strButtons[i]);
            tv.makeView();
            tabButtons.add(tab);
            ShowObject btn = tab.findShowObject("btn");
            ShowObject iv0 = tab.findShowObject("arraw0");
            ShowObject iv1 = tab.findShowObject("arraw1");
            tv.setTextColor(textViewColor);
            ImageImpl img = new ImageImpl(1,1,false);
            GraphicsWrap gw = GraphicsWrap.makeGraphicsWrap(img);
            CanvasImpl.enableFontBold(gw, tv.bolBold);
            CanvasImpl.setFontSize(gw,tv.getTextSize());
            // Centers the arrow and label together inside the button. For example, a 131-wide
            // button with a 20-wide arrow and 60-wide text gives showX = button x + 25, and the
            // text starts after the arrow at button x + 45.
            int showWidth = iv0.getWidth() + tv.getWidth();
            int btnWidth = btn.getWidth();
            int showX = btn.getX() + (btnWidth - showWidth) / 2;
            iv0.setX(showX);
            iv1.setX(showX);
            tv.setX(iv0.getX() + iv0.getWidth());
        }
        // Resetting to -1 lets the change check in setSelected pass, so tab 0 is always styled as
        // selected after a rebuild.
        selectedIndex = -1;
        setSelected(0);
        width = getRectWidth();
        height = getRectHeight() + tabButton.getHeight();
    }

    public int getRectWidth() {
        // Frame size is read live from the outer rectangle, so these getters need the built
        // template.
        RectView rv1 = (RectView) findShowObject("rect1");
        return rv1.getWidth();
    }

    public int getRectHeight() {
        RectView rv1 = (RectView) findShowObject("rect1");
        return rv1.getHeight();
    }

    /**
     * Keeps the inner rectangle two pixels narrower than the outer one, as makeView does.
     */
    public void setRectWidth(int w) {
        RectView rv1 = (RectView) findShowObject("rect1");
        rv1.setWidth(w);
        RectView rv2 = (RectView) findShowObject("rect2");
        rv2.setWidth(w - 2);
        width = w;
    }

    public void setRectHeight(int h) {
        super.setHeight(h);
        RectView rv1 = (RectView) findShowObject("rect1");
        rv1.setHeight(h);
        RectView rv2 = (RectView) findShowObject("rect2");
        rv2.setHeight(h - 2);
        // As in makeButtons, the total height covers the frame plus the tab row above it.
        height = h + tabButton.getHeight();
    }
}
