/*
 * An image shown at a position, with optional alignment inside a container box and optional scale,
 * alpha, rotation and mirroring. readJSONObject loads the settings. makeView then loads the file
 * and bakes any non-default transform into a new image, whose size becomes the view's size, and
 * show draws it aligned. toJSONObject writes back only keys that differ from the defaults, and
 * clone copies the settings while sharing the loaded image. ButtonView and ImageNumView reuse
 * these fields and the drawing path.
 */
package app.ui;

import app.util.T;

import org.json.JSONException;
import org.json.JSONObject;

import platform.Platform;
import platform.uibase.CanvasImpl;
import platform.uibase.GraphicsWrap;
import platform.uibase.ImageImpl;

public class ImageView extends ShowObject {

    public String strImageFile;

    ImageImpl image;
    int imageWidth, imageHeight;
    /**
     * Percentages, where 100 means unscaled.
     */
    int scaleX, scaleY;
    public int  rotate;
    public int alpha;
    public boolean bolMirroX, bolMirroY;

    public ImageView() {
        type = IMAGEVIEW;

        defaultSet();
    }

    public ImageView(String img) {
        this();
        setImage(img);
    }

    /**
     * Mirror flags are not reset here.
     */
    protected  void defaultSet() {
        scaleX = 100;
        scaleY = 100;

        width = 100;
        height = 100;

        alpha = 100;
        rotate = 0;
    }

    public int getScaleX() {
        return scaleX;
    }

    public int getScaleY() {
        return scaleY;
    }

    public void setScaleX(int sx, boolean bol) {
        scaleX = sx;
        // Width follows the source image size; for example, imageWidth 200 at 150 gives 300.
        // Before makeView, imageWidth is 0, so the width stays 0 until makeView sets it from the
        // final image. With bol true, the same percentage is applied to the other axis.
        width = imageWidth * sx / 100;

        if (bol) {
            scaleY = sx;
            height = imageHeight * scaleY / 100;
        }
    }

    public void setScaleY(int sy, boolean bol) {
        scaleY = sy;
        height = imageHeight * sy / 100;

        if (bol) {
            scaleX = sy;
            width = imageWidth * scaleX / 100;
        }
    }

    public ImageImpl getImage() {
        return image;
    }

    public void setImage(String img) {
        strImageFile = img;
    }

    public void setImage(ImageImpl i) {
        image = i;
    }

    @Override
    public void makeView() {
        T.UIDEBUG(strName + " makeView");
        // The file name comes from setImage or the "img" key, and the file is loaded again on
        // every call.
        image = Platform.LoadImage(strImageFile);

        if (scaleX != 100 || scaleY != 100 || alpha != 100 || rotate != 0
                || bolMirroX || bolMirroY) {
            T.UIDEBUG(strName + " 应用配置 " + scaleX);
            ImageImpl tempImg = CanvasImpl.makeImage(image, scaleX, scaleY,
                    alpha, rotate, bolMirroX, bolMirroY);
            // The source file name is kept on the transformed image so toJSONObject writes the
            // original file under "img".
            tempImg.setFileName(image.getFileName());
            image = tempImg;
        }

        // The size is taken after transforming, so width and height describe the image as drawn.
        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
        width = imageWidth;
        height = imageHeight;
    }

    @Override
    public void show(GraphicsWrap gw) {
        if (!bolVisible || image == null) {
            return;
        }

        ImageImpl img = image;

        int tempX = x;
        int tempY = y;
        if (bolUseContainer) {
            int showWidth = width;
            int showHeight = height;
            // Right takes precedence over centring, and bottom over vertical centring. For
            // example, a container 300 wide and a width of 100 give x+200 for right or x+100 for
            // centre.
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

        CanvasImpl.drawImage(gw, img, tempX, tempY);
    }

    @Override
    public ImageView clone() {
        ImageView iv = new ImageView();
        // The clone shares this ImageImpl and does not load the file again.
        iv.image = image;
        iv.strImageFile = strImageFile;
        iv.setXY(x, y);
        iv.strName = strName;

        iv.scaleX = scaleX;
        iv.scaleY = scaleY;

        iv.alpha = alpha;
        iv.bolMirroX = bolMirroX;
        iv.bolMirroY = bolMirroY;
        iv.rotate = rotate;

        iv.width = width;
        iv.height = height;

        if (bolUseContainer) {
            iv.bolUseContainer = true;
            iv.containerHeight = containerHeight;
            iv.containerWidth = containerWidth;

            iv.bolBottom = bolBottom;
            iv.bolRight = bolRight;
            iv.bolXCenter = bolXCenter;
            iv.bolYCenter = bolYCenter;
        }

        return iv;
    }

    public void resetImage() {
        // Scale, alpha and rotation go back to their defaults, then the file is reloaded;
        // mirroring set earlier is still applied.
        defaultSet();
        makeView();
    }

    @Override
    public JSONObject toJSONObject() {

        JSONObject json = new JSONObject();
        try {
            json.put("x", x);
            json.put("y", y);
            json.put("t", type);

            if (strName != null) {
                json.put("name", strName);
            }

            if (image != null) {
                // The file name comes from the loaded image, so before makeView no "img" key is
                // written.
                json.put("img", image.getFileName());
            }

            json.put("bolc", bolUseContainer);
            if (bolUseContainer) {
                json.put("cw", containerWidth);
                json.put("ch", containerHeight);

                if (bolRight) {
                    json.put("right", true);
                }
                if (bolXCenter) {
                    json.put("xc", true);
                }
                if (bolBottom) {
                    json.put("bottom", true);
                }
                if (bolYCenter) {
                    json.put("yc", true);
                }
            }

            // Defaults are left out, and readJSONObject restores them through its optInt and
            // optBoolean defaults.
            if (scaleX != 100) {
                json.put("sx", scaleX);
            }

            if (scaleY != 100) {
                json.put("sy", scaleY);
            }

            if (alpha != 100) {
                json.put("alpha", alpha);
            }

            if (rotate != 0) {
                json.put("rotate", rotate);
            }

            if (bolMirroX) {
                json.put("mirrox", bolMirroX);
            }

            if (bolMirroY) {
                json.put("mirroy", bolMirroY);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void readJSONObject(JSONObject json) throws JSONException {
    	// Used only for the debug timing message at the end.
    	long startTime = System.currentTimeMillis();

    	String fileName = json.optString("img", null);
        if (fileName != null) {
            setImage(fileName);

        }
        
        strName = json.optString("name", null);
        setXY(json.getInt("x"), json.getInt("y"));
        
        bolUseContainer = json.optBoolean("bolc", false);
        if (bolUseContainer) {
            containerWidth = json.optInt("cw", 0);
            containerHeight = json.optInt("ch", 0);

            bolRight = json.optBoolean("right", false);
            bolXCenter = json.optBoolean("xc", false);
            bolBottom = json.optBoolean("bottom", false);
            bolYCenter = json.optBoolean("yc", false);
        }

        // Called with false so each axis keeps its own value; imageWidth may still be 0 at this
        // point.
        setScaleX(json.optInt("sx", 100), false);
        setScaleY(json.optInt("sy", 100), false);

        alpha = json.optInt("alpha", 100);
        rotate = json.optInt("rotate", 0);

        bolMirroX = json.optBoolean("mirrox", false);
        bolMirroY = json.optBoolean("mirroy", false);
        
        T.UIDEBUG(getShowObjectTypeString(type) + " " + strName
                + " readJSONObject " + (System.currentTimeMillis() - startTime));
    }

    @Override
     public void clean(){
    	// The image reference stays set after cleanImage.
    	if(image != null){
    		T.UIDEBUG(strName + " 清空图片");
    		image.cleanImage();
    	}
     }
}
