/*
 * Handles a payment result. The current screen is told first. On success the game is marked paid
 * and saved; on failure a sound plays. Buy.bolPaying is cleared at the end in both cases.
 */
package app.logic;

import app.framework.PlaySound;
import app.logic.screen.ShowScreen;

import com.ralrilia.game.Buy;
import com.ralrilia.socket.Configure;

import org.json.JSONException;
import org.json.JSONObject;

import platform.Platform;

public class Shop {
	public static void onPayBack(boolean bolOK) {

		// Read before the screen callback runs, so the record below uses the pay type in effect
		// when the result arrived.
		int payType = Buy.payType;
		ShowScreen s = Application.instance.getCurScreen();

		s.whenPayBack(bolOK);

		if (bolOK) {
			Configure.hasPaied = true;
			Configure.saveGameData();
			JSONObject json = new JSONObject();
			try {
				// A JSONException here is only printed; the paid flag has already been saved by
				// then.
				json.put("imei", Platform.getIMEI());
				json.put("contentType", 2);
				json.put("t", payType);
				json.put("num", 10);
				json.put("game", Configure.gameID);
				json.put("c", Configure.channle);
				json.put("v", Configure.version);
				StringBuilder s1 = new StringBuilder();
				s1.append(Configure.serverURL);
				s1.append(json.toString());
				s1.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			PlaySound.playSound("pay_result_fail");
		}
		Buy.bolPaying = false;
	}
}
