/*
 * Plays an animation made of several AniObject layers read from a JSON description, given either
 * by file name or as an object. makeView reads the description, rebuilds the layers and finds the
 * longest frame count. Each show call advances the frames through updateFrames and draws every
 * layer at the view's position. In synced mode a shared playIndex drives all layers; otherwise
 * each layer keeps its own timing, and the view is over once every layer reports over.
 */
package app.ui;

import app.util.ShowUtil;
import app.util.T;

import com.ralrilia.editor.ani.AniObject;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import platform.uibase.GraphicsWrap;
import platform.uibase.ImageImpl;

public class AniView extends ShowObject {

    /**
     * Largest getMaxFrame over the current layers, and the last index playIndex reaches in synced
     * mode.
     */
    public int maxAniObjectFrameIndex;
    public int playIndex;
    public boolean bolSyn, bolXMirro, bolLoop;
    public boolean bolOriginalRight, bolOriginalXCenter, bolOriginalBottom,
            bolOriginalYCenter;
    private String strFileName;
    private JSONObject json;
    private boolean bolOver;
    
    private List<AniObject> aniObjects;

    public List<AniObject> getAniObjects() {
        return aniObjects;
    }

    public String getStrFileName() {
        return strFileName;
    }

    public AniView() {
        jsonObject = new JSONObject();
        type = ANIVIEW;
        aniObjects = new LinkedList<AniObject>();

        width = 50;
        height = 50;
    }
    
    public boolean isOver() {
        return bolOver;
    }
    
    /**
     * Clearing json forces the next makeView to read the named file again.
     */
    public void setContent(String fileName) {
        this.strFileName = fileName;
        json = null;
        bolOver = false;
    }

    /**
     * Only the description is replaced; bolOver and the file name are left as they are, so call
     * restart or makeView to begin playback.
     */
    public void setContent(JSONObject j) {
        this.json = j;
    }

    public void setImage(ImageImpl img) {
        for (AniObject aniObject : aniObjects) {
            aniObject.setImage(img);
        }
    }

    public void restart() {
        playIndex = 0;
        bolOver = false;
    }

    @Override
    public void makeView() {
        restart();

        // The description is read from file only when none is held; once loaded it is reused by
        // later calls until setContent names a file again.
        if (json == null) {
            json = ShowUtil.readUIFileToJSONO(strFileName);
        }

        clear();

        try {
            // A missing or malformed "list" makes this throw before the flags below are read, so
            // the flags keep their previous values and no layers are added. The exception is only
            // printed.
            JSONArray list = json.getJSONArray("list");
            bolSyn = json.optBoolean("syn", false);
            bolLoop = json.optBoolean("loop", true);
            bolXMirro = json.optBoolean("mirrox", false);

            bolOriginalRight = json.optBoolean("right", false);
            bolOriginalXCenter = json.optBoolean("xc", false);
            bolOriginalBottom = json.optBoolean("bottom", false);
            bolOriginalYCenter = json.optBoolean("yc", false);

            for (int i = 0; i < list.length(); i++) {
                JSONObject obj = list.getJSONObject(i);

                AniObject aniObject = new AniObject(this);
                aniObject.readJSONObject(obj);
                aniObject.setHeight(22);
                aniObjects.add(aniObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (AniObject aniObject : aniObjects) {
            aniObject.setCurrentFrameIndex(0);

            // clear reset the maximum to 0, so this leaves the largest frame count; for example,
            // layers of 4 and 7 frames give 7.
            if (maxAniObjectFrameIndex < aniObject.getMaxFrame()) {
                maxAniObjectFrameIndex = aniObject.getMaxFrame();
            }
        }

    }

    public void clear() {
        aniObjects.clear();
        maxAniObjectFrameIndex = 0;
    }

    public void updateFrames() {

        if (bolSyn) {
            for (AniObject aniObject : aniObjects) {
                aniObject.run(playIndex);
            }
            // With maxAniObjectFrameIndex 5, frames 0 through 5 are played. When playIndex reaches
            // 6 it either wraps to 0 or, without looping, stays at 6, so later calls keep passing
            // 6 to run and the view is marked over.
            playIndex ++;
            if(playIndex > maxAniObjectFrameIndex){
                if(bolLoop){
                    playIndex = 0;
                }else{
                    playIndex = maxAniObjectFrameIndex +1;
                    bolOver = true;
                }
            }
        } else {
        	// Completion is checked before the layers run, so bolOver becomes true on the call
        	// after the last layer finishes. When looping, bolOver is not set here.
        	if(!bolLoop){
        		boolean bolAllOver = true;
        		for (AniObject aniObject : aniObjects) {
        			if(!aniObject.isOver()){
        				bolAllOver = false;
        				break;
        			}
        		}
        		bolOver = bolAllOver;
        		if(bolOver){
        			T.UIDEBUG("sssss");
        		}
        	}
            for (AniObject aniObject : aniObjects) {
                aniObject.run(bolLoop);
            }
        }
    }

    @Override
    public void show(GraphicsWrap gw) {
        // Drawing drives the animation: each show call advances one step, so the playback rate
        // follows the draw rate.
        updateFrames();

        for (AniObject aniObject : aniObjects) {

            aniObject.showImageView(gw, x, y);
        }
    }
    
    @Override
    public JSONObject toJSONObject() {

        JSONObject json = new JSONObject();
        try {
            json.put("t", type);
            json.put("x", x);
            json.put("y", y);
            json.put("file", strFileName);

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
        // Only position, name and file are read; the description itself is loaded later by
        // makeView.
        jsonObject = json;
        setXY(json.getInt("x"), json.getInt("y"));
        strName = json.optString("name", null);
        String str = json.getString("file");
        setContent(str);
    }
}
