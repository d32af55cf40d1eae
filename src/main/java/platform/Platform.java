/*
 * Static Android helpers for the game: reading assets and cache-directory save files, decoding
 * asset images, wrapping text by measured pixel width, reporting network, device and phone
 * details, showing a wait dialog, and posting toast messages. Many calls go through the activity
 * held in Main.instance, so it must be set before they run. The class initializer itself calls
 * getIMEI, whose catch turns a missing instance into the fallback value. The wait dialog is one
 * static field shared by showWait and stopWait. Several read and write failures are logged and
 * turned into null or a default string rather than thrown.
 */
package platform;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import app.util.T;

import com.ralrilia.game.Main;
import com.ralrilia.socket.TT;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import platform.uibase.CanvasImpl;
import platform.uibase.GraphicsWrap;
import platform.uibase.ImageImpl;

public class Platform {

	/**
	 * External storage root with a trailing slash, computed once at class load.
	 */
	public static String fileDirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	/**
	 * Evaluated once at class load through getIMEI, and reported by isPC. Because getIMEI swallows
	 * exceptions, a missing Main.instance or telephony service yields the fallback and leaves this
	 * false.
	 */
	private static boolean bolMyPhone = getIMEI().equals("350000000000000");

	/**
	 * Each showWait replaces this reference, so stopWait dismisses only the latest dialog.
	 */
	static ProgressDialog progressDialog;

	public static String filePath = "";
	
	public static ImageImpl LoadImage(String fileName) {
		ImageImpl imageImpl = null;
		// The asset is read whole. When this is null, readAssetsFile has already logged the
		// failure and the method returns null.
		byte[] b = Platform.readAssetsFile(fileName);
		if (b == null) {
			TT.error("loadImage" + fileName + " null");
		} else {
			// decodeByteArray returns null for bytes it cannot decode, in which case the ImageImpl
			// wraps a null bitmap.
			Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
			BitmapFactory.decodeStream(null);
			imageImpl = new ImageImpl(bitmap, fileName);
		}
		return imageImpl;
	}

	public static void saveFile(String fileName, byte[] data) {
		File dir = Main.instance.getCacheDir();
		// Save files live in the app cache directory, the same place readSaveFile looks.
		File file = new File(dir.getAbsolutePath() + "/" + fileName);
		try {
			// FileOutputStream truncates an existing file, so each save replaces the whole
			// content.
			if (!file.exists()) {
				file.createNewFile();
			}
			// The stream is closed on a failed write too.
			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write(data);
				fos.flush();
				fos.close();
			}
		} catch (IOException e) {
			// Any IOException is logged and dropped; the caller gets no signal that the save
			// failed.
			TT.error("saveFile faile " + e.toString());
		}
	}

	/**
	 * 存档读不到的时候，返回null，不需要error log.
	 */
	public static byte[] readSaveFile(String fileName) {
		File dir = Main.instance.getCacheDir();
		byte[] b = null;
		File file = new File(dir.getAbsolutePath() + "/" + fileName); 
		if (file.exists()) {
			try (FileInputStream in = new FileInputStream(file)) {
				// The buffer is sized from available(), which for a local file is its remaining
				// length.
				b = new byte[in.available()];
				in.read(b);
				in.close();
			} catch (IOException e) {
				TT.error("readSDFile " + fileName + " faild " + e.toString());
				// An I/O failure is logged and also yields null, so callers cannot tell it apart
				// from a missing file.
				b = null;
			}
		} 
		return b;
	}

	public static byte[] readAssetsFile(String file) {
		// A missing asset raises IOException, which is logged below and returned as null.
		try (InputStream in = Main.instance.getAssets().open(file)) {
			byte[] b;
			b = new byte[in.available()];
			in.read(b);
			in.close();
			return b;
		} catch (IOException e) {
			TT.error("getDataFromAsset " + file + " faild " + e.toString());
			return null;
		}
	}

	public static void showWait(Activity activity, String msg) {
		// Each call creates a new dialog bound to the given activity. The user cannot cancel it,
		// so stopWait must be called to close it.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public static void stopWait() {
		// Requires an earlier showWait; before that the field is null.
		progressDialog.dismiss();
	}

	public static String getStringFromFile(String file) {
		// A single space is returned if the asset cannot be read or decoded.
		String s = " ";
		try (InputStream fis = Main.instance.getAssets().open(file)) {
			int len = fis.available();
			int data;
			int i = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream(len);
			// Bytes are copied one at a time, with i counting every byte consumed, so the loop
			// stops after len bytes.
			while (i < len) {
				data = fis.read();
				i++;
				// Collapses the four bytes 0D 00 0A 00, a CR LF pair in little-endian UTF-16, into
				// 0A 00, a lone LF. For example 41 00 0D 00 0A 00 becomes 41 00 0A 00.
				if (data == 0x0d) { // \r
					// A 0x0D among the last three bytes cannot start a full pair, so it is
					// dropped: with len 10 and 0x0D as the ninth byte, i is 9, which is above 7.
					if (i > len - 3) {
						continue;
					}
					final int d2 = fis.read();
					i++;
					final int d3 = fis.read();
					i++;
					final int d4 = fis.read();
					i++;
					if ((d2 == 0x00) && (d3 == 0x0a) && (d4 == 0x00)) { // \n
						baos.write(0x0a);
						baos.write(0x00);
					} else {
						baos.write(data & 0xff);
						baos.write(d2 & 0xff);
						baos.write(d3 & 0xff);
						baos.write(d4 & 0xff);
					}
				} else {
					baos.write(data & 0xff);
				}
			}
			fis.close();
			// "unicode" is a Java alias of UTF-16, which reads a leading byte-order mark to choose
			// the byte order.
			s = new String(baos.toByteArray(), "unicode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Same CR LF collapsing and decoding as getStringFromFile, but reads a file-system path
	 * instead of an asset.
	 */
	public static String getStringFromSDFile(String file) {
		String s = " ";
		try (InputStream fis = new FileInputStream(file)) {
			int len = fis.available();
			int data;
			int i = 0;
			ByteArrayOutputStream baos = new ByteArrayOutputStream(len);
			while (i < len) {
				data = fis.read();
				i++;
				if (data == 0x0d) { // \r
					if (i > len - 3) {
						continue;
					}
					final int d2 = fis.read();
					i++;
					final int d3 = fis.read();
					i++;
					final int d4 = fis.read();
					i++;
					if ((d2 == 0x00) && (d3 == 0x0a) && (d4 == 0x00)) { // \n
						baos.write(0x0a);
						baos.write(0x00);
					} else {
						baos.write(data & 0xff);
						baos.write(d2 & 0xff);
						baos.write(d3 & 0xff);
						baos.write(d4 & 0xff);
					}
				} else {
					baos.write(data & 0xff);
				}
			}
			fis.close();
			s = new String(baos.toByteArray(), "unicode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Hands the text to Main's handler as HANDLER_TOAST_MESSAGE, as showMessage does.
	 */
	public static void showShortMsg(String str) {
		Main.instance.handler.obtainMessage(Main.HANDLER_TOAST_MESSAGE, str).sendToTarget();
	}

	public static void openURL(String url) {
		// If no installed app handles the URI, startActivity throws ActivityNotFoundException,
		// which is not caught here.
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		Main.instance.startActivity(it);
	}

	/**
	 * Wraps text into lines whose measured width at textSize stays within show_width pixels.
	 * Explicit newlines end a line, carriage returns are ignored, and lines that are blank after
	 * trimming are dropped at newlines. The paint of g is left set to textSize.
	 */
	public static List<String> splitLinesVector(GraphicsWrap g, String value,
			int show_width, int textSize) {
		if (value == null) {
			return null;
		}
		Paint store_paint = new Paint(g.getPaint());
		StringBuffer tempSb = new StringBuffer();
		List<String> texts = new LinkedList<String>();
		String tempStr = null;
		int string_width = 0;

		int value_length = value.length();
		int index = 0;
		char c = 0;
		while (index < value_length) {
			c = value.charAt(index++);
			if (c == '\n') {
				tempStr = tempSb.toString();
				if (tempStr.trim().length() > 0) {
					texts.add(tempStr);
				}
				tempSb = new StringBuffer();
				continue;
			} else if (c == '\r') {
				continue;
			} else {
				tempSb.append(c);
				CanvasImpl.setFontSize(g, textSize);
				string_width = (int) g.getPaint()
						.measureText(tempSb.toString());
				// When one more character overflows, it is removed, the line is emitted, and index
				// steps back so that character starts the next line. With 20-pixel characters and
				// show_width 50, "abc" gives "ab" (40 pixels), then "c".
				if (string_width > show_width) {
					tempSb.deleteCharAt(tempSb.length() - 1);
					tempStr = tempSb.toString();
					texts.add(tempStr);
					index--;
					tempSb = new StringBuffer();
				}
			}
		}
		// The final piece is kept even if it holds only spaces, unlike pieces ended by a newline.
		if (tempSb.length() > 0){
			texts.add(tempSb.toString());
		}
		return texts;
	}

	public static boolean isSDCARDOK() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static boolean isConnectingToInternet() {
		ConnectivityManager cm = (ConnectivityManager) Main.instance
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true as soon as any network of any type reports CONNECTED.
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean isWifiConnect() {
		ConnectivityManager cm = (ConnectivityManager) Main.instance
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// Same scan as isConnectingToInternet, limited to Wi-Fi networks.
					if ((info[i].getState() == NetworkInfo.State.CONNECTED)
							&& (info[i].getType() == ConnectivityManager.TYPE_WIFI)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static void vibrate() {
		Vibrator vibrator = (Vibrator) Main.instance
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 100 milliseconds.
		vibrator.vibrate(100);
	}

	public static String getIMEI() {
		// The literal "imei" is returned when the device id is null or any exception is thrown,
		// for example a missing telephony permission or Main.instance not yet set.
		String imei = "imei";
		try {
			TelephonyManager tm = (TelephonyManager) Main.instance
					.getSystemService(Context.TELEPHONY_SERVICE);
			String i = tm.getDeviceId();
			if (i != null) {
				imei = i;
			}
		} catch (Exception e) {
		}
		return imei;
	}

	public static boolean isPC() {
		// Returns the flag fixed at class load; it does not query the device again.
		return bolMyPhone;
	}

	public static String getPhoneNO() {
		TelephonyManager manager = (TelephonyManager)Main.instance.getSystemService(Context.TELEPHONY_SERVICE);
		// May be null when the number is unavailable.
		return manager.getLine1Number();
	}

	public static int readMetaData(String keyName) {
		return 0;
	}
	
	public static String getDeviceId() {
		  TelephonyManager tm = (TelephonyManager) Main.instance.getSystemService(Context.TELEPHONY_SERVICE );

		  // Unlike getIMEI, there is no fallback: a null id is returned as is and exceptions
		  // propagate.
		  return tm.getDeviceId();
	}
	
	public static String getPhoneModel() {
		return Build.MODEL;
	}
	public static String getPhoneBrand() {
		return Build.BRAND;
	}
	
	/**
	 * Sends HANDLER_TOAST_MESSAGE, like showShortMsg, and also logs the text.
	 */
	public static void showMessage(String str)
    {
		Message msg = new Message();
		msg.obj = str;
		msg.what = Main.HANDLER_TOAST_MESSAGE;
		// The toast is shown when Main's handler processes this on its own looper thread, so
		// callers need not be on that thread.
		Main.instance.handler.sendMessage(msg);
       T.DEBUG("showMessage:" + str);
    }
}
