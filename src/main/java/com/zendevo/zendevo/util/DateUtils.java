/*
 * Formats the current time as text and counts whole calendar days between two dates, using the
 * device's default time zone and calendar.
 */
package com.zendevo.zendevo.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date text and day arithmetic in the device's time zone. */
public class DateUtils
{
	/** Today as "yyyy-MM-dd". */
	public static String getDate()
	{
		return formatNow("yyyy-MM-dd");
	}

	public static String formatNow(String pattern)
	{
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	/** Calendar days from start to end (negative when end is earlier). */
	public static int daysBetween(Date start, Date end)
	{
		// Both dates are first moved to the same time of day, so the hour does not count. Integer
		// division by the 86,400,000 ms in a day truncates toward zero. For example, Monday 23:50
		// to Wednesday 00:10 gives 2.
		return (int) ((dayStart(end) - dayStart(start)) / (24L * 60 * 60 * 1000));
	}

	private static long dayStart(Date date)
	{
		// The calendar uses the default time zone and locale, so the day boundary is the device's.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
}
