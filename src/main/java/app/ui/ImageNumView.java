/*
 * Renders a short text of digits and the symbols '/', '+', 'x' and '-' as one image, built from a
 * glyph set in GameImages chosen by style. makeView maps each character to a glyph, lays the
 * glyphs side by side in a new image and scales it when needed. Drawing then goes through the
 * ImageView path with container alignment. toJSONObject and readJSONObject store the text, style,
 * a single scale and the container settings.
 */
package app.ui;

import app.logic.GameImages;
import app.util.T;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

import platform.uibase.CanvasImpl;
import platform.uibase.GraphicsWrap;
import platform.uibase.ImageImpl;

public class ImageNumView extends ImageView {
    private String text;

    /**
     * A value of 1 selects GameImages.imgNums1; any other value uses imgNums0.
     */
    private int style;

    public ImageNumView() {
        type = IMAGENUMVIEW;

        text = "1000";

        defaultSet();
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void makeView() {
        // Empty text skips the whole build and leaves the previous image and size in place.
        if (text.length() > 0) {

            T.UIDEBUG(strName + " makeView");

            ImageImpl[] imgs = GameImages.imgNums0;
            if (style == 1) {
                imgs = GameImages.imgNums1;
            }

            LinkedList<ImageImpl> textImages = new LinkedList<ImageImpl>();

            for (int i = 0; i < text.length(); i++) {
                char charAt = text.charAt(i);

                // Glyph arrays are indexed by digit value for 0 to 9, with the symbols stored at
                // 10 to 13.
                if (charAt == '/') {
                    textImages.add(imgs[10]);
                }  else if (charAt == '+') {
                    textImages.add(imgs[11]);
                } else if (charAt == 'x') {
                    textImages.add(imgs[12]);
                } else if (charAt == '-') {
                    textImages.add(imgs[13]);
                }  else {
                    // Any other character must be a single decimal digit; anything else makes
                    // parseInt throw NumberFormatException.
                    int diget = Integer.parseInt(""+charAt);
                    textImages.add(imgs[diget]);
                }
            }

            // The strip width is the sum of the glyph widths; for example, glyphs 20, 20, 16 and
            // 20 wide for "12+3" give 76. The height is taken from glyph 0, and every glyph is
            // drawn from the top of a strip that tall.
            imageWidth = 0;
            for (ImageImpl img : textImages) {
                imageWidth += img.getWidth();
            }

            ImageImpl numImage = new ImageImpl(imageWidth, imgs[0].getHeight(), true);
            GraphicsWrap g = GraphicsWrap.makeGraphicsWrap(numImage);

            int showx = 0;
            for (int i = 0; i < textImages.size(); i++) {
                ImageImpl img = textImages.get(i);
                CanvasImpl.drawImage(g, img, showx, 0);

                showx += img.getWidth();
            }

            width = imageWidth;
            height = imgs[0].getHeight();
            image = numImage;

            // Only scaleX is tested, because readJSONObject sets scaleY equal to it.
            if (scaleX != 100) {
                image = CanvasImpl.makeImage(image, scaleX, scaleY,
                        100, 0, false, false);
            }

            // The size is read from the final, possibly scaled image, so it describes what is
            // drawn.
            imageWidth = image.getWidth();
            imageHeight = image.getHeight();
            width = imageWidth;
            height = imageHeight;

        }
    }

    @Override
    public void show(GraphicsWrap gw) {

        if (bolVisible) {
            if (image == null) {
                // A visible view with no image yet draws a placeholder label.
                CanvasImpl.drawString(gw, "num", x, y);
            } else {
                super.show(gw);
            }
        }// end if bolVisible

    }

    @Override
    public JSONObject toJSONObject() {

        JSONObject json = new JSONObject();
        try {
            json.put("t", type);
            json.put("x", x);
            json.put("y", y);
            json.put("text", text);
            json.put("style", style);

            if (strName != null) {
                json.put("name", strName);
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

            // One "scale" key stands for both axes, unlike ImageView's separate "sx" and "sy".
            if (scaleX != 100) {
                json.put("scale", scaleX);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void readJSONObject(JSONObject json) throws JSONException {
        setXY(json.getInt("x"), json.getInt("y"));
        strName = json.optString("name", null);

        // "bolc" is required here, and a missing key throws JSONException.
        bolUseContainer = json.getBoolean("bolc");
        if (bolUseContainer) {
            containerWidth = json.optInt("cw", 0);
            containerHeight = json.optInt("ch", 0);

            bolRight = json.optBoolean("right", false);
            bolXCenter = json.optBoolean("xc", false);
            bolBottom = json.optBoolean("bottom", false);
            bolYCenter = json.optBoolean("yc", false);
        }
        style = json.getInt("style");
        scaleX = json.optInt("scale", 100);
        scaleY = scaleX;

        String str = json.getString("text");

        // The text is only stored; makeView must run to rebuild the image.
        setText(str);
    }

    @Override
    public ImageNumView clone() {
        ImageNumView iv = new ImageNumView();
        // The built image is shared with the clone, not rebuilt.
        iv.image = image;
        iv.setXY(x, y);
        iv.strName = strName;

        iv.style = style;
        iv.text = text;
        iv.width = width;
        iv.height = height;

        iv.scaleX = scaleX;
        iv.scaleY = scaleY;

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

}
