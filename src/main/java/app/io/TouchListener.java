/*
 * Callbacks for a pointer pressed, released or dragged at x, y.
 */
package app.io;

public interface TouchListener {
	public void pointerPressed(int x, int y);

	public void pointerReleased(int x, int y);

	public void pointerDragged(int x, int y);
}
