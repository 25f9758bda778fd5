/*
 * Formats a signed millisecond count as hours:mm:ss plus an optional tenth-second digit; hours
 * never wrap. Example: -3723456 gives -1:02:03.4.
 */
package com.zalrelio.text;

public class TimeFormat 
{

	public static String format(long time, boolean includeDecimals)
	{	
  	String sign = time < 0L ? "-" : "";
  	long t = Math.abs(time); 
  	long dec = (t % 1000L) / 100L;
  	String decStr = includeDecimals ? "." + dec : "";
  	long s = t / 1000L;
  	long seconds = s % 60L;
  	String secStr = seconds < 10L ? ":0"+seconds : ":"+seconds;
  	long m = s / 60L;
  	long minutes = m % 60L;
  	String minStr = minutes < 10L ? ":0"+minutes : ":"+minutes;
  	long hours = m / 60L;
  	return sign + hours + minStr + secStr	+ decStr;
	}

}
