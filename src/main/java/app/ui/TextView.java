/*
 * Draws a single string into a cached image in one of four styles and serializes its text, colors,
 * style flags and container layout to JSON. makeView sizes the view from the text, then renders
 * with the first mode that matches: super bold, shadow, color border or plain. readJSONObject only
 * stores fields and records a start time that makeView logs against. makeView must therefore be
 * called after loading, and after any setter, to refresh the image. clone copies the fields into a
 * fresh object of the same kind.
 */
package app.ui;

import app.util.ShowUtil;
import app.util.T;

import org.json.JSONException;
import org.json.JSONObject;

import platform.uibase.CanvasImpl;
import platform.uibase.GraphicsWrap;
import platform.uibase.ImageImpl;

public class TextView extends ImageView {
    String text;
    int textColor = CanvasImpl.fontColor;
    /**
     * Second color, used as the shadow color or the border color; it is serialized only when one
     * of those modes is on.
     */
    int textColor2;
    int textSize = 30;
    public boolean bolShadow;
    public boolean bolBold;
    public boolean bolColorBorder;
    public boolean bolSuperBold;
    /**
     * Set in readJSONObject; makeView logs the time elapsed since then.
     */
    private long startTime;
    public TextView() {
        this.type = TEXTVIEW;
        defaultSet();
    }

    @Override
    public void makeView() {
        // Width and height must be known before the image is allocated, so they are computed from
        // the text first.
        CanvasImpl.countTextViewWidthHeight(this);
        ImageImpl img = new ImageImpl(width,height,true);
        GraphicsWrap gw = GraphicsWrap.makeGraphicsWrap(img);
        CanvasImpl.setFontSize(gw, textSize);
        CanvasImpl.enableFontBold(gw,bolBold);
        CanvasImpl.setColor(gw,textColor);
        int tempX = 0;
        int tempY = 0;
        // The modes exclude each other and are checked in this order, so super bold wins over
        // shadow, and shadow wins over color border.
        if(bolSuperBold)
        {
            ShowUtil.drawStringBold(gw, text, tempX, tempY);
        }else if (bolShadow){
            CanvasImpl.setColor(gw, textColor2);
            // The shadow is drawn in textColor one pixel lower, using textColor2; the text itself
            // is then drawn in textColor on a separate transparent image and composited on top at
            // 0, 0.
            CanvasImpl.drawString(gw, text, tempX, 1);
            ImageImpl imgTest2 = new ImageImpl(width,height,true);
            GraphicsWrap gw2 = GraphicsWrap.makeGraphicsWrap(imgTest2);
            CanvasImpl.setFontSize(gw2, textSize);
            CanvasImpl.setColor(gw2,textColor);
            CanvasImpl.enableFontBold(gw2,bolBold);
            CanvasImpl.drawString(gw2, text, 0, 0);
            CanvasImpl.drawImage(gw,imgTest2,0,0);
        }
        else if(bolColorBorder)
        {
            ShowUtil.drawStringColors(gw, text, tempX, tempY, textColor, textColor2);
        }else
        {
            CanvasImpl.drawString(gw, text, tempX, tempY);
        }
        // The source image size matches the view size.
        imageWidth = width;
        imageHeight = height;
        image = img;
        T.UIDEBUG(getShowObjectTypeString(type) + " " + strName + " setText " + (System.currentTimeMillis() - startTime));
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public int getTextColor() {
        return textColor;
    }
    public int getTextColor2() {
        return textColor2;
    }

    /**
     * Setters only store values; the image changes on the next makeView.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
    public void setTextColor2(int textColor) {
        textColor2 = textColor;
    }
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("x", x);
            json.put("y", y);
            json.put("t",type);
            json.put("text", text);
            json.put("c", textColor);
            if(strName!=null)
                json.put("name", strName);
            // Optional keys are written only when set, and readJSONObject supplies false or 0 when
            // they are absent.
            if(bolColorBorder || bolShadow) json.put("c2",textColor2);
            json.put("size", textSize);
            json.put("bolc",bolUseContainer);
            if(bolUseContainer)
            {
                json.put("cw", containerWidth);
                json.put("ch", containerHeight);
                if(bolRight)
                    json.put("right", true);
                if(bolXCenter)
                    json.put("xc", true);
                if(bolBottom)
                    json.put("bottom",true);
                if(bolYCenter)
                    json.put("yc", true);
            }
            if(bolBold) json.put("bold",true);
            if(bolColorBorder) json.put("colorborder",true);
            if(bolShadow) json.put("shadow",true);
            if(bolSuperBold) json.put("superbold",true);
            if(bolTouchable) json.put("touchable",true);
        }
        catch(Exception e)
        {e.printStackTrace();}
        // Any exception is printed, and the partly filled object is still returned.
        return json;
    }

    @Override
    public void readJSONObject(JSONObject json) throws JSONException {
        startTime = System.currentTimeMillis();
        // x, y, c, size, bolc and text are required, and a missing one throws JSONException; the
        // other keys fall back to defaults.
        setXY(json.getInt("x"), json.getInt("y"));
        setTextColor(json.getInt("c"));
        setTextColor2(json.optInt("c2",0));
        setTextSize(json.getInt("size"));
        bolUseContainer = json.getBoolean("bolc");
        // Container size and alignment are read only when bolc is true; otherwise their current
        // values are kept.
        if(bolUseContainer)
        {
            containerWidth = json.optInt("cw",0);
            containerHeight = json.optInt("ch", 0);
            bolRight = json.optBoolean("right", false);
            bolXCenter = json.optBoolean("xc", false);
            bolBottom = json.optBoolean("bottom", false);
            bolYCenter = json.optBoolean("yc", false);
        }
        bolBold = json.optBoolean("bold",false);
        bolColorBorder = json.optBoolean("colorborder",false);
        bolShadow = json.optBoolean("shadow",false);
        bolSuperBold = json.optBoolean("superbold",false);
        bolTouchable = json.optBoolean("touchable",false);
        strName =json.optString("name",null);
        setText(json.getString("text"));
        T.UIDEBUG(getShowObjectTypeString(type) + " " + strName + " readJSONObject " + (System.currentTimeMillis() - startTime));
    }

    @Override
    public TextView clone() {
        // A TextBox clones as a TextBox, so it keeps its wrapping, touch listener and type.
        TextView re = this instanceof TextBox ? new TextBox() : new TextView();
        // lineOffset is the only TextBox field copied, so the clone's scroll offsets start at
        // zero.
        if (this instanceof TextBox) {
            ((TextBox) re).lineOffset = ((TextBox) this).lineOffset;
        }
        re.bolTouchable = bolTouchable;
        // The image is shared by reference rather than redrawn, so the clone shows the same pixels
        // until its own makeView runs.
        re.image = image;
        re.strImageFile = strImageFile;
        re.setXY(x,y);
        re.strName = strName;
        re.scaleX = scaleX;
        re.scaleY = scaleY;
        re.alpha = alpha;
        re.bolMirroX = bolMirroX;
        re.bolMirroY = bolMirroY;
        re.rotate = rotate;
        re.width = width;
        re.height = height;
        re.textColor = textColor;
        re.textColor2 = textColor2;
        re.textSize = textSize;
        re.bolBold = bolBold;
        re.bolShadow = bolShadow;
        re.bolColorBorder = bolColorBorder;
        re.bolSuperBold = bolSuperBold;
        re.bolRight = bolRight;
        re.bolXCenter = bolXCenter;
        re.bolBottom = bolBottom;
        re.bolYCenter = bolYCenter;
        re.setText(text);
        // Container fields are copied only when this view uses a container.
        if(bolUseContainer)
        {
            re.bolUseContainer = true;
            re.containerHeight = containerHeight;
            re.containerWidth = containerWidth;
            re.bolBottom = bolBottom;
            re.bolRight = bolRight;
            re.bolXCenter = bolXCenter;
            re.bolYCenter = bolYCenter;
        }
        return re;
    }
}
