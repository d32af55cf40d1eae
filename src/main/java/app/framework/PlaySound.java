/*
 * Static helpers that pass sound requests to SoundManager and to the Main activity. Effect
 * playback is skipped when Configure.bolSound is false; background music calls are not gated here.
 */
package app.framework;

import com.ralrilia.game.Main;
import com.ralrilia.socket.Configure;

import java.io.IOException;

import platform.SoundManager;

public class PlaySound {
	public static void initSound() {
		try {
			SoundManager.getInstance().init();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void playBackSound() {
		Main.instance.loadBGMusic();
		Main.instance.playsound();
	}

	public static void stopSound() {
		Main.instance.stopSound();
	}

	public static void playSound(String sound) {
		if (Configure.bolSound)
			SoundManager.getInstance().play(sound);
	}
}
