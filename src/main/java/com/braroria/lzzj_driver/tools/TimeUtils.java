package com.braroria.lzzj_driver.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	/**
	 * Formats a time stamp in milliseconds; text that is no number (an already formatted date
	 * with "000" appended) comes back without that "000".
	 */
	public static String timeStamp2Time(String timeStamp) {
		try {
			long millis = Long.parseLong(timeStamp);
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
		} catch (NumberFormatException e) {
			if (timeStamp != null && timeStamp.endsWith("000")) {
				return timeStamp.substring(0, timeStamp.length() - 3);
			}
			return timeStamp;
		}
	}
}
