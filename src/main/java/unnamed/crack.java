/*
 * Debug helpers: puts overwrites a fixed external-storage file with one string encoded as gb2312,
 * and the other static methods send an int, long or string to the Android debug log under fixed
 * tags.
 */
package unnamed;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class crack 
{
	public crack()
	{
	
	}
	public static void puts(String res)
	{
		try
		{
			// With append false the file is truncated, so each call keeps only the latest string.
			FileOutputStream fis = new FileOutputStream("/sdcard/tyf_debug.txt", false);
			OutputStreamWriter isr = new OutputStreamWriter(fis, "gb2312");
			isr.write(res); 
			isr.flush(); 
			isr.close(); 
			fis.close();
		}
		catch(Exception e)
		{
			// Any failure is only logged, so callers never see an exception.
			Log.e("sj_debug", "file write error");
		}
	}
	public static void i(int res)
	{
		Log.d("mushi_int", String.valueOf(res));
	}
	public static void j(long res)
	{
		Log.d("mushi_long", String.valueOf(res));
	}
	
	public static void s1(String res)
	{
		Log.d("mushi_string1", res);
	}
	
	public static void s2(String res)
	{
		Log.d("mushi_string2", res);
	}
}
