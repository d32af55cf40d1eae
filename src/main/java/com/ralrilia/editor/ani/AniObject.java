/*
 * One animated layer: an image plus an index-ordered frame list, which getAniFrame turns into the
 * frame for the current index, either stored or blended from two neighbours. showImageView draws
 * the image with that frame's offset, scale, alpha and rotation, anchored by the AniView flags,
 * while run steps or sets the index. toJSONObject and readJSONObject save and rebuild the list as
 * key frames only. The list is created only by setContent and readJSONObject, so one of them must
 * run before any frame method.
 */
package com.ralrilia.editor.ani;

import app.ui.AniView;
import app.ui.ShowObject;
import app.ui.UIView;
import app.util.ShowUtil;
import app.util.T;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import platform.Platform;
import platform.uibase.CanvasImpl;
import platform.uibase.GraphicsWrap;
import platform.uibase.ImageImpl;

public class AniObject extends ShowObject {
	private int currentFrameIndex;
	private String str;
	private int imageX, imageY;
	public int imageWidth, imageHeight;
	private boolean bolOver;
	public int rotate;
	public int rotateX, rotateY;
	AniView aniView;
	private List<AniFrame> frames;
	/**
	 * Reused for every blended result, so a frame that getAniFrame returns for an in-between index
	 * is overwritten by the next call that blends.
	 */
	private AniFrame tempAniFrame;

	private ImageImpl image;

	public ImageImpl getImage() {
		return image;
	}

	public int getCurrentFrameIndex() {
		return currentFrameIndex;
	}

	public void setCurrentFrameIndex(int currentFrameIndex) {
		this.currentFrameIndex = currentFrameIndex;
	}

	public AniObject(AniView ani) {
		this.aniView = ani;
		tempAniFrame = new AniFrame();
	}

	public void setImage(ImageImpl img) {
		image = img;
		imageWidth = img.getWidth();
		imageHeight = img.getHeight();
		// Switching image rewinds playback: the index goes back to 0 and isOver turns false again.
		currentFrameIndex = 0;
		bolOver = false;
	}

	public void setRotateXCenter() {
		rotateX = imageWidth / 2;
	}

	public void setRotateXRight() {
		rotateX = imageWidth;
	}

	public void setRotateYCenter() {
		rotateY = imageHeight / 2;
	}

	public void setRotateYBottom() {
		rotateY = imageHeight;
	}

	public void setContent(String imageFileName) {
		// A name without a dot is treated as a UI view name: the view is built, its rendered image
		// is used, and the whole name is kept as the label.
		if (imageFileName.indexOf('.') == -1) {
			UIView uiView = ShowUtil.makeUIViews(imageFileName);
			uiView.makeView();
			image = uiView.getImage();
			image.setFileName(imageFileName);
			str = imageFileName;
		} else {
			image = Platform.LoadImage(imageFileName);
			// Drops the last four characters for the label, so hero.png becomes hero; this assumes
			// a three-letter extension.
			str = imageFileName.substring(0, imageFileName.length() - 4);
		}
		imageWidth = image.getWidth();
		imageHeight = image.getHeight();
		frames = new LinkedList<AniFrame>();
		setRotateXCenter();
		setRotateYCenter();
	}

	/**
	 * Returns the stored frame whose index equals currentFrameIndex, or else a linear blend of two
	 * neighbouring frames. Returns null when frames is empty or the index is before the first
	 * frame or past the last.
	 */
	public AniFrame getAniFrame() {
		// The scan relies on frames being sorted by ascending index, since the first frame with a
		// larger index ends it.
		for (int i = 0; i < frames.size(); i++) {
			AniFrame aniFrame = frames.get(i);
			if (aniFrame.index == currentFrameIndex) {
				return aniFrame;
			}
			if (currentFrameIndex < aniFrame.index && i == 0) {
				return null;
			}
			if (currentFrameIndex < aniFrame.index && i > 0) {
				AniFrame preFrame = frames.get(i - 1);
				tempAniFrame.reset();
				tempAniFrame.index = currentFrameIndex;
				// Each value is pre + delta * offsetIndex / offsetFrames, multiplied before
				// dividing and truncated toward zero. With key frames at index 0 (frameX 0) and 10
				// (frameX 100), index 3 gives 0 + 100 * 3 / 10 = 30; a delta of -7 over 2 frames
				// at step 1 gives -3.
				int offsetFrames = aniFrame.index - preFrame.index;
				int offsetIndex = tempAniFrame.index - preFrame.index;
				int offsetFrameX = aniFrame.frameX - preFrame.frameX;
				int offsetFrameY = aniFrame.frameY - preFrame.frameY;
				tempAniFrame.frameX = preFrame.frameX + offsetFrameX 
				* offsetIndex/offsetFrames;
				tempAniFrame.frameY = preFrame.frameY + offsetFrameY 
				* offsetIndex/offsetFrames;
				int offsetScaleX = aniFrame.scaleX - preFrame.scaleX;
				tempAniFrame.scaleX = preFrame.scaleX + offsetScaleX 
				* offsetIndex/offsetFrames;
				int offsetScaleY = aniFrame.scaleY - preFrame.scaleY;
				tempAniFrame.scaleY = preFrame.scaleY + offsetScaleY 
				* offsetIndex/offsetFrames;
				int offsetAlpha = aniFrame.alpha - preFrame.alpha;
				tempAniFrame.alpha = preFrame.alpha + offsetAlpha 
				* offsetIndex/offsetFrames;
				int offsetRotate = aniFrame.rotate - preFrame.rotate;
				tempAniFrame.rotate = preFrame.rotate + offsetRotate 
				* offsetIndex/offsetFrames;
				return tempAniFrame;
			}
		}
		// Reached when the index lies past the last frame, including the position one past the end
		// where run parks a finished object.
		return null;
	}

	public List<AniFrame> getFrames() {

		return frames;

	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public void show(GraphicsWrap gw) {
	
		CanvasImpl.setColor(gw, 0);
		CanvasImpl.setFontSize(gw, 16);
		CanvasImpl.drawString(gw, str, x, y);
		
	}

	public void showImageView(GraphicsWrap gw, int ox, int oy) {
		if (!bolVisible) {
			return;
		}
		AniFrame frame;
		frame = getAniFrame();
		if (frame == null) {
			return;
		}

		imageX = frame.frameX + ox;
		imageY = frame.frameY + oy;
		// A single-frame object with a nonzero rotate spins: the angle is T.intRunCounting times
		// rotate, wrapped at 360, so 100 times 5 = 500 gives 140. The angle is written into that
		// single stored frame.
		if (frames.size() == 1 && rotate != 0) {
			frame.rotate = (T.intRunCounting * this.rotate) % 360;
		}
		// Moves the draw point so the chosen anchor sits at the frame position: right or bottom
		// subtracts the full scaled size, centre half of it, so an 80-pixel-wide image at scaleX
		// 50 shifts left by 40 or by 20.
		if (aniView.bolOriginalRight) {
			imageX -= (imageWidth * frame.scaleX) / 100;
		} else if (aniView.bolOriginalXCenter) {
			imageX -= (imageWidth * frame.scaleX) / 200;
		}
		if (aniView.bolOriginalBottom) {
			imageY -= (imageHeight * frame.scaleY) / 100;
		} else if (aniView.bolOriginalYCenter) {
			imageY -= (imageHeight * frame.scaleY) / 200;
		}
		
		CanvasImpl.drawImage(gw, image, imageX, imageY, frame.scaleX,
				frame.scaleY, frame.alpha, frame.rotate, aniView.bolXMirro,
				false, rotateX, rotateY);

	}

	public int getImageX() {
		return imageX;
	}

	public int getImageY() {
		return imageY;
	}

	public int getImageWidth() {
		return imageWidth * getAniFrame().scaleX / 100;
	}

	public int getImageHeight() {
		return imageHeight * getAniFrame().scaleY / 100;
	}

	/**
	 * Advances one index per call; past the last frame it either wraps to the first frame's index
	 * or marks the object over and parks one past the end, where getAniFrame yields null.
	 */
	public void run(boolean bolLoop) {
		if (frames.size() > 0) {
			currentFrameIndex++;
			if (currentFrameIndex > frames.get(frames.size() - 1).index) {
				if (bolLoop) {
					currentFrameIndex = frames.get(0).index;
				} else {
					bolOver = true;
					currentFrameIndex = (frames.get(frames.size() - 1).index + 1);
				}
			}
		}
	}

	public boolean isOver() {
		return bolOver;
	}

	public void run(int index) {
		currentFrameIndex = index;
	}

	/**
	 * Only key frames are written. Alpha, sx and sy are left out at 100 and rotate at 0, and
	 * readJSONObject restores the same defaults.
	 */
	@Override
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		JSONArray list = new JSONArray();
		try {
			json.put("img", image.getFileName());	
			json.put("list", list);			
			if(rotate != 0){
				json.put("rotate", this.rotate);
				// rx and ry are written only when they differ from the image centre, the default
				// readJSONObject restores; neither is written when rotate is 0.
				if(this.rotateX != imageWidth/2)
				json.put("rx", this.rotateX);
				if(this.rotateY != imageHeight/2)
				json.put("ry", this.rotateY);
			}
			for (int i = 0; i < frames.size(); i++) {
				AniFrame frame = frames.get(i);
				if(frame.isKeyFrame()){
					JSONObject obj = new JSONObject();
					
					list.put(obj);
					obj.put("x", frame.frameX);
					obj.put("y", frame.frameY);
					obj.put("index", frame.index);
					if(frame.alpha != 100)
					obj.put("alpha", frame.alpha);
					if(frame.scaleX != 100)
					obj.put("sx", frame.scaleX);
					if(frame.scaleY != 100)
					obj.put("sy", frame.scaleY);
					if(frame.rotate != 0)
					obj.put("rotate", frame.rotate);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public void readJSONObject(JSONObject json) throws JSONException {
		String imageFileName = json.getString("img");
		if(imageFileName.endsWith("c_5.png")){
			T.DEBUG("xsefz");
		}
		if (imageFileName.indexOf('.') == -1) {
			UIView uiView = ShowUtil.makeUIViews(imageFileName);
			uiView.makeView();
			image = uiView.getImage();
			image.setFileName(imageFileName);
			str = imageFileName;
		} else {
			image = Platform.LoadImage(imageFileName);
			str = imageFileName.substring(0, imageFileName.length() - 4);
		}
		imageWidth = image.getWidth();
		imageHeight = image.getHeight();
		// rotateX and rotateY are read only for a rotating object; otherwise they keep their
		// earlier values.
		rotate = json.optInt("rotate", 0);
		if (rotate != 0) {
			rotateX = json.optInt("rx", imageWidth / 2);
			rotateY = json.optInt("ry", imageHeight / 2);
		}
		frames = new LinkedList<AniFrame>();
		JSONArray list = json.getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject obj = list.getJSONObject(i);
			int index = obj.getInt("index");
			AniFrame aniFrame = new AniFrame(AniObject.this);						
			aniFrame.index = index;
			// Every loaded entry becomes a key frame; in-between frames are produced later by
			// getAniFrame.
			aniFrame.setBolKeyFrame(true);
			aniFrame.frameX = obj.getInt("x");
			aniFrame.frameY = obj.getInt("y");
			aniFrame.alpha = obj.optInt("alpha",100);
			aniFrame.scaleX = obj.optInt("sx",100);
			aniFrame.scaleY = obj.optInt("sy",100);
			aniFrame.rotate = obj.optInt("rotate",0);
			frames.add(aniFrame);
		}
	}

	public int getMaxFrame() {
		return frames.size() != 0 ? frames.get(frames.size() - 1).index : 0;
	}
}
