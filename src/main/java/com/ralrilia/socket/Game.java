/*
 * Holds the single game instance and owns the static run and pause flags. At construction it loads
 * saved config, images and sound before creating the Configure and MainWindow. forceExit is the
 * exit path: it clears bolRunning, saves game data, then calls Main.instance.mainExit.
 */
package com.ralrilia.socket;

import app.framework.MainWindow;
import app.framework.PlaySound;
import app.logic.Application;
import app.logic.GameImages;
import app.logic.screen.GameScreen;
import app.logic.screen.ShowScreen;
import app.ui.ShowObject;
import app.ui.dialogs.DialogManager;
import app.util.T;

import com.ralrilia.game.Buy;
import com.ralrilia.game.Main;

public class Game implements ShowObject.OnClickListener, Runnable {
	public static Game instance;
	
	public MainWindow window;//窗口
	public Configure configure;
	public static boolean bolRunning = true;//游戏循环标志，false则游戏退出
	public static boolean bolPause;
	public static boolean bolOutScreen;
	
	
	public Game() {
		instance = this;
		// laterInit runs before Init, so Configure.loadConfig fills the static fields before the
		// Configure object exists.
		instance.laterInit();
		Init();
	}
	
	public void Init() {
		configure = new Configure();
		window = new MainWindow();
	}
	
	public void forceExit() {
		bolRunning = false;
		Configure.saveGameData();
		Main.instance.mainExit();
	}
	
	public void pause() {
		bolPause = true;
		// Sound keeps playing while a purchase is in progress.
		if (!Buy.bolPaying) {
			Main.instance.stopSound();
		}
		//如果是在游戏界面，则暂停
		if (Application.instance.getCureentScreenCode() == ShowScreen.SCREEN_GAME && !DialogManager.hasDialog()) {
			GameScreen screen = (GameScreen) Application.instance.getCurScreen();
			screen.pause(true);
		}
	}
	
	/** 检查计费点状态. 
	 * @return ture-开启 false-关闭*/
	public boolean checkPay() {
		return true;
	}
	
	/** 是否显示付费游戏而实付费的小游戏计费点. 
	 * @return ture-显示 false-不显示*/
	public boolean showPay() {
		return true;
	}
	
	/** 更多游戏. */
	public void moreGame() {
	}
	
	
	@Override
	public void onClick(ShowObject obj) {
		String str = obj.strName;
		if (str != null) {
			// Only an object named quit0 exits; any other named object just closes the top dialog.
			if (str.equals("quit0")) {
				forceExit();
			}else{
				DialogManager.closeTopDialog();
			}
		}
	}
	
	public void laterInit() {
		Buy.init();
		Configure.loadConfig();
		GameImages.init();
		PlaySound.initSound();
		PlaySound.playBackSound();
	}
			
	@Override
	public void run() {
		// oTimes is never updated, so the loop calls forceExit once more than three seconds have
		// passed since run began, and that call also ends the loop.
		int oTimes = (int) (System.currentTimeMillis()/1000);
		while (bolRunning) {
			TT.myDelay(500);
			int nTimes = (int) (System.currentTimeMillis()/1000);
			if (nTimes-oTimes > 3) {
				forceExit();
				T.UIDEBUG("over time exit");
			}
		}
	}
	


}
