/*
 * Keeps the latest pointer positions in static fields that any code can read. A press sets the
 * current point and the drag start, and a drag sets the drag end. A release records the release
 * point and then resets every other field to -1.
 */
package app.io;

import app.util.T;

public class Mouse {
	public static int mouseX;

	public static int mouseY;

	public static int motionStartX;

	public static int motionStartY;

	public static int motionEndX;

	public static int motionEndY;

	public static int releaseMouseX;

	public static int releaseMouseY;
	boolean bolShowDebug = false;

	public void pointerPressed(int x, int y) {
		mouseX = x;
		mouseY = y;
		motionStartX = x;
		motionStartY = y;
		if (bolShowDebug) {
			T.UIDEBUG("press x=" + x + " y=" + y);

		}
	}

	public void pointerDragged(int x, int y) {
		motionEndX = x;
		motionEndY = y;
		if (bolShowDebug) {
			T.UIDEBUG("pointerDragged x=" + x + " y=" + y);

		}
	}

	public void pointerMove(int x, int y) {
		mouseX = x;
		mouseY = y;
		// -1 is what pointerReleased leaves behind, so a move after a release restarts the gesture
		// from the moved point.
		if (motionStartX == -1 || motionStartY == -1) {
			motionStartX = x;
			motionStartY = y;
		}
	}

	public void pointerReleased(int x, int y) {
		releaseMouseX = x;
		releaseMouseY = y;
		mouseX = -1;
		mouseY = -1;
		motionStartX = -1;
		motionStartY = -1;
		motionEndX = -1;
		motionEndY = -1;
		if (bolShowDebug) {
			T.UIDEBUG("pointerReleased x=" + x + " y=" + y);
		}
	}
}
