/*
 * Forwards EgamePay results to Shop.onPayBack: cancel and failure first show a long toast on
 * MainEGame.instance and report false, with failure adding the error code, while success reports
 * true without a toast.
 */
package com.ralrilia.game;

import android.widget.Toast;

import app.logic.Shop;

import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.Map;

public class BuyEGamePayListener implements EgamePayListener {

	@Override
	public void payCancel(Map<String, String> payParams) {
		Toast.makeText(MainEGame.instance, "支付已取消", Toast.LENGTH_LONG).show();
		Shop.onPayBack(false);
	}

	@Override
	public void payFailed(Map<String, String> payParams, int errorInt) {
		Toast.makeText(MainEGame.instance, "支付失败:" + errorInt, Toast.LENGTH_LONG)
				.show();
		Shop.onPayBack(false);
	}

	@Override
	public void paySuccess(Map<String,String> payParams) {
		Shop.onPayBack(true);
	}
}
