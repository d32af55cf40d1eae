/*
 * Shows a reward dialog with up to three slots, each filled by setLeft, setMiddle or setRight with
 * a tool icon, a name image and a count. drawScreen plays a pop-in in which the icon scale falls
 * by 30 each frame from 300 to 100, and the labels appear near the end. A release on the close
 * child reaches the listener as a view named libaoclose.
 */
package app.ui.dialogs;

import app.framework.PlaySound;
import app.ui.ImageNumView;
import app.ui.ImageView;
import app.ui.ShowObject;
import app.ui.ShowObject.OnClickListener;
import app.ui.TextView;
import app.util.T;

import com.ralrilia.socket.Configure;

import platform.Platform;
import platform.uibase.CanvasImpl;
import platform.uibase.GraphicsWrap;
import platform.uibase.ImageImpl;

public class LiBaoDialog extends Dialog {

	ShowObject.OnClickListener onClickListener;
	ImageView[] ivLeft;
	ImageNumView invLeft;
	ImageView[] ivMiddle;
	ImageNumView invMiddle;
	ImageView[] ivRight;
	ImageNumView invRight;
	ImageImpl imgBg;
	int scale = 300;
	public static int libaoType;

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public LiBaoDialog() {
		uiFileName = "djgm";
		initGUI();
		// makeViews pushes this dialog onto DialogManager, so it is on top as soon as it is built.
		makeViews();
		imgBg = Platform.LoadImage("xz_yq.png");

		PlaySound.playSound("gettool");
	}

	public void setLeft(int type, int num) {
		// The name image and count start hidden and are shown by drawScreen once the pop-in nearly
		// ends.
		ivLeft = new ImageView[2];
		ivLeft[0] = getToolImage(type);
		ivLeft[1] = getToolNameImage(type);
		invLeft = new ImageNumView();
		invLeft.setText(num + "");
		invLeft.setScaleX(64, true);
		invLeft.makeView();
		ivLeft[1].setVisible(false);
		invLeft.setVisible(false);
	}

	public void setMiddle(int type, int num) {
		ivMiddle = new ImageView[2];
		ivMiddle[0] = getToolImage(type);
		ivMiddle[1] = getToolNameImage(type);
		invMiddle = new ImageNumView();
		invMiddle.setText(num + "");
		invMiddle.setScaleX(64, true);
		invMiddle.makeView();
		ivMiddle[1].setVisible(false);
		invMiddle.setVisible(false);
	}

	public void setRight(int type, int num) {
		ivRight = new ImageView[2];
		ivRight[0] = getToolImage(type);
		ivRight[1] = getToolNameImage(type);
		invRight = new ImageNumView();
		invRight.setText(num + "");
		invRight.setScaleX(64, true);
		invRight.makeView();
		ivRight[1].setVisible(false);
		invRight.setVisible(false);
	}

	private ImageView getToolNameImage(int t) {
		ImageView iv = new ImageView();
		// Types other than RESET, ADDTIME and HINT get an ImageView with no image set.
		if (t == Configure.RESET)
			iv.setImage("djm2.png");
		else if (t == Configure.ADDTIME) {
			iv.setImage("djm1.png");
		} else if (t == Configure.HINT)
			iv.setImage("djm0.png");
		iv.makeView();
		return iv;
	}

	private ImageView getToolImage(int t) {
		ImageView iv = new ImageView();
		if (t == Configure.RESET)
			iv.setImage("bottom_refresh_normal.png");
		else if (t == Configure.ADDTIME) {
			iv.setImage("bottom_time_normal.png");
		} else if (t == Configure.HINT)
			iv.setImage("bottom_hint_normal.png");
		iv.makeView();
		return iv;
	}

	@Override
	public void drawScreen(GraphicsWrap gw) {
		super.drawScreen(gw);
		if (ivLeft != null) {
			int showX = 20;
			int showY = 400;
			CanvasImpl.drawImage(gw, imgBg, showX, showY);
			ImageImpl img = ivLeft[0].getImage();
			// sw and sh are the extra size at the current scale, and subtracting half keeps the
			// icon centred. A 40 pixel icon at scale 300 gives sw 80, so it is drawn from x 7 to
			// 127, centred on 67 just as at scale 100.
			int sw = (int) ((scale * img.getWidth()) / 100.0f - img.getWidth());
			int sh = (int) ((scale * img.getHeight()) / 100.0f - img
					.getHeight());
			CanvasImpl.drawImage(gw, img, 47 - sw / 2, 425 - sh / 2, scale,
					scale, 100, 0, false, false);

			ivLeft[1].show(gw, 40, 550);
			invLeft.show(gw, 120, 548);
		}
		if (ivMiddle != null) {
			// The middle slot is centred on the screen by the background width, while the side
			// slots use fixed positions.
			int showX = (T.SCREENW - imgBg.getWidth()) / 2;
			int showY = 400;
			CanvasImpl.drawImage(gw, imgBg, showX, showY);
			ImageImpl img = ivMiddle[0].getImage();
			int sw = (int) ((scale * img.getWidth()) / 100.0f - img.getWidth());
			int sh = (int) ((scale * img.getHeight()) / 100.0f - img
					.getHeight());
			CanvasImpl.drawImage(gw, img, 27 + showX - sw / 2,
					425 - sh / 2, scale, scale, 100, 0, false, false);

			ivMiddle[1].show(gw, 20 + showX, 550);
			invMiddle.show(gw, 100 + showX, 548);
		}
		if (ivRight != null) {
			int showX = 330;
			int showY = 400;

			CanvasImpl.drawImage(gw, imgBg, showX, showY);
			ImageImpl img = ivRight[0].getImage();
			int sw = (int) ((scale * img.getWidth()) / 100.0f - img.getWidth());
			int sh = (int) ((scale * img.getHeight()) / 100.0f - img
					.getHeight());
			CanvasImpl.drawImage(gw, img, 357 - sw / 2, 425 - sh / 2, scale,
					scale, 100, 0, false, false);
			ivRight[1].show(gw, 350, 550);
			invRight.show(gw, 430, 548);
		}
		// From 300 the scale runs 270, 240, 210, 180, 150, 120. At 120 the labels are shown, and
		// the next step to 90 is clamped to 100, where the scale then stays.
		scale -= 30;
		if (scale < 100)
			scale = 100;
		else if (scale < 130) {
			if (ivLeft != null) {
				ivLeft[1].setVisible(true);
				invLeft.setVisible(true);
			}
			if (ivMiddle != null) {
				ivMiddle[1].setVisible(true);
				invMiddle.setVisible(true);
			}
			if (ivRight != null) {
				ivRight[1].setVisible(true);
				invRight.setVisible(true);
			}
		}
	}

	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
		if (onClickListener != null) {
			// The listener is told only when the release lands on the close child; the dialog
			// itself is not closed here.
			ShowObject so = uiView.findShowObject("close");
			if (T.checkTouchShowObject(so, x, y)) {
				ShowObject sox = new TextView();
				sox.strName = "libaoclose";
				onClickListener.onClick(sox);
			}
		}
	}
}
