/*
 * Converts between server date text and FNDate, and gives today's date at local midnight.
 */
package com.android.foundation.util;

import com.android.foundation.FNDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Locale;

/** Dates in the server format MM/dd/yyyy, and today. */
public class FNDateUtil {

	public static FNDate getDate(String serverDate) {
		try {
			// Parses with the US locale in the default time zone, so "03/05/2024" gives local
			// midnight of that day; unparsable text becomes IllegalArgumentException.
			return new FNDate(new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(serverDate).getTime());
		} catch (ParseException e) {
			throw new IllegalArgumentException(serverDate, e);
		}
	}

	/** Today at midnight. */
	public static FNDate currentDate() {
		return new FNDate(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
	}
}
