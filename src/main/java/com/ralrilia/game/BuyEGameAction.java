/*
 * Runnable that starts one EgamePay purchase: run maps the item alias to the toolsAlias key and
 * hands the activity, that map and payListener to EgamePay.pay.
 */
package com.ralrilia.game;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;

import java.util.HashMap;

public class BuyEGameAction implements Runnable {

	private final Activity activity;
	private final String alias;// 道具别名
	private final BuyEGamePayListener payListener;

	public BuyEGameAction(Activity activity, String alias,
			BuyEGamePayListener payListener) {
		this.activity = activity;
		this.alias = alias;
		this.payListener = payListener;
	}

	@Override
	public void run() {

		HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsAlias", alias);// 道具别名
		EgamePay.pay(activity, payParams,payListener);
		
	}
}
