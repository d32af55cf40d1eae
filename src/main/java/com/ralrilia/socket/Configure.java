/*
 * Holds game settings and progress as static fields, read from and written to a lightly scrambled
 * JSON save file. loadConfig reads that file through readGameData and, when there is none, seeds
 * tool counts and saves. It then reports the device and channel to the server. saveGameData is the
 * exact inverse of readGameData, so the two must change together.
 */
package com.ralrilia.socket;

import app.util.T;

import org.json.JSONException;
import org.json.JSONObject;

import platform.Platform;

/** 配置文件 */
public class Configure {
	
	/** 是否开启调试 */
	public static boolean bolDebug = false;
	/** 渠道 */
	public static int channle = 11;
	public static String pushChannel = "0";
	/** 版本 */
	public static int version = 4;
	/** 游戏ID */
	public static int gameID = 4;
	/** 是否开启声音 */
	public static boolean bolSound = true;
	public static String serverURL = "http://www.baidu.com";
	/** 是否已经付费 */
	public static boolean hasPaied;
	/** 错误日志文件名 */
	public static String ERRORFILE;
	/** 游戏工具个数 */
	public static int[] toolNums = new int[5];
	public static int playTimes;
	public static int maxScore;
	public static int day;
	public static int dayAwards;
	
	private static String fileName = "link";
	
	public Configure() {
		ERRORFILE = "error.log";
	}
	
	public static void loadConfig() {
		byte[] bs = readGameData();
		if (bs != null) {
			JSONObject json;
			try {
				json = new JSONObject(new String(bs));
				// times and pay are read with getInt and getBoolean, so if either is missing the
				// JSONException skips every field after it; the rest are read with opt calls and
				// fall back to defaults.
				playTimes = json.getInt("times");
				hasPaied = json.getBoolean("pay");
				for (int i = 0; i < toolNums.length; i++) {
					toolNums[i] = json.optInt("tool"+i, 0);
				}
				maxScore = json.optInt("score");
				day = json.optInt("day");
				dayAwards = json.optInt("da", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// With no save yet, this gives starting tools and writes the file, so later runs take
			// the branch above; RELIFE stays at 0.
			toolNums[RESET] = 2;
			toolNums[HINT] = 2;
			toolNums[ADDTIME] = 2;
			toolNums[CHOUJIANG] = 1;
			saveGameData();//保存
		}
		JSONObject json = new JSONObject();
		try {
			json.put("imei", Platform.getIMEI());
			json.put("contentType", 3);
			json.put("game", gameID);
			json.put("c", channle);
			json.put("c2", pushChannel);
			json.put("v", version);
			// first is true only when no save existed before this call.
			json.put("first", bs==null);
			T.postDataToServer(serverURL+json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void saveGameData() {
		JSONObject json = new JSONObject();
		try {
			json.put("times", playTimes);
			json.put("pay", hasPaied);
			for (int i = 0; i < toolNums.length; i++) {
				json.put("tool"+i, toolNums[i]);
			}
			json.put("score", maxScore);
			json.put("day", day);
			json.put("da", dayAwards);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		T.DEBUG("save:"+json.toString());
		
		byte[] datas = json.toString().getBytes();
		byte[] newData = new byte[datas.length+2];
		// The layout is one filler byte, then the JSON bytes each raised by its index, then one
		// more filler byte. For example, byte 0x41 at index 3 is stored as 0x44 at position 4, and
		// byte arithmetic wraps mod 256 in both directions.
		newData[0] = (byte) (System.currentTimeMillis()%124);
		newData[newData.length-1] = (byte) (System.currentTimeMillis()%127);
		for (int i = 0; i < datas.length; i++) {
			newData[i+1] = (byte) (datas[i]+i);
		}
		Platform.saveFile(fileName, newData);
	}
	
	public static byte[] readGameData() {
		byte[] bs = Platform.readSaveFile(fileName);
		if (bs != null && bs.length>0) {
			// Drops the two filler bytes and subtracts each index to undo saveGameData.
			byte[] buffers = new byte[bs.length-2];
			for (int i = 0; i < buffers.length; i++) {
				buffers[i] = (byte) (bs[i+1]-i);
			}
			return buffers;
		}
		return null;
	}
	
	public static void downloadAPK(final String verions, final String des, final String url) {
		
	}

	/**
	 * Indices into toolNums, which has room for all five.
	 */
	public static int RESET = 0;
	public static int ADDTIME = 1;
	public static int HINT = 2;
	public static int RELIFE = 3;
	public static int CHOUJIANG = 4;
	
}
