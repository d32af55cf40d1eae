/*
 * Runs a prize wheel dialog. The constructor picks the prize, from a server reply or at random,
 * and maps it to a stopping angle. drawScreen then animates the wheel frame by frame until it
 * settles. A cash prize then opens a dialog showing its code, and any other prize opens a
 * LiBaoDialog and adds to the tool count.
 */
package app.ui.dialogs;

import app.ui.ShowObject;
import app.ui.ShowObject.OnClickListener;
import app.ui.TextView;
import app.ui.UIView;
import app.util.T;

import com.ralrilia.game.Buy;
import com.ralrilia.socket.Configure;
import com.ralrilia.socket.TT;

import platform.Platform;
import platform.uibase.CanvasImpl;
import platform.uibase.GraphicsWrap;
import platform.uibase.ImageImpl;

public class ChouJiang extends Dialog {

	private ImageImpl imgPointer, imgWheel;
	private float rotate;
	private float rotateSpeed;
	private int toolType;
	private int random;
	private float total;
	boolean bolLast;
	ShowObject.OnClickListener listener;
	final int FEE_100 = 8;
	final int FEE_10 = 9;
	String uuid;

	public ChouJiang(OnClickListener listener) {
		this.listener = listener;
		setUiFileName("xyzp");
		initGUI();
		// makeViews registers this dialog as the top one, so the closeTopDialog calls on failure
		// below close this wheel.
		makeViews();
		imgPointer = Platform.LoadImage("zp_2.png");
		imgWheel = Platform.LoadImage("zp_6.png");
		rotate = 0;
		rotateSpeed = 30.0f;
		toolType = -1;
		String reply = null;
		if (Buy.bolHuaFei) {
			Platform.showShortMsg("连接服务器");
			// The first character of the reply is the prize type, and for cash prizes the rest is
			// the code shown. On failure the dialog closes and the spent draw is returned to the
			// CHOUJIANG count.
			reply = T.getDataFromServer(Configure.serverURL + "cj");
			if (reply == null) {
				Platform.showShortMsg("连接服务器出异常,请稍候重试");
				DialogManager.closeTopDialog();
				Configure.toolNums[Configure.CHOUJIANG]++;
				return;
			}
			String type = reply.substring(0, 1);
			toolType = TT.atoi(type, -1);
			if (toolType == -1) {
				Platform.showShortMsg("连接服务器出异常,请稍候重试");
				DialogManager.closeTopDialog();
				Configure.toolNums[Configure.CHOUJIANG]++;
				return;
			}
			Configure.saveGameData();
		} else {
			// Math.random() times 10 lies in [0, 10), so the remainder after 3, cast to int, is 0,
			// 1 or 2.
			toolType = (int) (Math.random() * 10 % 3);
		}
		if (toolType == FEE_100) {
			// Stopping angles are multiples of 72, so the five prizes sit 72 degrees apart.
			random = 144;
			uuid = reply.substring(1, reply.length());
		} else if (toolType == FEE_10) {
			random = 288;
			uuid = reply.substring(1, reply.length());
		} else if (toolType == Configure.ADDTIME)
			random = 0;
		else if (toolType == Configure.HINT)
			random = 72;
		else if (toolType == Configure.RESET)
			random = 216;
		System.out.println(" toolType: " + toolType);
		total = 360 * 2;
		total += random;
	}

	private void showHuaFei(int fee, String uuid) {
		// The wheel closes first, as it does before the award dialog, so its stop check runs once.
		DialogManager.closeTopDialog();
		Dialog dialog = new Dialog();
		dialog.bolCancelable = false;
		String uiName = "czjm";
		dialog.setUiFileName(uiName);
		dialog.initGUI();
		UIView uiView = dialog.getUiView();
		TextView tv = (TextView) uiView.findShowObject("title");
		tv.setText("抽中" + fee + "元话费");
		tv = (TextView) uiView.findShowObject("code");
		tv.setText(uuid);
		dialog.makeViews();
		DialogManager.centerDialog(dialog, "bj");
		ShowObject so = uiView.findShowObject("close");
		if (so != null) {
			so.setOnClickListener(this);
			so.strName = uiName + "c";
		}
		so = uiView.findShowObject("ok");
		if (so != null) {
			so.strName = uiName;
			so.setOnClickListener(this);
		}
	}

	@Override
	public void drawScreen(GraphicsWrap gw) {
		super.drawScreen(gw);
		CanvasImpl.drawImage(gw, imgWheel, (T.SCREENW - imgWheel.getWidth()) / 2,
				240, 100, 100, 100, bolLast ? (int) total : (int) rotate,
				false, false);
		CanvasImpl.drawImage(gw, imgPointer, 188, 344);
		// The spin lasts while the speed falls from 30 to below 18 at 0.2 a frame, about 60
		// frames. After that the wheel is drawn at total, which moves a fortieth of the way toward
		// random each frame, so the 720 degree gap drops under 10 in about 169 frames.
		if (rotateSpeed < 18) {
			bolLast = true;
			total = ((total * 39) + random) / 40;
		} else {
			rotate -= rotateSpeed;
			rotateSpeed -= 0.2f;
		}
		if (total <= random + 10) {
			if (toolType == FEE_100) {
				showHuaFei(100, uuid);
			} else if (toolType == FEE_10) {
				showHuaFei(10, uuid);
			} else {
				DialogManager.closeTopDialog();
				LiBaoDialog dialog = new LiBaoDialog();
				LiBaoDialog.libaoType = 999;
				dialog.setOnClickListener(listener);
				// A hint prize grants three uses, and every other prize grants one.
				if (toolType == Configure.HINT) {
					dialog.setMiddle(toolType, 3);
					Configure.toolNums[toolType] += 3;
				} else {
					dialog.setMiddle(toolType, 1);
					Configure.toolNums[toolType]++;
				}
			}
		}
	}

	@Override
	public void onClick(ShowObject v) {
		// This closes the cash prize dialog, since the wheel was already closed; both of its
		// buttons land here whatever their names.
		DialogManager.closeTopDialog();
		LiBaoDialog.libaoType = 999;
		ShowObject sox = new TextView();
		sox.strName = "libaoclose";
		listener.onClick(sox);
	}
}
