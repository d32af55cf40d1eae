/*
 * Renders multi-line text, wrapped to a target width, into one cached image and draws it either
 * plainly or as a scrollable window inside a container. makeView wraps with
 * Platform.splitLinesVector, stacks the lines with lineOffset pixels between them and replaces
 * width with the widest line. Pointer drags set a live offset, and releases and touch events fold
 * it into a stored offset. show subtracts both offsets and, while the box is not touched, eases
 * the stored offset back when the content leaves the visible area.
 */
package app.ui;

import app.io.Mouse;
import app.io.TouchListener;
import app.util.T;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import platform.Platform;
import platform.uibase.CanvasImpl;
import platform.uibase.GraphicsWrap;
import platform.uibase.ImageImpl;

public class TextBox extends TextView implements TouchListener {
    /**
     * Live drag offset, folded into the stored offsets below when a drag is committed.
     */
    public int offsetX;
    public int offsetY;
    public int storeOffsetX;
    public int storeOffsetY;
    public int lineOffset = 1;

    public TextBox() {
        this.type = TEXTBOX;
        bolTouchable = true;
        touchListener = this;
    }

    @Override
    public void makeView() {
        ImageImpl temp = new ImageImpl(1,1,false);
        GraphicsWrap gw = GraphicsWrap.makeGraphicsWrap(temp);
        CanvasImpl.setFontSize(gw, textSize);
        CanvasImpl.setColor(gw, textColor);
        CanvasImpl.enableFontBold(gw, bolBold);
        T.DEBUG("width:" + width + " fontsize:" + textSize);
        List<String> strings = Platform.splitLinesVector(gw, text, width, textSize);
        int lines = strings.size();
        int fontHeight = CanvasImpl.getFontHeight(gw);
        // Gaps fall only between lines; three lines of a 30-pixel font with lineOffset 1 give 3 *
        // 30 + 1 * 2 = 92.
        height = lines * fontHeight+ (lineOffset) * (lines-1);
        // shrink the width to the widest wrapped line
        int minWidth = 0;

        for (String str : strings) {
            int w = CanvasImpl.stringWidth(gw, str);
            if (w > minWidth)
                minWidth = w;
        }
        // Because width is overwritten here, a later makeView wraps to this narrower width instead
        // of the one it started with.
        width = minWidth;
        ImageImpl temp1 = new ImageImpl(width,height,true);
        GraphicsWrap gw1 = GraphicsWrap.makeGraphicsWrap(temp1);
        CanvasImpl.setFontSize(gw1, textSize);
        CanvasImpl.setColor(gw1, textColor);
        CanvasImpl.enableFontBold(gw1, bolBold);
        int tempX = 0;
        int tempY = 0;
        for (int i = 0; i < lines; i++) {
            CanvasImpl.drawString(gw1,strings.get(i), tempX, tempY);
            tempY += fontHeight;
            tempY+=(lineOffset);
        }
        image = temp1;
    }

    @Override
    public void show(GraphicsWrap gw) {
        if (bolVisible && image != null) {
            ImageImpl img = image;
            int tempX = x;
            int tempY = y;
            if (bolUseContainer) {
                CanvasImpl.setClip(gw, x, y, getWidth(), getHeight());
                int showWidth = width;
                int showHeight = height;
                if (bolRight) {
                    tempX = x + (containerWidth - showWidth);
                } else if (bolXCenter) {
                    tempX = x + (containerWidth - showWidth) / 2;
                }
                if (bolBottom) {
                    tempY = y + (containerHeight - showHeight);
                } else if (bolYCenter) {
                    tempY = y + (containerHeight - showHeight) / 2;
                }
                // Both the live and the stored offset scroll the content; a positive offset moves
                // it left or up.
                tempX -= (offsetX + storeOffsetX);
                tempY -= (offsetY + storeOffsetY);
                // When not touched, overscroll eases back each frame. A left edge past x halves
                // storeOffsetX, e.g. -40 to -20 to -10. A right edge short of the box moves
                // storeOffsetX halfway toward width - getWidth(). The vertical axis works the same
                // way.
                if (!bolTouched) {
                    if (tempX > x) {
                        storeOffsetX -= (storeOffsetX / 2);
                    } else if (width + tempX < x + (getWidth())) {
                        storeOffsetX = (storeOffsetX + width - getWidth()) / 2;
                    }
                    if (tempY > y) {
                        storeOffsetY -= (storeOffsetY / 2);
                    } else if (height + tempY < y + (getHeight())) {
                        storeOffsetY = (storeOffsetY + height - getHeight()) / 2;
                    }
                }
            }
            CanvasImpl.drawImage(gw,img, tempX, tempY);
            if (bolUseContainer) {
                // Resets the clip that was set above.
                CanvasImpl.setFull(gw);
            }
        }
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        json.remove("t");
        try {
            json.put("t", type);
            // w stores the wrap width, which readJSONObject requires.
            json.put("w", width);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void readJSONObject(JSONObject json) throws JSONException {
        super.readJSONObject(json);
        width = json.getInt("w");
    }

    public int getTextWidth() {
        return width;
    }

    @Override
    public void pointerDragged(int dx, int dy) {
        if (bolUseContainer && (containerHeight<height||containerWidth<width)) {
            // The offset is the distance from the drag start, applied only on an axis where the
            // content exceeds the container.
            int mouseOffsetY = Mouse.motionStartY - dy;
            int mouseOffsetX = Mouse.motionStartX - dx;
            if (width > containerWidth)
                this.offsetX = mouseOffsetX;
            if (this.height > this.containerHeight)
                this.offsetY = mouseOffsetY;
            // With no touch held, the offset is committed at once instead of being kept as a live
            // value.
            if (!this.bolTouched) {
                this.storeOffsetX += (this.offsetX);
                this.storeOffsetY += (this.offsetY);
                this.offsetX = 0;
                this.offsetY = 0;
            }
        }
    }

    @Override
    public void pointerReleased(int dx, int dy) {
        if (this.bolTouched) {
            storeOffsetX += offsetX;
            storeOffsetY += offsetY;
            offsetX = 0;
            offsetY = 0;
        }
    }

    @Override
    public void touchEvent(boolean bol) {
        super.touchEvent(bol);
        // Every touch change commits the live offset to the stored one, so the next drag continues
        // from where scrolling stopped.
        storeOffsetX += offsetX;
        storeOffsetY += offsetY;
        offsetX = 0;
        offsetY = 0;
    }
    @Override
    public void pointerPressed(int x, int y) {
    }
}
