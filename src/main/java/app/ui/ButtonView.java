/*
 * A touchable image that gets its picture either from an image file or by rendering a nested
 * UIView built from another UI file. makeView produces the base image and applies scale, alpha,
 * rotation and mirroring when any of them differs from the default. It then sizes the button to
 * the result. show draws one of two touched styles: an up-down strip whose pressed half is
 * revealed through a clip, or a drawing offset up-left while touched. touchEvent requests a redraw
 * through ShowUtil.invalidate.
 */
package app.ui;

import app.util.ShowUtil;
import app.util.T;

import org.json.JSONException;
import org.json.JSONObject;

import platform.Platform;
import platform.uibase.CanvasImpl;
import platform.uibase.GraphicsWrap;
import platform.uibase.ImageImpl;

public class ButtonView extends ImageView {

    private UIView uiView;
    public boolean bolUpDownImage;
    private String uiViewFile;

    public ButtonView() {
        bolTouchable = true;
        type = BUTTONVIEW;

        defaultSet();
    }

    /**
     * This also overwrites strName with the file name and builds the nested UIView right away, so
     * the file is parsed at this call and not in makeView.
     */
    public void setUiViewFile(String ui) {
        this.uiViewFile = ui;
        strName = ui;
        this.uiView = ShowUtil.makeUIViews(uiViewFile);
    }

    public void setUpDown(boolean bol) {
        if (bol == bolUpDownImage) {
            return;
        }

        bolUpDownImage = bol;
    }

    @Override
    public int getHeight() {
        // An up-down image stacks the normal and pressed states vertically, so the visible height
        // is half; for example, 80 becomes 40.
        int re = super.getHeight();
        if (bolUpDownImage) {
            re = re / 2;
        }
        return re;
    }

    @Override
    public void makeView() {
        T.UIDEBUG(strName + " makeView " + this);
        if (uiView != null) {
            uiView.makeView();
            // The rendered picture is taken before the nested view is cleaned, so the button keeps
            // it.
            image = uiView.getImage();
            // 清空图片
            uiView.clean();
        } else {
            image = Platform.LoadImage(strImageFile);
        }

        if (scaleX != 100 || scaleY != 100 || alpha != 100 || rotate != 0
                || bolMirroX || bolMirroY) {
            T.UIDEBUG(strName + " 应用配置 " + scaleX);
            ImageImpl tempImg = CanvasImpl.makeImage(image, scaleX, scaleY,
                    alpha, rotate, bolMirroX, bolMirroY);
            tempImg.setFileName(image.getFileName());
            image = tempImg;
        }

        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
        width = imageWidth;
        height = imageHeight;
    }

    @Override
    public UIView getUIView() {
        return uiView;
    }

    @Override
    public void show(GraphicsWrap gw) {

        if (image == null) {
            CanvasImpl.setColor(gw, 0x000000);
            CanvasImpl.setFontSize(gw, 26);
            // Without an image, a placeholder label is drawn and the size is set to 140x30 so the
            // button still has an area on screen.
            CanvasImpl.drawString(gw, "请设置背景", x, y);
            width = 140;
            height = 30;
        } else if (bolVisible) {
            if (bolUpDownImage) {
                // The clip shows only the top half. When touched, the image is shifted up by half
                // its height so the lower, pressed half falls inside the clip.
                CanvasImpl.setClip(gw, x, y, imageWidth, imageHeight / 2);
                CanvasImpl
                        .drawImage(gw, image, x, y
                                - (bolTouched ? (imageHeight / 2) : 0));
                CanvasImpl.setFull(gw);
            } else {
            	if (bolTouched) {
                    int tempX = x, tempY = y, showWidth = width, showHeight = height;
                    if (bolUseContainer) {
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
                    }
                    // The draw point moves up-left by a tenth of the shown size; for example, 10
                    // and 4 pixels for a 100x40 button.
                    tempX -= (showWidth * 10 / 100);
                    tempY -= (showHeight * 10 / 100);
					 CanvasImpl.drawImage(gw, image, tempX, tempY, 120, 120, 90, rotate,
	                                bolMirroX, bolMirroY);			    
	            } else {
	            	super.show(gw);
	            }
            }

        }
    }

    @Override
    public void touchEvent(boolean bol) {
        super.touchEvent(bol);
        ShowUtil.invalidate(this);
    }

    @Override
    public void readJSONObject(JSONObject json) throws JSONException {
        jsonObject = json;
        super.readJSONObject(json);
        // Ensures type is BUTTONVIEW after the superclass read.
        type = BUTTONVIEW;

        bolUpDownImage = json.optBoolean("updown");

        String str = json.optString("uiview", null);
        // setUiViewFile replaces the name read from "name" with the UI file name.
        if (str != null){
			setUiViewFile(str);
        }

        T.UIDEBUG(getShowObjectTypeString(type) + " " + strName
                + " readJSONObject " + this);
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        json.remove("type");
        try {
            json.put("type", type);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        if (uiViewFile != null) {
            // The picture comes from the UI file, so the image file name written by the superclass
            // is dropped in favour of "uiview".
            try {
                json.remove("img");
                json.put("uiview", uiViewFile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (bolUpDownImage) {
            try {
                json.put("updown", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return json;
    }

    @Override
    public ButtonView clone() {
        ButtonView re = new ButtonView();
        if (uiViewFile != null) {
            re.setUiViewFile(uiViewFile);
            // setUiViewFile builds a fresh nested view, but it is replaced here, so the clone
            // shares this button's UIView and image.
            re.uiView = uiView;
        } else {
            re.strImageFile = strImageFile;
        }
        re.image = image;
        re.x = x;
        re.y = y;
        re.width = width;
        re.height = height;
        re.imageWidth = imageWidth;
        re.imageHeight = imageHeight;
        re.scaleX = scaleX;
        re.scaleY = scaleY;
        re.alpha = alpha;
        re.bolMirroX = bolMirroX;
        re.bolMirroY = bolMirroY;
        re.rotate = rotate;
        if (bolUseContainer) {
            re.bolUseContainer = true;
            re.containerHeight = containerHeight;
            re.containerWidth = containerWidth;
            re.bolBottom = bolBottom;
            re.bolRight = bolRight;
            re.bolXCenter = bolXCenter;
            re.bolYCenter = bolYCenter;
        }
        re.bolUpDownImage = bolUpDownImage;

        re.strName = strName;

        return re;
    }
}
