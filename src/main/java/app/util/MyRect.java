/*
 * Mutable rectangle with public integer position and size; the no-argument constructor gives all
 * zeros.
 */
package app.util;

public class MyRect {
	public int x;
	public int y;
	public int width;
	public int height;
	
	public MyRect(int x,int y,int width, int height){
		setValue(x, y, width, height);
	}
	public MyRect(){
		this(0,0,0,0);
	}
	/**
	 * 设置矩形的值
	 */
	public void setValue(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
