/*
 * One cell of an animation timeline: it holds a frame's index, position offset, scale and alpha
 * percentages, rotation and key-frame flag, plus links to the neighbouring key frames. It draws
 * itself as a FRAME_WIDTH by FRAME_HEIGHT box labelled with those indexes. AniObject keeps these
 * cells in its frame list and blends neighbouring ones into new values.
 */
package com.ralrilia.editor.ani;

import app.ui.ShowObject;

import platform.Platform;
import platform.uibase.CanvasImpl;
import platform.uibase.GraphicsWrap;
import platform.uibase.ImageImpl;

public class AniFrame extends ShowObject {
	static int FRAME_WIDTH = 20;
	static int FRAME_HEIGHT = 50;
	private static ImageImpl imgKeyFrame;
	private boolean bolKeyFrame;
	public int index;
	public int alpha = 100;
	public int scaleX = 100;
	public int scaleY = 100;
	public int frameX;
	public int frameY;
	public int rotate = 0;
	public AniFrame preKeyFrame;
	public AniFrame nextKeyFrame;
	AniObject aniObject;
	public AniFrame() {
		width = FRAME_WIDTH;
		height = FRAME_HEIGHT;
	}
	public boolean isKeyFrame() {
		return bolKeyFrame;
	}
	public void setBolKeyFrame(boolean bolKeyFrame) {
		this.bolKeyFrame = bolKeyFrame;
	}
	public AniFrame(AniObject ani) {
		this();
		aniObject = ani;
	}
	
	public void show(GraphicsWrap gw) {
		CanvasImpl.setColor(gw, 0);
		CanvasImpl.setFontSize(gw, 14);
		CanvasImpl.enableFontBold(gw, false);
		CanvasImpl.drawString(gw, index + "", x + 1, y);
		CanvasImpl.drawRect(gw, x, y, FRAME_WIDTH, FRAME_HEIGHT);
		if (bolKeyFrame) {
			CanvasImpl.drawImage(gw, imgKeyFrame, x + 2, y + 20);
		}
		if (preKeyFrame != null) {
			CanvasImpl.drawString(gw, preKeyFrame.index + "", x + 3, y + 34);
		}
		if (nextKeyFrame != null) {
			CanvasImpl.drawString(gw, nextKeyFrame.index + "", x + 3, y + 55);
		}
	}
	
	/**
	 * With bol true both axes take the same value, so setScaleX(50, true) leaves scaleX and scaleY
	 * both at 50.
	 */
	public void setScaleX(int sx, boolean bol) {
		scaleX = sx;
		if (bol) {
			scaleY = sx;
		}
	}
	public void setScaleY(int sy, boolean bol) {
		scaleY = sy;
		if (bol) {
			scaleX = sy;
		}
	}
	public static void errorSet() {
		Platform.showMessage("\u5173\u5065\u5e27\u624d\u80fd\u914d\u7f6e");
	}
	/**
	 * Restores the values the field initialisers give; index, the key-frame flag and the neighbour
	 * links are left untouched.
	 */
	public void reset() {	
		alpha = 100;
		scaleX= 100;
		scaleY= 100;
		rotate= 0;
		frameX= 0;
		frameY= 0;
	}
	
}
