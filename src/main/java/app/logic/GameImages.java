/*
 * Loads every game image once into static fields through Platform.LoadImage. init must run before
 * anything draws from these arrays. Numbered sets are filled by loadImageImpls, and the array
 * length chosen in init decides how many files are read.
 */
package app.logic;

import platform.Platform;
import platform.uibase.ImageImpl;

public class GameImages {
	public static ImageImpl[] imgCellBgs;
	public static ImageImpl[] imgItems;
	public static ImageImpl[] imgSelects;
	public static ImageImpl[] imgBooms;
	public static ImageImpl[] imgCircles;
	public static ImageImpl[] imgHints;
	public static ImageImpl[] imgConLinesH;
	public static ImageImpl[] imgConLinesV;
	public static ImageImpl imgAddTime;
	public static ImageImpl imgCombo;

	public static ImageImpl[] imgNums0;
	public static ImageImpl imgTimejg;
	public static ImageImpl imgAddTimeBg;
	public static ImageImpl imgAddTimePoint;
	public static ImageImpl[] imgNums1;

	public static ImageImpl imgReadyPop;

	public static ImageImpl[] imgAniRefreshs;

	public static void init() {
		imgCellBgs = new ImageImpl[2];
		// The two-slot array makes loadImageImpls read item_bg0.png and item_bg1.png.
		loadImageImpls("item_bg", imgCellBgs);
		// Block.block_type indexes this array, so item types must stay in 0–8.
		imgItems = new ImageImpl[9];
		loadImageImpls("item", imgItems);
		imgSelects = new ImageImpl[5];
		loadImageImpls("select_bg_", imgSelects);
		// Its length is also the number of frames a Block counts while exploding.
		imgBooms = new ImageImpl[6];
		loadImageImpls("bomb_", imgBooms);
		imgCircles = new ImageImpl[3];
		loadImageImpls("conn_circle_", imgCircles);
		imgConLinesH = new ImageImpl[3];
		loadImageImpls("conn_line_h_", imgConLinesH);
		imgConLinesV = new ImageImpl[3];
		loadImageImpls("conn_line_v_", imgConLinesV);
		imgHints = new ImageImpl[5];
		loadImageImpls("hint_bg", imgHints);

		imgAddTime = Platform.LoadImage("anim_add_time.png");

		imgCombo = Platform.LoadImage("game_conn_icon.png");
		imgNums0 = new ImageImpl[10];
		// The prefix can include a folder; this reads num/0_0.png through num/0_9.png.
		loadImageImpls("num/0_", imgNums0);
		imgNums1 = new ImageImpl[11];
		loadImageImpls("num/1_", imgNums1);
		imgTimejg = Platform.LoadImage("jg.png");
		imgAddTimeBg = Platform.LoadImage("add_time_bg.png");
		imgAddTimePoint = Platform.LoadImage("add_time_point.png");
		imgReadyPop = Platform.LoadImage("start_ready.png");

		imgAniRefreshs = new ImageImpl[2];
		loadImageImpls("anim_refresh", imgAniRefreshs);
	}

	public static void loadImageImpls(String fileName, ImageImpl[] imgs) {
		// Appends each index from 0 to imgs.length - 1 plus .png to fileName; the caller decides
		// the count by the array's size.
		for (int i = 0; i < imgs.length; i++) {
			imgs[i] = Platform.LoadImage(fileName + i + ".png");
		}
	}
}
