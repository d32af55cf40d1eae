/*
 * The game's full-screen Android activity: onCreate maps the display onto a 480 by 800 virtual
 * screen, attaches the Game window to a shared FrameLayout and creates a Handler that runs toasts,
 * dialog 1 and view reloads on the main thread. Touch and key events go on to Application, the
 * current screen or the top dialog. A partial wake lock follows the pause and resume cycle,
 * onResume restarts the background music, and onDestroy saves game data before ending the process.
 */
package com.ralrilia.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.logic.Application;
import app.ui.dialogs.DialogManager;
import app.util.T;

import com.ralrilia.socket.Configure;
import com.ralrilia.socket.Game;

import platform.Platform;

public class Main extends Activity {

	public static final byte HANDLER_TOAST_MESSAGE = 1;
	public static final byte HANDLER_DIALOG_QUIT = 2;
	public static final byte HANDLER_DIALOG_MSG = 3;
	public static final byte HANDLER_REPAINT = 4;
	public static final byte HANDLER_TEL_PAY = 5;
	public static final byte HANDLER_RELOAD_VIEW = 6;
	
	public static int currentActivity;
	/** 当前对象 */
	public static Main instance;
	public static FrameLayout mainLayout; // 加载主类view
	public Handler handler;
	Game game;
	FrameLayout.LayoutParams fl;
	MediaPlayer mMediaPlayer;
	
	PowerManager.WakeLock mWakeLock;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( // 隐藏标题栏与状态栏 , 全屏显示
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Game.bolPause stays true from here until the Game window has been attached below.
		Game.bolPause = true;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		T.DISPLAY_WIDTH = dm.widthPixels;
		T.DISPLAY_HEIGHT = dm.heightPixels;

		currentActivity = 0;
		// Width and height are swapped when the display is landscape, so afterwards width never
		// exceeds height.
		if (T.DISPLAY_HEIGHT < T.DISPLAY_WIDTH) {
			int height = T.DISPLAY_HEIGHT;
			T.DISPLAY_HEIGHT = T.DISPLAY_WIDTH;
			T.DISPLAY_WIDTH = height;
		}
		T.SCREENW = 480;
		T.SCREENH = 800;

		// Scale factors from the 480 by 800 virtual screen to real pixels; a 720 by 1280 display
		// gives 1.5 and 1.6.
		T.scaleX = (float) T.DISPLAY_WIDTH / (float) T.SCREENW;
		T.scaleY = (float) T.DISPLAY_HEIGHT / (float) T.SCREENH;
		
		
		instance = this;
		mainLayout = new FrameLayout(this);
		setContentView(mainLayout);

		
		game = new Game();
		fl = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.FILL_PARENT);
		mainLayout.addView(game.window, fl);
		Game.bolPause = false;
		// Created on the main thread, so its messages are handled there; other threads post
		// through sendEmptyMessage or showMessage.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == HANDLER_DIALOG_QUIT) {
					onCreateDialog(1).show();
				} else if (msg.what == HANDLER_TOAST_MESSAGE) {
					Toast.makeText(instance, (String) msg.obj, Toast.LENGTH_LONG)
							.show();
				} else if (msg.what == HANDLER_REPAINT) {
				} else if (msg.what == HANDLER_TEL_PAY) {
					
				} else if (msg.what == HANDLER_RELOAD_VIEW) {
					T.DEBUG("reload");
					Game.bolOutScreen = true;
					TextView textView = new TextView(instance);
					setContentView(textView);
					// The layout is detached from its current parent before being set again,
					// because Android refuses to add a view that still has one; bolOutScreen stays
					// true during the swap.
					ViewParent viewParent = mainLayout.getParent();
					if (viewParent != null) {
						ViewGroup viewGroup = (ViewGroup) viewParent;
						viewGroup.removeView(mainLayout);
					}
					setContentView(mainLayout);
					Game.bolOutScreen = false;
				}
			}
		};
		// Partial wake lock acquired here, released in onPause and taken again in onResume when
		// none is held.
		mWakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "lockmore");
		mWakeLock.acquire();
		T.DEBUG("getIMEI:" + Platform.getIMEI());
	}

	
	   
	
	/**
	 * 加载背景音效
	*/  
	public  void loadBGMusic() {
			
			// try-with-resources closes the asset descriptor once the player has its data;
			// mMediaPlayer is assigned only after prepare succeeds, so a failure leaves it
			// unchanged.
			try (AssetFileDescriptor  fileDescriptor = getAssets().openFd("sound/gamemusic.mp3")) {
				MediaPlayer temp = new MediaPlayer();
				temp.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
				temp.setLooping(true);
				temp.setVolume(0.5f, 0.5f);
				temp.prepare();
				mMediaPlayer = temp;
			} catch (Exception e) {
				try {
					e.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
	}
	
	public void playsound() {
		T.DEBUG("playsound");
		// Starts only when the music is loaded, not already playing and sound is enabled in
		// Configure.
		if( mMediaPlayer != null && !mMediaPlayer.isPlaying() && Configure.bolSound  ) {
			mMediaPlayer.start();
		}
	}

	/**
	 * Raw screen coordinates are passed unscaled; other action types are ignored and the
	 * superclass result is returned.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Application.instance.pointerPressed((int) event.getX(),
					(int) event.getY());
			
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			Application.instance.pointerReleased((int) event.getX(),
					(int) event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			Application.instance.pointerDragged((int) event.getX(),
					(int) event.getY());
		}
		return super.onTouchEvent(event);
	}

	public void mainExit() {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		T.DEBUG("onPause");
		game.pause();
		if (mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}
		Game.bolOutScreen = true;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		T.DEBUG("onRestart");
	}

	@Override
	protected void onStart() {
		super.onStart();
		T.DEBUG("onStart");
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		T.DEBUG("onLowMemory");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		T.DEBUG("onStop");
	}

	@Override
	protected void onResume() {
		super.onResume();
		T.DEBUG("onResume");
		Game.bolOutScreen = false;
		
		playsound();
		
		Game.bolPause = false;
		// Reacquires the lock released in onPause; the null check avoids a second acquire right
		// after onCreate has taken it.
		if (mWakeLock == null) {
			mWakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "lockmore");
			mWakeLock.acquire();
			}
	}
	
   public void stopSound() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	public void sendEmptyMessage(int message) {
		if (handler != null) {
			handler.sendEmptyMessage(message);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		T.DEBUG("onSaveInstanceState");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		T.DEBUG("onDestroy:"+isFinishing());
		if (mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}
		Configure.saveGameData();
		
		// Ends the whole process after saving, so static state such as instance does not outlive
		// the activity.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bol = true;
		
		switch (keyCode) {
		// The top dialog gets the back key first, otherwise the current screen does. Returning
		// true stops the default back action from finishing the activity.
		case KeyEvent.KEYCODE_BACK:
			if( DialogManager.hasDialog() ) {
				DialogManager.getTopDialog().pressBack();
			} else {
				if (Application.instance.getCurScreen() != null)
					Application.instance.getCurScreen().pressBack();
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Volume keys change the music stream and show the system volume panel; both cases
			// return true, consuming the key.
			am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			AudioManager audoManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audoManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			
			break;
		default:
			bol = super.onKeyDown(keyCode, event);

		}
		return bol;
	}
	
	
	
	public void showMessage(String content){
		Message msg = new Message();
		msg.what = HANDLER_TOAST_MESSAGE;
		msg.obj = content;
		// Posted rather than shown directly so the Toast appears on the handler's thread.
		handler.sendMessage(msg);
	}

	
}
