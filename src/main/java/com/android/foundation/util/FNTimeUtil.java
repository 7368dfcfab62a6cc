package com.android.foundation.util;

import com.android.foundation.FNDate;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** The current time and the day's 15-minute slots. */
public class FNTimeUtil {

	public static FNDate currentTime() {
		return new FNDate(System.currentTimeMillis());
	}

	/** Slot i starts i quarter hours after midnight: 0 gives "12:00 AM", 4 "1:00 AM", 52 "1:00 PM". */
	public static String getTimeStrFromIndex(int index) {
		return LocalTime.MIDNIGHT.plusMinutes(15L * index).format(DateTimeFormatter.ofPattern("h:mm a", Locale.US));
	}
}
