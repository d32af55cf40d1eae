/*
 * Runs a tile-pairing board game: a grid of typed blocks inside a blank border ring, where the
 * player taps two blocks of the same type and they are removed if a path through blank cells with
 * at most two turns joins them. startGame or nextGame builds the grid for the current level and
 * deals the types. drawScreen drives a state machine: blocks grow in, a ready/go animation plays,
 * then play, with a reshuffle animation when needed. refresh counts down the timer and reshuffles
 * when no pair is left. pointerPressed calls match, which fills the shared tempLinks path and
 * queues an ActionShow that scores the pair and checks for a cleared board on later frames. Tool
 * buttons, pause, revive and purchase callbacks come in through onClick and whenPayBack and change
 * Configure.toolNums, the time and the state.
 */
package app.logic.screen;

import app.framework.PlaySound;
import app.logic.Application;
import app.logic.Block;
import app.logic.GameImages;
import app.ui.AniView;
import app.ui.ButtonView;
import app.ui.ImageNumView;
import app.ui.ProgressView;
import app.ui.ShowObject;
import app.ui.TextView;
import app.ui.UIView;
import app.ui.dialogs.ChouJiang;
import app.ui.dialogs.Dialog;
import app.ui.dialogs.DialogManager;
import app.ui.dialogs.LiBaoDialog;
import app.ui.dialogs.OverDialog;
import app.util.T;

import com.ralrilia.game.Buy;
import com.ralrilia.game.Main;
import com.ralrilia.game.MainScreenEGame;
import com.ralrilia.socket.Configure;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import platform.uibase.CanvasImpl;
import platform.uibase.GraphicsWrap;
import platform.uibase.ImageImpl;

public class GameScreen extends ShowScreen {
	/**
	 * Remaining play time in milliseconds; refresh subtracts the real time between frames and
	 * clamps it at zero.
	 */
	long longTimeLeft;
	ImageNumView invScore;
	ButtonView bvSound;
	ImageNumView invTime;
	ProgressView pvTime;

	/**
	 * Pair found by the hint tool, drawn with hint frames during play; index 0 being null means no
	 * hint is shown, and several checks test exactly that.
	 */
	Block[] hintBlocks;
	/**
	 * Both ends of the link being removed; set on the first frame of a type 1 ActionShow and
	 * cleared when it ends.
	 */
	Block[] boomBlocks;
	/**
	 * Opacity and direction (0 rising, 1 falling) of the corner flash drawn in the last three
	 * seconds.
	 */
	int alphaForTime10;
	int dirForTime10;

	/**
	 * Board size including a one-cell blank ring on every side, so paths can run around the outer
	 * edge; static, so ActionShow and every instance read the same size.
	 */
	public static int col_num;
	public static int row_num;
	Block[] blocks;

	/**
	 * Pending animations; every ActionShow constructor except the no-argument one adds itself
	 * here, and show removes finished ones. drawScreen iterates actionsCopy so those removals, and
	 * additions made inside show, do not disturb the loop.
	 */
	public static Vector<ActionShow> actions = new Vector<ActionShow>();
	public static Vector<ActionShow> actionsCopy = new Vector<ActionShow>();

	/**
	 * Path of the last successful match, replaced by match on each same-type test and appended to
	 * by the corner searches.
	 */
	Vector<Block> tempLinks;

	Block selectedBlock;

	/**
	 * Per-level tables indexed by level: inner rows, inner columns, distinct block types and
	 * points per removed pair; levels past the end reuse the last entry through the getLevel
	 * methods.
	 */
	int[] levelRow = { 4, 6, 6, 7, 7, 7 };
	int[] levelCol = { 4, 5, 6, 6, 6, 6 };
	int[] levelType = { 4, 5, 6, 7, 8, 9 };
	int[] levelBaseScore = { 20, 40, 80, 160, 320, 640 };
	int level;
	int gameTime = 0;
	/**
	 * Milliseconds within which a new removal extends the combo instead of restarting it.
	 */
	int comboTime = 1000;
	int comboNum;
    /**
     * Whole second last written to the time display; -1 forces the next updateInvTime to redraw.
     */
    int invTimeNum;
	/**
	 * The named views exist only after initGUI loads the layout, so the lookups must follow it.
	 * Tool counts are written before makeViews builds the views, so no per-view makeView is needed
	 * yet. actions is static and may still hold animations from an earlier instance, hence the
	 * clear.
	 */
	public GameScreen() {
		screenCode = SCREEN_GAME;
		uiFileName = "yxz";
		initGUI();
		invScore = (ImageNumView) uiView.findShowObject("score");
		invScore.setText("0");
		bvSound = (ButtonView) uiView.findShowObject("sound");
		bvSound.setOnClickListener(this);
		invTime = (ImageNumView) uiView.findShowObject("time");
		pvTime = (ProgressView) uiView.findShowObject("progress");
		updateSound(false);
		pvTime.setIndex(100);
		for (int i = 0; i < 3; i++) {
			updateToolNums(i, false);
		}
		makeViews();
		ShowObject so;
		for (String name : new String[] { "pause", "tishi", "addtime", "reset", "lingqu" }) {
			so = uiView.findShowObject(name);
			so.bolTouchable = true;
			so.setOnClickListener(this);
		}
		hintBlocks = new Block[2];
		boomBlocks = new Block[2];
		gameState = STATE_GAME_INIT;
		actions.clear();
	}

	/**
	 * Stored with an offset of 999; read and write it only through getScore and setScore, e.g.
	 * setScore(240) stores 1239 and getScore returns 240.
	 */
	private int score;

	private int getScore() {
		return score - 999;
	}

	private void setScore(int score) {
		this.score = score + 999;
	}

	/**
	 * Size of the type pool resetBlocks draws from; it must be at least the largest levelType
	 * entry (9), or the pool runs empty.
	 */
	int typeNum = 9;

	/**
	 * Starts the reshuffle animation: drawScreen shrinks the blocks from scale 100, reshuffles at
	 * 0, grows them back and then resumes. Pausing here stops the countdown meanwhile.
	 */
	private void whenUseToolReset() {
		gameState = STATE_RESET_BLOCK;
		blockScale = 100;
		resetPhase = 0;
		pause(false);
	}

	/**
	 * Shows the count of tool type in the text view named "num" + type; bolMake rebuilds its
	 * image, which is needed once the views already exist.
	 */
	public void updateToolNums(int type, boolean bolMake) {
		TextView inv = (TextView) uiView.findShowObject("num" + type);
		inv.setText(Configure.toolNums[type] + "");
		if (bolMake) {
			inv.makeView();
		}
	}

	private void updateToolNums() {
		for (int i = 0; i < 3; i++) {
			updateToolNums(i, true);
		}
	}

	private void updateSound(boolean bolMake) {
		if (Configure.bolSound) {
			bvSound.setImage("music_open.png");
		} else {
			bvSound.setImage("music_close.png");
		}

		if (bolMake) {
			bvSound.makeView();
		}
	}

	/**
	 * Deals types to the inner cells so each type occurs an even number of times. Level 0: 16
	 * cells and 4 types; blockTypes gets the 4 types, is padded to 8 with random picks among them,
	 * then the 8 are appended again, giving 16 entries with each type at least twice. Each cell
	 * then takes a random entry out of that list.
	 */
	private void resetBlocks() {
		T.DEBUG("resetBlocks");
		List<Integer> types = new LinkedList<Integer>();
		int i;
		for (i = 0; i < typeNum; i++) {
			types.add(i);
		}
		// Each pick is removed from the pool, so the level's types are distinct.
		int[] level_types = new int[getLevelType()];
		for (i = 0; i < level_types.length; i++) {
			int random = (int) (Math.random() * 100) % (types.size());
			level_types[i] = types.remove(random);
		}
		int level_block_num = (row_num - 2) * (col_num - 2);
		List<Integer> blockTypes = new LinkedList<Integer>();
		for (i = 0; i < level_types.length; i++) {
			blockTypes.add(level_types[i]);
		}
		// Pads to half the cell count; the next loop copies that half so every type is paired.
		for (i = blockTypes.size(); i < level_block_num / 2; i++) {
			int random = (int) (Math.random() * 100) % (level_types.length);
			blockTypes.add(level_types[random]);
		}

		for (i = 0; i < level_block_num / 2; i++) {
			blockTypes.add(blockTypes.get(i));
		}

		for (i = 1; i < row_num - 1; i++) {
			for (int j = 1; j < col_num - 1; j++) {
				int random = (int) (Math.random() * 100 % (blockTypes.size()));
				Block block = getBlock(i, j);
				// Alternates the two backgrounds in a checkerboard.
				block.backIndex = (i + j) % 2;
				block.resetType(blockTypes.remove(random));
			}
		}

		// Markers from the previous layout would point at re-dealt blocks.
		hintBlocks[0] = null;
		hintBlocks[1] = null;
		boomBlocks[0] = null;
		boomBlocks[1] = null;

	}

	/**
	 * Clamp level to the last table entry, e.g. level 8 uses index 5.
	 */
	private int getLevelBaseScore() {
		return level < levelBaseScore.length ? levelBaseScore[level]
				: levelBaseScore[levelBaseScore.length - 1];
	}
	private int getLevelType() {
		return level < levelType.length ? levelType[level]
				: levelType[levelType.length - 1];
	}
	private int getLevelCol() {
		return level < levelCol.length ? levelCol[level]
				: levelCol[levelCol.length - 1];
	}
	private int getLevelRow() {
		return level < levelRow.length ? levelRow[level]
				: levelRow[levelRow.length - 1];
	}

	private int getLevelTime() {
		return level < levelGameTime.length ? levelGameTime[level]
				: levelGameTime[levelGameTime.length - 1];
	}

	int levelGameTime[] = { 10, 15, 15, 20, 25, 30 };

	/**
	 * Starts the current level from scratch; callers that restart from the beginning set level and
	 * score first.
	 */
	private void startGame() {
		bolPaused = false;
		DialogManager.closeAllDialog();
		// Forces the time display to redraw even if the second count matches the previous game.
		invTimeNum=-1;
		row_num = getLevelRow() + 2;
		col_num = getLevelCol() + 2;
		// Block positions are centres: startX centres the grid across the screen plus half a
		// block, startY centres it in a 464-pixel band starting at y 184.
		int startX = (T.SCREENW - Block.BLOCK_WIDTH * col_num) / 2;
		startX += Block.BLOCK_WIDTH / 2;
		int startY = (464 - Block.BLOCK_HEIGHT * row_num) / 2
				+ 184;
		startY += Block.BLOCK_HEIGHT / 2;
		blocks = new Block[(row_num) * (col_num)];
		// Block i sits at row i / col_num and column i % col_num, e.g. with col_num 6 block 15 is
		// at row 2, column 3.
		for (int i = 0; i < blocks.length; i++) {
			blocks[i] = new Block(i);
			blocks[i].index = i;
			blocks[i].setXY(i % col_num * Block.BLOCK_WIDTH + startX, i
					/ col_num * Block.BLOCK_HEIGHT + startY);
		}
		lastActTime = System.currentTimeMillis();
		lastBoomTime = 0;
		comboNum = 0;
		gameTime = getLevelTime();
		longTimeLeft = gameTime * 1000;
		resetBlocks();
		actions.clear();
		updateInvTime();
		invScore.setText(getScore() + "");
		invScore.makeView();
		Configure.playTimes++;
		selectedBlock = null;

		hintBlocks[0] = null;
		hintBlocks[1] = null;
		boomBlocks[0] = null;
		boomBlocks[1] = null;
		// Blocks grow in from scale 0 before the ready animation starts play.
		gameState = STATE_BLOCK_OUT;
		blockScale = 0;
	}

	private void showGameStartTime() {
	}

	/**
	 * Builds the next level like startGame but keeps the score, open dialogs and queued actions.
	 * On reaching level 4 or 5 it also calls Buy.buy with 10 or 11, whose result returns in
	 * whenPayBack.
	 */
	private void nextGame() {
		bolPaused = false;
		row_num = getLevelRow() + 2;
		col_num = getLevelCol() + 2;
		int startX = (T.SCREENW - Block.BLOCK_WIDTH * col_num) / 2;
		startX += Block.BLOCK_WIDTH / 2;
		int startY = (464 - Block.BLOCK_HEIGHT * row_num) / 2
				+ 184;
		startY += Block.BLOCK_HEIGHT / 2;
		blocks = new Block[(row_num) * (col_num)];
		for (int i = 0; i < blocks.length; i++) {
			blocks[i] = new Block(i);
			blocks[i].index = i;
			blocks[i].setXY(i % col_num * Block.BLOCK_WIDTH + startX, i
					/ col_num * Block.BLOCK_HEIGHT + startY);
		}
		lastActTime = System.currentTimeMillis();
		lastBoomTime = 0;
		comboNum = 0;
		gameTime = getLevelTime();
		longTimeLeft = gameTime * 1000;
		updateInvTime();
		resetBlocks();
		gameState = STATE_BLOCK_OUT;
		blockScale = 0;
		if(level==4){
			Buy.buy(10);
		}else if(level==5){
			Buy.buy(11);
		}
	}

	/**
	 * A requested pause dialog is dropped while any dialog is open or a payment is in progress,
	 * but the game still pauses. Zeroing lastFrameTime makes refresh restart its frame clock later
	 * instead of charging the paused time.
	 */
	public void pause(boolean showDialog) {
		if (showDialog) {
			if (DialogManager.hasDialog() || Buy.bolPaying) {
				showDialog = false;
			}
		}
		if (showDialog) {
			Dialog dialog = new Dialog();
			dialog.setUiFileName("ztjm");
			dialog.initGUI();
			dialog.makeViews();
			UIView dialogUIView = dialog.getUiView();
			ShowObject so;
			so = dialogUIView.findShowObject("resume");
			so.setOnClickListener(this);
			so = dialogUIView.findShowObject("add10");
			so.setOnClickListener(this);
			so = dialogUIView.findShowObject("quit");
			so.setOnClickListener(this);
		}
		bolPaused = true;
		lastFrameTime = 0;
	}

	/**
	 * Only resumes when no dialog is left open; otherwise the game stays paused.
	 */
	private void resume() {
		if (!DialogManager.hasDialog()) {
			lastFrameTime = System.currentTimeMillis();
			bolPaused = false;
		}
		System.out.println("game resume");
	}

	/**
	 * Pauses and opens the quit confirmation, whose buttons come back to onClick as "close" and
	 * "quit_ok".
	 */
	private void quit() {
		pause(false);
		Dialog dialog = new Dialog();
		dialog.setUiFileName("tcjm");
		dialog.initGUI();
		dialog.makeViews();
		UIView dialogUIView = dialog.getUiView();
		DialogManager.centerDialog(dialog, "bj");
		ShowObject so;
		so = dialogUIView.findShowObject("close");
		so.setOnClickListener(this);
		so = dialogUIView.findShowObject("quit_ok");
		so.setOnClickListener(this);

	}

	/**
	 * Opens a non-cancelable dialog from layout uiName and renames its buttons so onClick can tell
	 * dialogs apart: "ok" becomes uiName and "close" becomes uiName + "c", e.g. "fh0" and "fh0c".
	 * Returns the dialog's view for the caller to fill in.
	 */
	private UIView showLBDialog(String uiName) {
		pause(false);
		Dialog dialog = new Dialog();
		dialog.bolCancelable = false;
		dialog.setUiFileName(uiName);
		dialog.initGUI();

		UIView uiView = dialog.getUiView();
		dialog.makeViews();
		DialogManager.centerDialog(dialog, "bj");
		ShowObject so = uiView.findShowObject("close");
		if (so != null) {
			so.setOnClickListener(this);
			so.strName = uiName + "c";
		}
		so = uiView.findShowObject("ok");
		if (so != null) {
			so.strName = uiName;
			so.setOnClickListener(this);
		}
		return uiView;
	}

	/**
	 * Pauses for good; OverDialog receives the final score.
	 */
	private void gameOver() {
		pause(false ); 
		gameState = STATE_GAME_OVER;
		new OverDialog(this, getScore());
	}

	/**
	 * Dispatches on the clicked object's name. Some branches build a TextView with a chosen name
	 * and call onClick again to reuse another branch.
	 */
	@Override
	public void onClick(ShowObject v) {
		String name = v.strName;
		PlaySound.playSound("paddle_hit");
		if (name.equals("pause")) {
			pause(true);
		} else if (name.equals("resume")) {
			DialogManager.closeAllDialog();
			resume();
		} else if (name.equals("over_add10")) {
			if (Configure.toolNums[Configure.ADDTIME] > 0) {
				Configure.toolNums[Configure.ADDTIME]--;
				updateToolNums(Configure.ADDTIME, true);
				level = 0;
				setScore(0);
				startGame();
				bolOverAdd10 = true;
				gameTime = getLevelTime() + 10;
				longTimeLeft = gameTime * 1000;
				updateInvTime();
			} else {
				LiBaoDialog.libaoType = 4;
				Buy.buy(8);
				pause(false);
			}
		} else if (name.equals("lingqu")) {
			LiBaoDialog.libaoType = 5;
			Buy.buy(9);
		} else if (name.equals("quit")) {
			quit();
		} else if (name.equals("close")) {
			DialogManager.closeTopDialog();
			if (!DialogManager.hasDialog()) {
				resume();
			}
		} else if (name.equals("quit_ok") || name.equals("back")) {
			DialogManager.closeAllDialog();
			Application.instance.unregisteScreen(screenCode);
			new MainScreenEGame();
			Application.instance.changeScreen(SCREEN_MAIN);
		} else if (name.equals("again")) {
			DialogManager.closeAllDialog();
			level = 0;
			setScore(0);
			startGame();
		} else if (name.equals("tishi")) {
			// Tool buttons act only during play. Without a tool the game pauses and a purchase
			// starts; libaoType 2 makes "libaoclose" apply the tool chosen by Buy.payType.
			if (hintBlocks[0] == null && gameState == STATE_GAME_ING) {
				if (Configure.toolNums[Configure.HINT] > 0) {
					tishi();
				} else {
					pause(false);
					LiBaoDialog.libaoType = 2;
					Buy.buy(6);
				}
			}
		} else if (name.equals("reset")) {
			if (gameState == STATE_GAME_ING) {
				if (Configure.toolNums[Configure.RESET] > 0) {
					reset();
				} else {
					pause(false);
					LiBaoDialog.libaoType = 2;
					Buy.buy(7);
				}
			}
		} else if (name.equals("sound")) {
			Configure.bolSound = (!Configure.bolSound);
			updateSound(true);
			if (Configure.bolSound) {
				Main.instance.playsound();
			} else {
				Main.instance.stopSound();
			}
		} else if (name.equals("addtime")) {
			if (gameState == STATE_GAME_ING) {
				if (Configure.toolNums[Configure.ADDTIME] > 0) {
					addtime();
				} else {
					pause(false);
					LiBaoDialog.libaoType = 2;
					Buy.buy(8);
				}
			}
		} else if (name.startsWith("js_")) {
			DialogManager.closeTopDialog();
			if (!DialogManager.hasDialog()) {
				PlaySound.playSound("game_start");
				resume();
			}
		} else if (name.equals("fh0")) {
			relife();
		} else if (name.equals("fh0c")) {
			DialogManager.closeAllDialog();
			gameOver();
		} else if (name.equals("libaoclose")) {
			DialogManager.closeTopDialog();
			if (LiBaoDialog.libaoType == 1) {
				level = 0;
				setScore(0);
				startGame();
			} else if (LiBaoDialog.libaoType == 2) {
				if (Buy.payType == 6) {
					tishi();
				} else if (Buy.payType == 7) {
					reset();
				} else if (Buy.payType == 8) {
					addtime();
				}
				resume();
			} else if (LiBaoDialog.libaoType == 3) {
				addtime();
				resume();
			} else if (LiBaoDialog.libaoType == 4) {
				ShowObject sox = new TextView();
				sox.strName = "over_add10";
				onClick(sox);
			} else if (LiBaoDialog.libaoType == 5) {
				resume();
			} else if (LiBaoDialog.libaoType == 999) {
				ShowObject son = new TextView();
				son.strName = "cj";
				onClick(son);
				updateToolNums();
			}
			LiBaoDialog.libaoType = -1;
		} else if (name.equals("add10")) {
			if (Configure.toolNums[Configure.ADDTIME] > 0) {
				Configure.toolNums[Configure.ADDTIME]--;
				updateToolNums(Configure.ADDTIME, true);
				addTime(10);
				DialogManager.closeAllDialog();
				resume();
			} else {
				LiBaoDialog.libaoType = 3;
				Buy.buy(8);
			}
		} else if (name.equals("cj")) {
			if (Configure.toolNums[Configure.CHOUJIANG] > 0) {
				UIView uiView = showLBDialog("cj0");
				ImageNumView inv = (ImageNumView) uiView.findShowObject("num");
				inv.setText(Configure.toolNums[Configure.CHOUJIANG] + "");
				inv.makeView();
			} else {
				Buy.buy(12);
			}
		} else if (name.equals("cj0")) {
			// The count is spent before ChouJiang opens.
			Configure.toolNums[Configure.CHOUJIANG]--;
			DialogManager.closeTopDialog();
			new ChouJiang(this);
		} else if(name.equals("cj0c")){
			DialogManager.closeTopDialog();
		}
	}

	/**
	 * Spends one add-time tool for 10 seconds; callers check the count first.
	 */
	private void addtime() {
		Configure.toolNums[Configure.ADDTIME]--;
		updateToolNums(Configure.ADDTIME, true);
		addTime(10);
	}

	private void reset() {
		Configure.toolNums[Configure.RESET]--;
		updateToolNums(Configure.RESET, true);
		whenUseToolReset();
	}

	/**
	 * The hint count is decremented before the search, and hintBlocks stays empty when
	 * checkResetBlock finds no pair.
	 */
	private void tishi() {
		if (hintBlocks[0] == null) {
			Configure.toolNums[Configure.HINT]--;
			updateToolNums(Configure.HINT, true);
			Block[] tishi = checkResetBlock();
			if (tishi != null) {

				hintBlocks[0] = tishi[0];
				hintBlocks[1] = tishi[1];
			}
		}
	}

	@Override
	public void whenPayBack(boolean bolOK) {
		int payType = Buy.payType;
		if (bolOK) {
			if (payType == 1) {
				DialogManager.closeTopDialog();
				LiBaoDialog dialog = new LiBaoDialog();
				dialog.setOnClickListener(this);
				dialog.setMiddle(Configure.HINT, 10);
				Configure.toolNums[Configure.HINT] += 10;
			} else if (payType == 2) {
				Configure.toolNums[Configure.RELIFE] = 5;
				relife();
			} else if (payType == 3) {
				DialogManager.closeAllDialog();
				LiBaoDialog dialog = new LiBaoDialog();
				dialog.setOnClickListener(this);
				dialog.setMiddle(Configure.HINT, 10);
				Configure.toolNums[Configure.HINT] += 10;

			} else if (payType == 4) {
				DialogManager.closeAllDialog();
				LiBaoDialog dialog = new LiBaoDialog();
				dialog.setOnClickListener(this);
				dialog.setMiddle(Configure.RESET, 10);
				Configure.toolNums[Configure.RESET] += 10;
			} else if (payType == 5) {
				DialogManager.closeAllDialog();
				LiBaoDialog dialog = new LiBaoDialog();
				dialog.setOnClickListener(this);
				dialog.setMiddle(Configure.ADDTIME, 10);
				Configure.toolNums[Configure.ADDTIME] += 10;
			} else if (payType == 6) {
				DialogManager.closeAllDialog();
				LiBaoDialog dialog = new LiBaoDialog();
				dialog.setOnClickListener(this);
				dialog.setMiddle(Configure.HINT, 10);
				Configure.toolNums[Configure.HINT] += 10;

			} else if (payType == 7) {
				DialogManager.closeAllDialog();
				LiBaoDialog dialog = new LiBaoDialog();
				dialog.setOnClickListener(this);
				dialog.setMiddle(Configure.RESET, 10);
				Configure.toolNums[Configure.RESET] += 10;
			} else if (payType == 8) {
				DialogManager.closeAllDialog();
				LiBaoDialog dialog = new LiBaoDialog();
				dialog.setOnClickListener(this);
				dialog.setMiddle(Configure.ADDTIME, 10);
				Configure.toolNums[Configure.ADDTIME] += 10;
			} else if (payType == 9) {
				DialogManager.closeAllDialog();
				LiBaoDialog dialog = new LiBaoDialog();
				dialog.setOnClickListener(this);
				dialog.setLeft(Configure.ADDTIME, 4);
				dialog.setMiddle(Configure.HINT, 3);
				dialog.setRight(Configure.RESET, 3);
				Configure.toolNums[Configure.ADDTIME] += 4;
				Configure.toolNums[Configure.HINT] += 3;
				Configure.toolNums[Configure.RESET] += 3;
			} else if (payType == 10) {
				startGame();
				gameTime = 30 + getLevelTime();
				DialogManager.closeAllDialog();
				longTimeLeft = gameTime * 1000;
				updateInvTime();
				// Restarts the frame clock so the bonus time is not charged for the purchase.
				lastFrameTime = 0;
			} else if (payType == 11) {
				startGame();
				DialogManager.closeAllDialog();
				gameTime = 45 + getLevelTime();
				longTimeLeft = gameTime * 1000;
				updateInvTime();
				lastFrameTime = 0;
			}else if(payType==12){
				Configure.toolNums[Configure.CHOUJIANG]=4;
				new ChouJiang(this);
			}
			updateToolNums();
		} else {
			// On failure 10 and 11 still start the level; otherwise libaoType 1 restarts from
			// level 0, an expired timer ends the game, and anything else resumes.
			if (payType == 10 || payType == 11) {
				startGame();
			} else {
				if (LiBaoDialog.libaoType == 1) {
					level = 0;
					setScore(0);
					startGame();
				} else {
					if (longTimeLeft <= 0) {
						DialogManager.closeAllDialog();
						gameOver();
					} else {
						resume();
					}
				}
			}

			LiBaoDialog.libaoType = -1;
		}
	}

	/**
	 * Gives 20 seconds and replays the ready animation; bolUseRelife makes that animation set 20
	 * seconds again when it ends.
	 */
	private void relife() {
		DialogManager.closeAllDialog();
		Configure.toolNums[Configure.RELIFE]--;
		gameTime = 20;
		longTimeLeft = gameTime * 1000;
		lastFrameTime = 0;
		updateInvTime();
		gameState = STATE_READY_GO;
		bolUseRelife = true;
		new ActionShow(2);
	}

	/**
	 * Both the total and the remaining time grow, so the bar is relative to the new total: 5 s
	 * left of 15 becomes 15 of 25, index 60.
	 */
	private void addTime(int addTime) {
		// The time bar animation starts its point at x 30.
		ActionShow action = new ActionShow(6);
		action.x = 30;
		gameTime = gameTime + addTime;
		longTimeLeft = longTimeLeft + addTime * 1000;
		updateInvTime();
	}

	/**
	 * Returns the first pair, in index order, that match can join, or null. match runs with
	 * bolAction false so nothing is queued, though tempLinks is overwritten. Every pair of
	 * remaining blocks may be tested.
	 */
	private Block[] checkResetBlock() {
		List<Block> leftBlocks = new LinkedList<Block>();
		for (Block b : blocks) {
			if (!b.isBlank()) {
				leftBlocks.add(b);
			}
		}
		for (int i = 0; i < leftBlocks.size() - 1; i++) {
			Block b1 = leftBlocks.get(i);
			for (int j = i + 1; j < leftBlocks.size(); j++) {
				if (match(b1, leftBlocks.get(j), false)) {
					return new Block[] { b1, leftBlocks.get(j) };
				}
			}
		}
		return null;
	}

	/**
	 * Besides reporting, an empty board advances level and starts nextGame.
	 */
	private boolean checkFinishAllBlocks() {
		boolean bolOver = true;
		for (Block b : blocks) {
			if (!b.isBlank()) {
				bolOver = false;
				break;
			}
		}
		if (bolOver) {
			T.DEBUG("全消完了");
			PlaySound.playSound("game_success");
			level++;
			nextGame();
		}
		return bolOver;
	}

	/**
	 * Zero means the countdown has no reference frame yet; the next refresh only records the time.
	 */
	long lastFrameTime;
	private boolean bolUseRelife;
	private boolean bolOverAdd10;
	private boolean bolPaused;

	/**
	 * Runs only during play and when not paused. The dead-board check runs at most every 400 ms
	 * after the last tap or removal and is skipped while a hint is shown, since the hinted pair
	 * exists.
	 */
	@Override
	public void refresh() {
		if (gameState == STATE_GAME_ING && !bolPaused) {
			if (System.currentTimeMillis() - lastActTime > 400) {
				lastActTime = System.currentTimeMillis();
				if (hintBlocks[0] == null) {
					Block[] hints = checkResetBlock();
					// With no pair left, an empty board starts the next level; otherwise the
					// remaining blocks are reshuffled.
					if (hints == null && !checkFinishAllBlocks()) {
						resetLeftBlocks();
					}
				}
			}
			if (lastFrameTime == 0) {
				lastFrameTime = System.currentTimeMillis();
			} else {
				long spend = System.currentTimeMillis() - lastFrameTime;
				lastFrameTime = System.currentTimeMillis();
				longTimeLeft = longTimeLeft - spend;
				// timeUp pauses, so it runs once per expiry.
				if (longTimeLeft < 0) {
					longTimeLeft = 0;
				}
				if (longTimeLeft == 0) {
					timeUp();
				}
				updateInvTime();
			}
		}
	}

	/**
	 * Shows whole seconds as minutes/seconds, two digits each, e.g. 75 s gives "01/15". The bar is
	 * the percentage of gameTime, e.g. 7 of 15 gives 46. Work happens only when the second
	 * changes, so the warning sound below 5 plays once per second.
	 */
	private void updateInvTime() {
		StringBuffer sb = new StringBuffer();
		int intTimeLeft = (int) (longTimeLeft / 1000);

		if (intTimeLeft >= 0&& intTimeLeft != invTimeNum) {
            invTimeNum=intTimeLeft;
			sb.append(intTimeLeft / 60 / 10);
			sb.append(intTimeLeft / 60 % 10);
			sb.append("/");
			sb.append(intTimeLeft % 60 / 10);
			sb.append(intTimeLeft % 60 % 10);
			invTime.setText(sb.toString());
			invTime.makeView();
			pvTime.setIndex(intTimeLeft * 100 / gameTime);
			pvTime.makeView();
			if(intTimeLeft<5){
				PlaySound.playSound("time_leave");
			}
		}
	}

	/**
	 * Pauses, then offers a revive dialog if revives remain, or otherwise starts purchase 2 unless
	 * one is running; the outcome returns through onClick or whenPayBack.
	 */
	private void timeUp() {
		T.DEBUG("timeup");
		PlaySound.playSound("time_over");
		this.pause(false);

		if (Configure.toolNums[Configure.RELIFE] > 0) {
			UIView uiView = showLBDialog("fh0");
			ImageNumView inv = (ImageNumView) uiView.findShowObject("num");
			inv.setText(Configure.toolNums[Configure.RELIFE] + "");
			inv.makeView();
		} else {
			if (!Buy.bolPaying) {
				Buy.buy(2);
			}
		}
	}

	/**
	 * Drops queued link animations and markers, records the types of blocks that are neither blank
	 * nor exploding, blanks them and deals those types back onto random inner cells, so each
	 * type's count is unchanged.
	 */
	private void resetLeftBlocks() {
		List<ActionShow> linkActions = new LinkedList<ActionShow>();
		for (ActionShow action : actions) {
			if (action.type == 1) {
				linkActions.add(action);
			}
		}
		actions.removeAll(linkActions);
		selectedBlock = null;
		boomBlocks[0] = null;
		boomBlocks[1] = null;
		hintBlocks[0] = null;
		hintBlocks[1] = null;
		List<Block> lefts = new LinkedList<Block>();
		List<Integer> leftTypes = new LinkedList<Integer>();
		for (Block b : blocks) {
			if (!b.isBlank() && !b.isBoom()) {
				lefts.add(b);
				leftTypes.add(b.block_type);
			}
		}
		for (Block b : lefts) {
			b.setBlank();
		}
		List<Block> innerBlocks = new LinkedList<Block>();
		for (int i = 1; i < row_num - 1; i++) {
			for (int j = 1; j < col_num - 1; j++) {
				Block block = getBlock(i, j);
				innerBlocks.add(block);
			}
		}
		while (!leftTypes.isEmpty()) {
			int random = (int) (Math.random() * 100) % (innerBlocks.size());
			innerBlocks.remove(random).resetType(leftTypes.remove(0));
		}
		hintBlocks[0] = null;
		hintBlocks[1] = null;
		selectedBlock = null;
	}

	@Override
	public void release() {
		Application.instance.unregisteScreen(screenCode);
	}

	/**
	 * True for the same row or column with every cell strictly between blank; neighbours pass with
	 * an empty loop. The two ends themselves are not checked.
	 */
	boolean match_direct(Block block1, Block block2) {
		if (block1.getRow() == block2.getRow()
				|| block1.getCol() == block2.getCol()) {
			if (block1.getRow() == block2.getRow()) {
				// 在同一行
				Block leftBlock = block1;
				Block rightBlock = block2;
				if (block1.getCol() > block2.getCol()) {
					leftBlock = block2;
					rightBlock = block1;
				}
				for (int i = leftBlock.getCol() + 1; i < rightBlock.getCol(); i++) {
					Block temp = getBlock(leftBlock.getRow(), i);
					if (!temp.isBlank()) {
						return false;
					}
				}
				return true;
			} else if (block1.getCol() == block2.getCol()) {
				Block upBlock = block1;
				Block downBlock = block2;
				if (block1.getRow() > block2.getRow()) {
					upBlock = block2;
					downBlock = block1;
				}
				for (int i = upBlock.getRow() + 1; i < downBlock.getRow(); i++) {
					Block temp = getBlock(i, block1.getCol());
					if (!temp.isBlank()) {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Tries the corner at block1's row and block2's column, then the other; a usable corner must
	 * be blank and reach both ends straight, and is appended to tempLinks.
	 */
	boolean match_one_corner(Block block1, Block block2) {
		// 一个转角
		Block blockCorner = getBlock(block1.getRow(), block2.getCol());
		if (blockCorner != null && blockCorner.isBlank()
				&& match_direct(blockCorner, block1)
				&& match_direct(blockCorner, block2)) {
			tempLinks.add(blockCorner);
			return true;
		}
		blockCorner = getBlock(block2.getRow(), block1.getCol());
		if (blockCorner != null && blockCorner.isBlank()
				&& match_direct(blockCorner, block1)
				&& match_direct(blockCorner, block2)) {
			tempLinks.add(blockCorner);
			return true;
		}

		return false;
	}

	/**
	 * Walks outward from block1 in four directions over blank cells, stopping at the first
	 * occupied one, and accepts the first cell from which one corner reaches block2. Walks cover
	 * indices 0 to row_num-1 or col_num-1, so they pass through the border ring. On success
	 * tempLinks gets the corner first and then the walk cell.
	 */
	boolean match_two_corner(Block block1, Block block2) {
		int i;
		Block block;
		// 行的左
		for (i = block1.getCol() - 1; i >= 0; i--) {
			block = getBlock(block1.getRow(), i);
			if (!block.isBlank()) {
				break;
			} else {
				if (match_one_corner(block, block2)) {
					tempLinks.add(block);
					return true;
				}
			}
		}
		// 行的右
		for (i = block1.getCol() + 1; i < col_num; i++) {
			block = getBlock(block1.getRow(), i);
			if (!block.isBlank()) {
				break;
			} else {
				if (match_one_corner(block, block2)) {
					tempLinks.add(block);
					return true;
				}
			}
		}
		// 列的上
		for (i = block1.getRow() - 1; i >= 0; i--) {
			block = getBlock(i, block1.getCol());
			if (!block.isBlank()) {
				break;
			} else {
				if (match_one_corner(block, block2)) {
					tempLinks.add(block);
					return true;
				}
			}
		}
		// 列的下
		for (i = block1.getRow() + 1; i < row_num; i++) {
			block = getBlock(i, block1.getCol());
			if (!block.isBlank()) {
				break;
			} else {
				if (match_one_corner(block, block2)) {
					tempLinks.add(block);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Only same-type blocks match. tempLinks ends as block1, turn points, block2: 2 entries
	 * straight, 3 with one corner, 4 with two. With bolAction the link is queued for removal;
	 * otherwise it is only tested.
	 */
	private boolean match(Block block1, Block block2, boolean bolAction) {
		if (block1.block_type == block2.block_type) {
			tempLinks = new Vector<Block>();
			boolean bolMatch = false;
			if (match_direct(block1, block2)) {
				tempLinks.add(block1);
				tempLinks.add(block2);
				bolMatch = true;
			} else {
				tempLinks.add(block1);
				if (match_one_corner(block1, block2)
						|| match_two_corner(block1, block2)) {
					tempLinks.add(block2);
					bolMatch = true;
				}
			}
			if (bolMatch) {
				ActionShow action = new ActionShow();
				// The two-corner search appended the corner before the walk cell; moving index 1
				// to index 2 gives block1, walk cell, corner, block2, the order drawConLines
				// follows.
				if (tempLinks.size() == 4) {
					Block bb = tempLinks.remove(1);
					tempLinks.add(2, bb);
				}
				action.linkBlocks = tempLinks;
				if (bolAction) {
					actions.add(action);
					return true;
				} else {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Selection logic: the first tap selects and clears any hint, and a tap on a different block
	 * tries a match.
	 */
	@Override
	public void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		// A press inside the top-left 10 by 10 pixel area restarts the level through startGame.
		if (x < 10 && y < 10) {
			startGame();
		}
		if (gameState == STATE_GAME_ING) {
			for (int i = 0; i < blocks.length; i++) {
				if (blocks[i].checkTouch(x, y)) {
					if (!blocks[i].isBlank() && blocks[i].isNormal()) {
						if (selectedBlock == null) {
							if (blocks[i].isSelected()) {
								selectedBlock = null;
							} else {
								this.selectedBlock = blocks[i];
								selectedBlock.setSelected(true);
								if (hintBlocks[0] != null) {
									hintBlocks[0] = null;
									hintBlocks[1] = null;
								}
							}
						} else if (selectedBlock != blocks[i]) {
							if (hintBlocks[0] != null) {
								hintBlocks[0] = null;
								hintBlocks[1] = null;
							}
							blocks[i].setSelected(true);
							lastActTime = System.currentTimeMillis();
							// After a failed match the new block becomes the selection; after
							// success the queued link action removes both.
							if (!match(selectedBlock, blocks[i], true)) {
								selectedBlock.setSelected(false);
								selectedBlock = blocks[i];
							} else {
								selectedBlock = null;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The block at index i, or null when the bolInside check against 0 and row_num * col_num
	 * fails.
	 */
	private Block getBlock(int i) {
		return T.bolInside(i, 0, row_num * col_num, true) ? blocks[i]
				: null;
	}

	/**
	 * Row-major index, e.g. row 2, column 3 with col_num 6 gives 15.
	 */
	private Block getBlock(int row, int col) {
		return getBlock(col_num * row + col);
	}

	@Override
	public void pointerReleased(int x, int y) {
		super.pointerReleased(x, y);
	}

	/**
	 * Values of gameState; drawScreen and refresh switch on them, and taps, tools and the timer
	 * act only in STATE_GAME_ING.
	 */
	private int STATE_GAME_INIT = 1;
	private int STATE_BLOCK_OUT = 2;
	private int STATE_GAME_ING = 3;
	private int STATE_GAME_OVER = 4;
	private int STATE_RESET_BLOCK = 5;
	private int STATE_READY_GO = 6;


	/**
	 * Percent scale for the grow and shrink animations; resetPhase 0 shrinks, 1 grows.
	 */
	private int blockScale;
	private int resetPhase;
	int gameState;

	@Override
	public void drawScreen(GraphicsWrap gw) {
		super.drawScreen(gw);
		int i;
		if (gameState == STATE_BLOCK_OUT) {
			// Ten per frame, so blocks reach full size after ten frames.
			blockScale = blockScale + 10;
			if (blockScale >= 100) {
				blockScale = 100;
				gameState = STATE_READY_GO;
				new ActionShow(2);
			}
			for (i = 1; i < row_num - 1; i++) {
				for (int j = 1; j < col_num - 1; j++) {
					getBlock(i, j).showScale(gw, blockScale);
				}
			}
		} else if (gameState == STATE_READY_GO) {
			for (i = 1; i < row_num - 1; i++) {
				for (int j = 1; j < col_num - 1; j++) {
					getBlock(i, j).show(gw);
				}
			}
		} else if (gameState == STATE_RESET_BLOCK) {
			// Phase 0 shrinks the blocks while the refresh images are drawn.
			if (resetPhase == 0) {
				for (i = 1; i < row_num - 1; i++) {
					for (int j = 1; j < col_num - 1; j++) {
						getBlock(i, j).showScale(gw, blockScale);
					}
				}
				ImageImpl img = GameImages.imgAniRefreshs[0];
				CanvasImpl.drawImage(gw, img, T.SCREENW / 2 - img.getWidth() * blockScale / 200, T.SCREENH / 2 - img.getHeight()
						* blockScale / 200, blockScale, blockScale, 100, 0, false, false);
				img = GameImages.imgAniRefreshs[1];
				CanvasImpl.drawImage(gw, img, (T.SCREENW - img.getWidth()) / 2, (T.SCREENH - img.getHeight()) / 2);
				blockScale -= 10;
				if (blockScale <= 0) {
					resetPhase = 1;
					blockScale = 0;
					// The reshuffle happens while the blocks are invisible.
					resetLeftBlocks();
				}
			} else {
				for (i = 1; i < row_num - 1; i++) {
					for (int j = 1; j < col_num - 1; j++) {
						getBlock(i, j).showScale(gw, blockScale);
					}
				}
				blockScale = blockScale + 10;
				if (blockScale >= 100) {
					blockScale = 0;
					gameState = STATE_GAME_ING;
					// whenUseToolReset paused the game, so play resumes only here.
					this.resume();
				}
			}
		} else if (gameState == STATE_GAME_ING) {
			for (i = 1; i < row_num - 1; i++) {
				for (int j = 1; j < col_num - 1; j++) {
					getBlock(i, j).show(gw);
				}
			}

			// Overlay frames are picked by T.intRunCounting modulo the image count.
			if (this.selectedBlock != null) {
				CanvasImpl.drawImageCenter(gw, GameImages.imgSelects[T.intRunCounting % GameImages.imgSelects.length],
						selectedBlock.getX(), selectedBlock.getY());
			}
			if (hintBlocks[0] != null) {
				CanvasImpl.drawImageCenter(gw, GameImages.imgHints[T.intRunCounting % GameImages.imgHints.length], hintBlocks[0]
						.getX(), hintBlocks[0].getY());
				CanvasImpl.drawImageCenter(gw, GameImages.imgHints[T.intRunCounting % GameImages.imgHints.length], hintBlocks[1]
						.getX(), hintBlocks[1].getY());
			}
			if (boomBlocks[0] != null) {
				CanvasImpl.drawImageCenter(gw, GameImages.imgBooms[T.intRunCounting % GameImages.imgBooms.length], boomBlocks[0]
						.getX(), boomBlocks[0].getY());
				CanvasImpl.drawImageCenter(gw, GameImages.imgBooms[T.intRunCounting % GameImages.imgBooms.length], boomBlocks[1]
						.getX(), boomBlocks[1].getY());
			}
			
			// Alpha steps by 14 between 10 and 100: 0, 14, up to 98, then 112 clamps to 100 and
			// turns down; 86 down to 16, then 2 clamps to 10 and turns up.
			if (longTimeLeft <= 3000) {
				CanvasImpl.drawImage(gw, GameImages.imgTimejg, 0, 0, 100, 100, alphaForTime10, 0, false, false);
				CanvasImpl.drawImage(gw, GameImages.imgTimejg, T.SCREENW
						- GameImages.imgTimejg.getWidth(), 0, 100, 100, alphaForTime10, 0, true, false);
				if (dirForTime10 == 0) {
					alphaForTime10 += 14;
					if (alphaForTime10 >= 100) {
						alphaForTime10 = 100;
						dirForTime10 = 1;
					}
				} else {
					alphaForTime10 -= 14;
					if (alphaForTime10 < 10) {
						alphaForTime10 = 10;
						dirForTime10 = 0;
					}
				}
			}
		}

		if (!actions.isEmpty()) {
			actionsCopy.clear();
			actionsCopy.addAll(actions);
			ActionShow action;
			for (i = 0; i < actionsCopy.size(); i++) {
				action = actionsCopy.get(i);
				if (action != null) {
					action.show(gw);
				}
			}

		}
	}

	/**
	 * One queued animation; show runs once per frame and index counts frames. type selects the
	 * behaviour: 1 removes a linked pair, 2 plays ready/go, 5 lifts an image, 6 runs the time bar;
	 * other types only count frames.
	 */
	class ActionShow {
		int type;
		int index;
		int x;
		int y;
		Vector<Block> linkBlocks;
		ImageImpl img;
		Block block1;
		Block block2;
		int intValue;
		AniView aniView;
		boolean bolRollBack;

		/**
		 * A type 1 link does not enqueue itself; match adds it when bolAction is true.
		 */
		public ActionShow() {
			type = 1;
			linkBlocks = new Vector<Block>();
		}

		/**
		 * Type 5 image, centred horizontally, starting 30 pixels above the middle.
		 */
		public ActionShow(ImageImpl image) {
			type = 5;
			img = image;
			x = (T.SCREENW - img.getWidth()) / 2;
			y = T.SCREENH / 2 - 30;
			actions.add(this);
		}

		public ActionShow(int actionType) {
			type = actionType;
			actions.add(this);
			index = 0;
			x = 0;
			y = 0;
			if(type==3){
				x=T.SCREENW;
				y=90;
			}
		}

		public void show(GraphicsWrap gw) {
			CanvasImpl.setFull(gw);
			switch (type) {
			case 1:
				Block block1 = linkBlocks.get(0);
				Block block2 = linkBlocks.get(1);
				// First frame only: both ends start exploding and the pair is scored once.
				if (index == 0) {
					lastActTime = System.currentTimeMillis();
					block1.boom();
					PlaySound.playSound("game_conn_shine");
					linkBlocks.get(linkBlocks.size() - 1).boom();
					boomBlocks[0] = block1;
					boomBlocks[1] = linkBlocks.get(linkBlocks.size() - 1);
					countScore();
				}
				if (linkBlocks.size() == 2) {
					drawConLines(gw, block1, block2);
				} else if (linkBlocks.size() == 3) {
					Block block3 = linkBlocks.get(2);
					drawConLines(gw, block1, block2);
					drawConLines(gw, block2, block3);
				} else if (linkBlocks.size() == 4) {
					Block block3 = linkBlocks.get(2);
					Block block4 = linkBlocks.get(3);
					drawConLines(gw, block1, block2);
					drawConLines(gw, block2, block3);
					drawConLines(gw, block3, block4);
				}
				CanvasImpl.drawImageCenter(gw, GameImages.imgCircles[index % GameImages.imgCircles.length], block1.getX(), block1.getY());
				CanvasImpl.drawImageCenter(gw, GameImages.imgCircles[index % GameImages.imgCircles.length],
						linkBlocks.get(linkBlocks.size() - 1).getX(), linkBlocks.get(linkBlocks.size() - 1).getY());

				// The link stays until block1 reports blank, then clears the markers and checks
				// for an empty board, which may start the next level.
				if (block1.isBlank()) {
					actions.remove(this);
					boomBlocks[0] = null;
					boomBlocks[1] = null;
					checkFinishAllBlocks();
				}
				break;
			case 2:
				// Frame 0 builds the go animation; bolInside ranges 1 to 14 draw the ready image,
				// frame 15 plays the go sound, 16 to 20 show the animation; later frames restore
				// revive or add-ten time and enter play.
				if (index == 0) {
					PlaySound.playSound("ready");
					aniView = new AniView();
					aniView.setContent("go.ani");
					aniView.makeView();
					aniView.setXY(T.SCREENW / 2, T.SCREENH / 2);
					CanvasImpl.drawImage(gw, GameImages.imgReadyPop, 999, 999);
					if (bolOverAdd10) {
						new ActionShow(6);
					}

				} else if (T.bolInside(index, 1, 14, true)) {
					CanvasImpl.drawImage(gw, GameImages.imgReadyPop, 999, 999);
				} else if (index == 15) {
					PlaySound.playSound("go");
					aniView.show(gw);
				} else if (T.bolInside(index, 16, 20, true)) {
					aniView.show(gw);
				} else {
					aniView.clean();
					aniView = null;
					actions.remove(this);
					if (bolUseRelife) {
						gameTime = 20;
						longTimeLeft = gameTime * 1000;
						bolUseRelife = false;
					}
					if (bolOverAdd10) {
						bolOverAdd10 = false;
						gameTime = getLevelTime() + 10;
						longTimeLeft = gameTime * 1000;
					}
					bolPaused = false;
					// Restart the frame clock so the animation's duration is not charged to the
					// timer.
					lastFrameTime = 0;
					gameState = STATE_GAME_ING;
				}

				break;
			case 5:
				CanvasImpl.drawImage(gw, img, x, y);
				// Rises 10 pixels per frame and is removed once above y 180.
				y -= 10;
				if (y < 180) {
					actions.remove(this);
				}
				break;
			case 6:
				//增加时间
				CanvasImpl.drawImage(gw, GameImages.imgAddTimeBg, 10, 90);
				CanvasImpl.drawImage(gw, GameImages.imgAddTimePoint, x, 105);
				// Sixteen pixels per frame; starting at 30 it is removed after 25 frames, when x
				// reaches 430.
				x=x+16;
				if(x>420){
					actions.remove(this);
				}
				break;
				default:
					break;

			}
			index++;
		}

	}

	/**
	 * Time of the last start, tap or removal; refresh waits 400 ms after it. lastBoomTime feeds
	 * the combo window.
	 */
	long lastActTime;
	long lastBoomTime;

	/**
	 * Draws a line image from b1's centre toward b2. Same y means horizontal, with width percent
	 * 100 * (dx ± 8) / image width, running 8 pixels past b2; e.g. dx 120 on a 64-pixel image
	 * gives 200. Otherwise the same image is turned 90 degrees and scaled by dy.
	 */
	private void drawConLines(GraphicsWrap gw, Block b1, Block b2) {
		boolean bolH = (b1.getY() == b2.getY());
		if (bolH) {
			boolean bolRight = (b2.getX() > b1.getX());
			CanvasImpl.drawImage(gw, GameImages.imgConLinesH[T.intRunCounting % 3], b1
					.getX(), b1.getY() - 13, 100
					* ((b2.getX() - b1.getX()) + (bolRight ? 8 : -8))
					/ GameImages.imgConLinesH[0].getWidth(), 100, 100, 0, false, false);
		} else {
			boolean bolDown = (b2.getY() > b1.getY());
			int showX = b1.getX() + 13;
			// Keeps vertical lines between x 20 and SCREENW + 10 when they run in the border ring.
			if (showX < 20) {
				showX = 20;
			} else if (showX > T.SCREENW + 10) {
				showX = T.SCREENW + 10;
			}
			// the horizontal line image is drawn rotated by 90 degrees
			CanvasImpl.drawImage(gw, GameImages.imgConLinesH[T.intRunCounting % 3], showX, b1
					.getY(), 100, 100
					* ((b2.getY() - b1.getY()) + (bolDown ? 8 : -8))
					/ GameImages.imgConLinesH[0].getWidth(), 100, 90, false, false, 0, 0);
		}
	}

	/**
	 * Removals within 1000 ms of the previous one raise comboNum (0.6 s apart gives 1, 2, 3); a
	 * longer gap resets it to 1. The sound index stops at 5, and the floating image is the number,
	 * a 10-pixel gap, then the combo label.
	 */
	private void countCombo() {
		if (System.currentTimeMillis() - lastBoomTime <= comboTime) {
			comboNum++;
		} else {
			comboNum = 1;
		}
		int cc = comboNum;
		if (cc > 5) {
			cc = 5;
		}
		PlaySound.playSound("game_conn_" + cc);
		ImageNumView inv = new ImageNumView();
		inv.setText("" + comboNum);
		inv.makeView();
		ImageImpl imgNum = inv.getImage();
		ImageImpl buffer = new ImageImpl(imgNum.getWidth() + 10 + GameImages.imgCombo.getWidth(), imgNum.getHeight(), true);
		GraphicsWrap gw = GraphicsWrap.makeGraphicsWrap(buffer);
		CanvasImpl.drawImage(gw, imgNum, 0, 0);
		CanvasImpl.drawImage(gw, GameImages.imgCombo, imgNum.getWidth() + 10, 5);
		new ActionShow(buffer);
		lastBoomTime = System.currentTimeMillis();
	}

	/**
	 * Adds comboNum times the level base score, e.g. a third combo on level 2 adds 3 * 80 = 240.
	 */
	public void countScore() {
		countCombo();
		setScore(getScore() + comboNum * getLevelBaseScore());
		invScore.setText(getScore() + "");
		invScore.makeView();
	}

	/**
	 * Back opens the pause dialog, or only pauses when a dialog or payment is active.
	 */
	@Override
	public void pressBack() {
		pause(true);
		bolPaused = true;
	}
}
