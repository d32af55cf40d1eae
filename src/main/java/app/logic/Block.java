/*
 * One cell of the game grid, drawn as a background image plus, depending on state, an item image.
 * A new block starts blank until resetType gives it an item type and makes it normal. Selecting a
 * block makes show() pulse the item's size each frame. An exploding block counts frames through
 * the bomb animation and then turns blank.
 */
package app.logic;

import app.framework.PlaySound;
import app.logic.screen.GameScreen;
import app.ui.ShowObject;
import app.util.T;

import platform.uibase.CanvasImpl;
import platform.uibase.GraphicsWrap;

public class Block extends ShowObject {
	/**
	 * The constructor copies these values, so a change affects only blocks built afterwards.
	 */
	public static int BLOCK_WIDTH = 68;
	public static int BLOCK_HEIGHT = 68;
	public int block_type;
	public int index;
	// 0 normal, 1 selected, 2 blank, 3 exploding
	int state;

	int aniIndex;
	public int backIndex;

	public Block(int blockIndex) {
		index = blockIndex;
		width = BLOCK_WIDTH;
		height = BLOCK_HEIGHT;
		setBlank();
	}

	public void resetType(int t) {
		block_type = t;
		state = 0;
	}

	public boolean isSelected() {
		return state == 1;
	}

	public boolean isBlank() {
		return state == 2;
	}

	public void boom() {
		state = 3;
		aniIndex = 0;
	}

	public boolean isBoom() {
		return state == 3;
	}

	public boolean isNormal() {
		return state == 0;
	}

	public void setBlank() {
		state = 2;
	}

	public int getRow() {
		// index is row-major: with GameScreen.col_num 7, index 16 is row 2, column 2.
		return index / GameScreen.col_num;
	}

	public int getCol() {
		return index % GameScreen.col_num;
	}

	public boolean checkTouch(int xx, int yy) {
		// x and y are the block's centre, so the hit box reaches half a width and half a height to
		// each side.
		return T
				.Contains(x - width / 2, y - height / 2, width, height, xx, yy);
	}

	public void setSelected(boolean selected) {
		// Selecting restarts the pulse at 100 percent and plays the click sound. Deselecting sets
		// state 0 even for a blank or exploding block.
		if (selected) {
			state = 1;
			scaleX = 100;
			scaleY = 100;
			pulsePhase = 0;
			PlaySound.playSound("game_item_click");
		} else {
			state = 0;
		}
	}

	int scaleX;
	int scaleY;

	int pulsePhase;

	public void showScale(GraphicsWrap g, int scale) {
		// The background is always drawn. The item is drawn at scale percent about the centre only
		// when the block is normal and scale is non-zero; a 60-pixel image at 50 is shifted by 15.
		CanvasImpl
				.drawImageCenter(g, GameImages.imgCellBgs[backIndex], x, y);

		if (scale != 0 && isNormal()) {
			CanvasImpl
					.drawImage(
							g,
							GameImages.imgItems[block_type],
							x
									- (GameImages.imgItems[block_type]
											.getWidth() * scale / 2 / 100),
							y
									- (GameImages.imgItems[block_type]
											.getHeight() * scale / 2 / 100),
							scale, scale, 100, 0, false, false);
		}

	}

	@Override
	public void show(GraphicsWrap g) {
		CanvasImpl.drawImageCenter(g, GameImages.imgCellBgs[backIndex], x, y);
		if (state == 0) {
			CanvasImpl.drawImageCenter(g, GameImages.imgItems[block_type], x, y);
		}
		if (state == 1) {
			CanvasImpl
					.drawImage(
							g,
							GameImages.imgItems[block_type],
							x
									- (GameImages.imgItems[block_type]
											.getWidth() * scaleX / 2 / 100),
							y
									- (GameImages.imgItems[block_type]
											.getHeight() * scaleY / 2 / 100),
							scaleX, scaleY, 100, 0, false, false);

			// pulse: stretch and shrink horizontally, then vertically
			if (pulsePhase == 0) {
				// Steps of 5 percent: width grows from 100 to 120 over four frames and shrinks
				// back over four, then height does the same, for 16 frames per cycle.
				scaleX += 5;
				if (scaleX >= 120) {
					pulsePhase = 1;
				}
			} else if (pulsePhase == 1) {
				scaleX -= 5;
				if (scaleX <= 100) {
					scaleX = 100;
					pulsePhase = 2;
				}
			} else if (pulsePhase == 2) {
				scaleY += 5;
				if (scaleY >= 120) {
					pulsePhase = 3;
				}
			} else if (pulsePhase == 3) {
				scaleY -= 5;
				if (scaleY <= 100) {
					scaleY = 100;
					pulsePhase = 0;
				}
			}

		} else if (state == 3) {

			// Only the background is drawn while exploding. After as many calls as imgBooms has
			// frames, the block turns blank.
			aniIndex++;
			if (aniIndex >= GameImages.imgBooms.length) {
				setBlank();
			}
		}
	}
}
