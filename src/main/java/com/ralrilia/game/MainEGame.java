/*
 * Main with the EgamePay SDK initialised after the base setup, and background music paused
 * whenever the activity pauses.
 */
package com.ralrilia.game;

import android.os.Bundle;

import cn.egame.terminal.paysdk.EgamePay;

public class MainEGame extends Main {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EgamePay.init(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		stopSound();
	}
	
	
}
