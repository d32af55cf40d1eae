/*
 * Static helpers for logging, stack trace text, date strings, number parsing, range checks and
 * sleeping; none of them keeps state between calls.
 */
package com.ralrilia.socket;

import app.util.T;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TT {
	
	public static synchronized void writeLog(String s) {
		T.UIDEBUG(s);
    }
	
	private static String getThrowableString(Throwable e) {
    	StackTraceElement[] x = e.getStackTrace();
    	StringBuffer sb = new StringBuffer(400);
    	sb.append(e.toString() + e.getMessage());
	    for (StackTraceElement elem : x) {
	    	sb.append("\tat " + elem + "\n");
	    }
	    return sb.toString();
    }

	public static void error(Throwable e) {
		String errmsg = getThrowableString(e);
		error(errmsg);
	}

	public static void error(String errmsg) {
    	// A new Throwable captures the caller's current stack, not that of any earlier exception,
    	// and the message plus those frames go to standard output.
    	Throwable t = new Throwable(errmsg);
    	StackTraceElement[] x = t.getStackTrace();
    	
    	StringBuffer sb = new StringBuffer(400);
	    for (StackTraceElement elem : x) {
	    	sb.append("\tat " + elem + "\n");
	    }
	    
	    String str = errmsg + "\n" + sb.toString();
	    System.out.println(str);
    }
	
	public static String getTime() {
		Date d = new Date(System.currentTimeMillis());
		StringBuffer sb = new StringBuffer();
		// Date's deprecated getters count years from 1900 and months from 0, hence both offsets.
		sb.append(d.getYear()+1900);
		sb.append("年");
		sb.append(d.getMonth()+1);//month is 0 based
		sb.append("月");
		sb.append(d.getDate());
		sb.append("日");
		
		return sb.toString();
	}
	
	public static int getTimeSeconds() {
		return (int) (System.currentTimeMillis()/1000);
	}


	
	public static int readInt(byte[] d) {
		// Big-endian: d[0] is the highest byte, and masking with 0xff stops sign extension, so
		// {0,0,1,2} gives 258. The array needs at least four bytes.
		return (d[0]&0xff)<<24 |
				(d[1]&0xff)<<16 |
				(d[2]&0xff)<<8 |
				(d[3]&0xff); 
	}
	
	public static int atoi(String s, int def){
		int ret = def;
		try{
			// Returns def when s is null or not a whole number, e.g. atoi("12a", -1) gives -1.
			ret = Integer.parseInt(s);
		}catch(NumberFormatException e){
			
		}
		return ret;
	}
	
	public static long atol(String s, long def){
		long ret = def;
		try{
			ret = Long.parseLong(s);
		}catch(NumberFormatException e){
			
		}
		return ret;
	}
	
	public static boolean bolInside(int num, int min, int max, boolean includes){
		boolean inside = false;
		// includes chooses closed or open bounds: num 5 with min 5 and max 10 is inside only when
		// includes is true.
		if(includes==true){
			inside = num>=min && num<=max;
		}else{
			inside = num>min && num<max;
		}
		return inside;
	}
	
	public static void myDelay(int mm){
		try {
			// An interrupt just ends the sleep early and is otherwise dropped.
			Thread.sleep(mm);
		} catch (InterruptedException e) {
		}
	}

	public static String getTimeHMS(){
		SimpleDateFormat f = new SimpleDateFormat("HH:mm");
		return f.format(new Date());
	}
	
	public static String getTimeStyle(String str){
		SimpleDateFormat f = new SimpleDateFormat(str);
		return f.format(new Date());
	}
	
	public static String getTimeStamp(){
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return f.format(new Date());
	}
	
	public static int getDayOfMonth() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.DAY_OF_MONTH);
	}
}
