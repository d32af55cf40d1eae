/*
 * Shared static helpers used by the UI and network code. They cover hit tests on rectangles and
 * points, a step timer kept in static counters, parsing of tagged server text into nested
 * Hashtables, colour ramps, and big-endian int/short stream I/O. The parsers chain: slipTotal
 * splits the tag blocks, then hands each body to slipAnd, or to slipSemi when the tag holds
 * "LIST". slipSemi then calls slipAnd for each segment. TimeCheck keeps its running total in
 * TIME_NUM and TIME_STEP, which every caller in the process shares.
 */
package app.util;

import app.ui.ShowObject;

import com.ralrilia.socket.Configure;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import platform.uibase.CanvasImpl;
import platform.uibase.GraphicsWrap;

public class T{
	public static int TIME_NUM=0;
	public static int TIME_STEP=1;	
	public static int intRunCounting=0;
	
	public static int SCREENW;		//屏幕宽度
	public static int SCREENH;
	public static int DISPLAY_WIDTH;		//显示区宽度
	public static int DISPLAY_HEIGHT;
	public static float scaleX;		//拉伸比例
	public static float scaleY;
  public T() {
  }

	public static void UIDEBUG(String s) {
	}

	public static void DEBUG(String s) {
		// Output goes to standard out only while Configure.bolDebug is set.
		if (Configure.bolDebug)
			System.out.println(s);
	}
	public static void allOut(String s){
	}

	// 判断点是不是在控件范围内
	public static boolean Contains(int x, int y, int w, int h, int X, int Y) {
		// All four edges are strict, so a point on the border is outside: with x=0, w=10, X=10
		// fails X < 10.
		if (X > x && X < x+w && Y > y && Y < y+h) {
			return true;
		}
		return false;
	}
	public static boolean checkTouchShowObject(ShowObject obj, int x, int y) {
		boolean ret = false;
		// An invisible object never takes a touch, whatever its bounds.
		if (obj.isVisible()) {
			ret = Contains(obj.getX(), obj.getY(), obj.getWidth(), obj.getHeight(), x, y);
		}

		return ret;
	}

  //判断一个范围在另一个范围内
  public static boolean Contains(int x, int y, int w, int h, int X, int Y, int W, int H) {
    boolean retval = false;
    // Tests whether rectangle X,Y,W,H lies inside x,y,w,h; OR-ing the sizes is negative if any is
    // negative. Sums past Integer.MAX_VALUE wrap negative, which the right < x style tests allow
    // for. Example: outer 0,0,10,10 and inner 2,2,8,8 give farright 10 <= right 10, and likewise
    // for the bottom, so the result is true.
    if ((w | h | W | H) >= 0 && X >= x && Y >= y) {
      int right = w + x;
      int bottom = h + y;
      int farright = W + X;
      int farbottom = H + Y;
      if (((farright <= X) ? (right < x && farright <= right) :
	           (right < x || farright <= right))
	           && ((farbottom <= Y) ? (bottom < y && farbottom <= bottom) :
		        (bottom < y || farbottom <= bottom))) {
        retval = true;
      }
    }
    return retval;
  }

  //矩形碰撞检测
  public static boolean Inside(int x, int y, int w, int h, int X, int Y) {
    boolean retval = false;
    // Both sizes must be non-negative; the left and top edges are inclusive and the right and
    // bottom edges exclusive. In 0,0,10,10, the point (0,0) is inside and the point (10,5) is not,
    // because right 10 > 10 fails.
    if ((w | h) >= 0 && X >= x && Y >= y) {
      int right = w + x;
      int bottom = h + y;
      if ((right < x || right > X) && (bottom < y || bottom > Y)) {
	retval = true;
      }
    }
    return retval;
  }

  //矩形碰撞检测
  public static boolean Inside(MyRect mTest,int x,int y) {
    return Inside(mTest.x, mTest.y, mTest.width, mTest.height, x, y);

  }

  //搜索范围检测
  public static boolean Intersects(int tx, int ty, int tw, int th,
                                   int rx, int ry, int rw, int rh)
  {
    boolean retval = false;
    // Any zero or negative size means no overlap. Each far edge must pass the other's near edge,
    // so rectangles that only touch don't intersect: t 0,0,5,5 and r 5,0,5,5 give tr 5 > rx 5,
    // which is false.
    if (rw > 0 && rh > 0 && tw > 0 && th > 0) {
      int rr = rw + rx, rb = rh + ry;
      int tr = tw + tx, tb = th + ty;

      if ((rr < rx || rr > tx) &&
         (rb < ry || rb > ty) &&
         (tr < tx || tr > rx) &&
         (tb < ty || tb > ry))
        retval = true;
    }
  return retval;
  }

  public static char toHex(int v) {
		char ret=0;
		// Maps 0-15 to a lowercase hex digit, so 11 gives 'b'; any other value gives char 0.
		if(v<16 && v >=0){
			if(v<10){
				ret = (char)(v+'0');
			}else{
				ret = (char)(v+'a'-10);
			}
		}
		return ret;
	}
	/**
	 * 执行某项操作
	**/
	public static void exec(String s){
		try{
			// Exceptions are swallowed, and the caller always waits 1.5 seconds after a launch
			// attempt.
			Runtime.getRuntime().exec(s);
			Thread.sleep(1500);
		}catch(Exception e){
		}
	}

	/**
	 *  获取时间啊~
	**/
	public static String getTime(){
		Date dt = new Date(System.currentTimeMillis());
		StringBuffer ret = new StringBuffer();
		// Date months are 0-based, hence the +1; the result has no padding and uses Chinese year,
		// month and day separators.
		ret.append(dt.getYear()+1900);
		ret.append("年");
		ret.append( dt.getMonth()+1);
		ret.append("月");
		ret.append( dt.getDate());
		ret.append("日");
		return ret.toString();
	}


	/**
	 * 将字符串转换成int型
	 */
	public static int toi(String s, int nDefault) {
		int temp = nDefault;
		try {
			// A null or malformed string throws NumberFormatException here, so the default is
			// returned.
			temp = Integer.parseInt(s);
		}
		catch (NumberFormatException e) {
		}
		return temp;
	}

	public static long tol(String s, int nDefault) {
		long temp = nDefault;
		try {
			temp = Long.parseLong(s);
		}
		catch (NumberFormatException e) {
		}
		return temp;
	}

	// One generator for every call, so calls within the same millisecond still differ.
	private static java.util.Random r = new java.util.Random(System.
		                                      currentTimeMillis());

	public static int GetRandomInt(int n) { //Random
	    // Gives 0 to n-1, or 0 when n is not positive, which keeps nextInt from throwing.
	    if (n <= 0) {
	      return 0;
	    }
	    return r.nextInt(n);
	}

	public static Hashtable slipTotal(String strInfo){
		// Input is a run of <KEY>body</KEY> blocks; any malformed block makes the whole result
		// null.
		if(strInfo== null || strInfo.length()==0)
			return null;
		Hashtable hashtable = new Hashtable();
		int IndexEnd =0;
		while(strInfo.length()!=0){
			if(strInfo.charAt(0) !='<'){
				UIDEBUG("服务器下发的信息出错了1~:"+strInfo);
				return null;
			}
			int IndexStart = 0;
			int tmp = strInfo.indexOf(">");
			if(tmp==-1){
				UIDEBUG("服务器下发的信息出错了2~");
				return null;
			}
			String strTmpKey = strInfo.substring(1,tmp);
			IndexEnd = strInfo.indexOf("</"+strTmpKey+">", IndexStart);
			if(IndexEnd == -1){
				UIDEBUG("服务器下发的信息出错了3~");
				return null;
			}
			// For "<INFO>a=1&b=2</INFO>", tmp is 5 and IndexEnd is 13, so the value is "a=1&b=2".
			String strTmpValue = strInfo.substring(tmp+IndexStart+1,IndexEnd);
			if(strTmpKey==null || strTmpValue==null){
				UIDEBUG("服务器下发的信息出错了4~");
				return null;
			}

			// Keys containing "LIST" map to a Hashtable[] with one entry per ';' segment; other
			// keys map to a single Hashtable.
			if(strTmpKey.indexOf("LIST")==-1){
				Hashtable tmptable = slipAnd(strTmpValue);
				if(tmptable == null){
					return null;
				}
				hashtable.put(strTmpKey, tmptable);
			}else{
				Hashtable[] tmptable = slipSemi(strTmpValue);
				if(tmptable== null){
					return null;
				}
				hashtable.put(strTmpKey, tmptable);
			}

			int sizeTmp =strTmpKey.length()+3;
			// Skips the closing tag, whose length is the key plus "</>"; with INFO that is
			// 13+7=20, the string's end, so the loop stops.
			strInfo =strInfo.substring(IndexEnd+sizeTmp);
		}
		return hashtable;
	}

	/**
	 * Splits "a=1&b=2" into a→"1" and b→"2"; an empty string or a pair with no '=' gives null.
	 */
	public static Hashtable slipAnd(String strInfo){
		Hashtable hashtable = new Hashtable();
		int IndexEnd=0;
		while(true){
			int tmp = strInfo.indexOf("=");
			if(tmp == -1){
				UIDEBUG("服务器下发的信息出错了5~");
				return null;
			}

			String strTmpKey = strInfo.substring(0,tmp);
			IndexEnd = strInfo.indexOf("&");
			// The first '=' lies past the first '&', so that segment has none.
			if(IndexEnd != -1 && IndexEnd < tmp){
				UIDEBUG("服务器下发的信息出错了5~");
				return null;
			}
			String strTmpValue ;
			if(IndexEnd!=-1){
				strTmpValue = strInfo.substring(tmp+1,IndexEnd);
				strInfo = strInfo.substring(IndexEnd+1);
			}else{
				strTmpValue = strInfo.substring(tmp+1);
				strInfo = "";
			}
			if(strTmpKey==null|| strTmpValue==null){
				UIDEBUG("服务器下发的信息出错了6~");
				return null;
			}
			hashtable.put(strTmpKey, strTmpValue);
			if(strInfo.length()==0)
				break;
		}
		return hashtable;
	}

	public static Hashtable[] slipSemi(String strInfo){
		int len = strInfo.length();
		int i=0,count=0,j=0;
		for (i=0;i<len;i++){
			if(strInfo.charAt(i)==';')
				count++;
		}

		// n semicolons give n+1 segments, and the loop runs exactly n+1 times. An entry is null
		// where slipAnd fails on its segment, as an empty segment after a trailing ';' does.
		Hashtable[] hashtable = new Hashtable[count+1];
		while(true){
			int tmp = strInfo.indexOf(";");
			Hashtable hashtableTmp;
			if(tmp!=-1){
				String sTmp = strInfo.substring(0,tmp);
				hashtableTmp = slipAnd(sTmp);
				strInfo = strInfo.substring(tmp+1);
			}else{
				hashtableTmp = slipAnd(strInfo);
			}
			hashtable[j++] = hashtableTmp;
			if(--count<0)
				break;
		}

		return hashtable;
}
	///////////////////计时检测/////////////
	public static boolean TimeCheck(int delt,int iSpeed){
		boolean iFinish = false;
		// Adds iSpeed on each call and fires once the total reaches delt. With delt 10 and speed 4
		// the totals are 4, 8, 12, so the third call returns true and resets both counters to 0.
		TIME_NUM = TIME_NUM + iSpeed;
		TIME_STEP = iSpeed;
		if (TIME_NUM >= delt){
			TIME_STEP = 0;
			TIME_NUM = 0;
			iFinish = true;
		}
		return iFinish;
	}
	public static String toStr(int i){
		return Integer.toString(i);
	}
	//颜色渐变
	public static int[] getLinerColor(int col_1,int col_2,int step){
		int[] singleColor = new int[step];
		// Alpha bits are dropped; each channel is interpolated on its own with integer division.
		int r = (col_1&0x00FF0000)>>16;
		int g = (col_1&0x0000FF00)>>8;
		int b = (col_1&0x000000FF)>>0;
		int rr = (col_2&0x00FF0000)>>16;
		int gg = (col_2&0x0000FF00)>>8;
		int bb = (col_2&0x000000FF)>>0;
		for (int i=0;i<step;i++){
			// i stops at step-1, so col_2 itself is never produced. From 0x000000 to 0xFF0000 in 2
			// steps, i=1 gives 255*1/2=127, so the result is 0x7F0000.
			int rrr = r+(rr-r)*i/step;
			int ggg = g+(gg-g)*i/step;
			int bbb = b+(bb-b)*i/step;
			singleColor[i] = (rrr<<16 | ggg<<8 | bbb);
		}
		return singleColor;
	}
	public static void showWords(GraphicsWrap g, String[] str, int px, int py
		, int startIndex, int end, int offset) {
		if (str != null) {
			// Draws lines startIndex to end-1, offset pixels apart; end is clamped to the array
			// length.
			if (end > str.length) {
				end = str.length;
			}
			for (int i = startIndex; i < end; i++) {
				CanvasImpl.drawString(g, str[i], px, py + (i - startIndex)*offset);
			}
		}
	}
	public static void writeInt(OutputStream out, int val)
			throws IOException {
		byte[] buff = new byte[4];
		// Big-endian, high byte first; readInt reads back in the same order.
		buff[0] = (byte)(val >> 24);
		buff[1] = (byte)(val >> 16);
		buff[2] = (byte)(val >> 8);
		buff[3] = (byte) val;
		out.write(buff, 0, 4);
	}

	public static int readInt(InputStream in)
			throws IOException {
		int ch1 = in.read();
		int ch2 = in.read();
		int ch3 = in.read();
		int ch4 = in.read();
		return ((ch1 & 0xff) << 24) | ((ch2 & 0xff) << 16)
				| ((ch3 & 0xff) << 8) | (ch4 & 0xff);
	}
	public static short readShort(InputStream in)
			throws IOException {
		int ch1 = in.read();
		int ch2 = in.read();
		return (short) (((ch1 & 0xff) << 8)| (ch2 & 0xff));
	}
	public static void writeShort(OutputStream out, int val)
			throws IOException {
		byte[] buff = new byte[2];
		buff[0] = (byte)(val >> 8);
		buff[1] = (byte) val;
		out.write(buff, 0, 2);
	}
  public static void postDataToServer(String url){
  }
  public static String getDataFromServer(String url){
		return "";
  }
	public static String getLocalIpAddress() {
		String ipString = null;
		try {
		Enumeration en = NetworkInterface
			.getNetworkInterfaces();
		while (en.hasMoreElements()) {
			NetworkInterface intf = (NetworkInterface) en
				.nextElement();
			for (Enumeration<InetAddress> enumIpAddr = intf
				.getInetAddresses(); enumIpAddr
				.hasMoreElements();) {
			InetAddress inetAddress = enumIpAddr
				.nextElement();
				// Returns the first non-loopback address in the order the interfaces are listed,
				// which may be IPv6; null if there is none or listing fails.
				if (!inetAddress.isLoopbackAddress()) {
			return inetAddress.getHostAddress()
				.toString();
			}
			}
		}
		} catch (SocketException e) {
		}
		return ipString;
	}

  public static boolean copyFile(String sourcePath, String destPath) {
  // for copy File
    boolean bln = false;
    File fromFile = new File(sourcePath);
    File toFile = new File(destPath);

    try {
	// Creates the destination if it's missing; FileOutputStream truncates an existing file.
	toFile.createNewFile();
	// The streams are closed on an error too.
	try (FileInputStream fis = new FileInputStream(fromFile);
		FileOutputStream fos = new FileOutputStream(toFile)) {
	int bytesRead;
	byte[] buf = new byte[4 * 1024];  // 4K buffer
	while ( (bytesRead = fis.read(buf)) != -1) {
		fos.write(buf, 0, bytesRead);
	}
	fos.flush();
			fos.close();
			fis.close();
	// True only after every chunk has been written; any IOException is printed and gives false.
	bln = true;
	}
    } catch (IOException ex) {
	System.out.println(ex);
    }
    return bln;
  }


//bolContain是否包含边界值
	public static boolean bolInside(int num,int min,int max,boolean bolContain) {
		boolean temp=true;
		// With min 1 and max 5, num 5 passes when bolContain is true and fails when it is false.
		if(bolContain){
			if(num<min ||num>max)
			temp=false;
		}else{
		if(num<=min ||num>=max)
			temp=false;
		}
		return temp;
	}

	public static String downloadHttpFile(String urlStr
																	) {

		return "";

	}
}
