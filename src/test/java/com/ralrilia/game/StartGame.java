package com.ralrilia.game;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import app.framework.MainWindow;
import app.logic.Application;
import app.ui.dialogs.DialogManager;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start (README): runs MainEGame under Robolectric, its host, on a 480x800 screen for a few
 * seconds, then writes the frame the game drew to target/screen.png and prints which screen shows.
 * Run it with: mvn test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

	@Test
	public void start() throws Exception {
		// The host's part: a device decodes the music; Robolectric's player is told its length
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Robolectric.buildActivity(MainEGame.class).create().start().resume();
		ShadowGameSurface surface = Shadow.extract(MainWindow.instance);
		surface.create();
		long end = System.currentTimeMillis() + Long.getLong("seconds", 5) * 1000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		surface.destroy();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			surface.getFrame().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: "
				+ Application.instance.getCurScreen().getClass().getSimpleName()
				+ ", dialogs open: " + DialogManager.dialogs.size()
				+ "; frame written to target/screen.png");
	}
}
