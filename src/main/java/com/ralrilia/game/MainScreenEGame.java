/*
 * Adapts the main screen to the EgamePay SDK. Back and quit both go through the SDK's exit prompt.
 * The about and more-games actions are posted onto the UI thread of MainEGame.instance, since
 * dialogs and SDK views must be created there.
 */
package com.ralrilia.game;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.logic.screen.MainScreen;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;

import com.ralrilia.socket.Game;

public class MainScreenEGame extends MainScreen {

	@Override
	public void pressBack() {
		quit();
	}

	@Override
	public void whenPayBack(boolean bolSuccess) {
		super.whenPayBack(bolSuccess);
	}
	
	@Override
	public void quit() {
		// The SDK prompt must run on the UI thread. A confirmed exit calls
		// Game.instance.forceExit, which saves game data before leaving, while cancel leaves the
		// game running unchanged.
		MainEGame.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EgamePay.exit(MainEGame.instance, new EgameExitListener() {
					@Override
					public void exit() {
						Game.instance.forceExit();
					}
					
					@Override
					public void cancel() {
						
					}
				});
			}
		});
	}
	
	@Override
	public void showAbout() {
		// The text is built on the calling thread, and the final reference lets the Runnable below
		// capture it.
		final StringBuilder sb = new StringBuilder();
		sb.append("游戏名称：萌萌连连看"+"\n\n");
		sb.append("应用类型：休闲益智"+"\n\n");
		sb.append("版本号：4.0"+"\n\n");
		sb.append("客服电话：4000000000"+"\n\n");
		sb.append("免责声明："+"本游戏版权归示例科技股份公司所有，游戏中的文字、图片等内容均为游戏版权所有者的个人态度或立场，中国电信对此不承担任何法律责任。");
		MainEGame.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(MainEGame.instance).setTitle("关于").setMessage(sb.toString()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
		});
	}
	
	@Override
	public void showMore() {
		MainEGame.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EgamePay.moreGame(MainEGame.instance);
			}
		});
	}
}
