/*
 * Keeps one SoundPool of the game's sound effects. init loads every file in the assets sound
 * folder and keys each by its name without the last four characters; play looks that key up. The
 * pool and map are static, so init must run before play, pause or resume, and clear releases the
 * pool until init runs again.
 */
package platform;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import app.util.T;

import com.ralrilia.game.Main;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoundManager {

	private static Map<String, Integer> soundMap;
	private static SoundPool soundPool;

	private static SoundManager instance = null;

	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	public void clear() {
		if (soundPool != null) {
			soundMap.clear();
			soundPool.release();
			soundPool = null;
		}
	}

	public SoundPool getSoundPool() {
		return soundPool;
	}

	public void init() throws IOException {
		soundMap = new HashMap<String, Integer>();
		// At most five sounds play at once.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

		String s[] = Main.instance.getAssets().list("sound");
		for (String str : s) {
			AssetFileDescriptor afd = Main.instance.getAssets().openFd("sound/" + str);

			// Drops the last four characters, so "hit.ogg" becomes the key "hit". A later file
			// with the same stem replaces the earlier id.
			String fileName = str.substring(0, str.length() - 4);
			soundMap.put(fileName, soundPool.load(afd, 1));
			afd.close();
		}
	}

	public void play(String sound) {
		Integer soundId = soundMap.get(sound);
		if (soundId != null) {
			// Plays at full volume on both channels, with priority 0, no looping and normal rate.
			soundPool.play(soundId.intValue(), 1.0F, 1.0F, 0, 0, 1.0F);
		} else {
			T.DEBUG("play " + sound + " null");
		}
	}

	public void pause() {
		soundPool.autoPause();
	}

	public void resume() {
		soundPool.autoResume();
	}
}
