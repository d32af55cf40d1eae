/*
 * Builds the main menu from its layout, registers this screen as click listener on its four
 * buttons, and on a click plays a sound before acting. Start creates a new game screen and then
 * switches to it; the other buttons call the empty quit, about and more hooks.
 */
package app.logic.screen;

import app.framework.PlaySound;
import app.logic.Application;
import app.ui.ShowObject;

/**
 * 主菜单. MainScreenEGame fills quit, showAbout and showMore.
 */
public class MainScreen extends ShowScreen {

	public MainScreen() {
		screenCode = SCREEN_MAIN;
		uiFileName = "zjm";
		initGUI();
		for (String name : new String[] { "start", "about", "more", "quit" }) {
			uiView.findShowObject(name).setOnClickListener(this);
		}
		makeViews();
	}

	@Override
	public void onClick(ShowObject v) {
		String name = v.strName;
		PlaySound.playSound("paddle_hit");
		if (name.equals("start")) {
			new GameScreen();
			Application.instance.changeScreen(SCREEN_GAME);
		} else if (name.equals("about")) {
			showAbout();
		} else if (name.equals("more")) {
			showMore();
		} else if (name.equals("quit")) {
			quit();
		}
	}

	public void quit() {
	}

	public void showAbout() {
	}

	public void showMore() {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void release() {
		// Removes this screen from the application under its own code.
		Application.instance.unregisteScreen(screenCode);
	}
}
