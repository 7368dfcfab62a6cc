package com.android.foundation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A date with the app's text forms; toServerFormat() is what the server sends and receives. */
public class FNDate extends Date {

	public FNDate(long millis) {
		super(millis);
	}

	/** MM/dd/yyyy, read back by FNDateUtil.getDate. */
	public String toServerFormat() {
		return format("MM/dd/yyyy", Locale.US);
	}

	/** e.g. "Mar 5, 2024". */
	public String toCustFormat() {
		return format("MMM d, yyyy", Locale.getDefault());
	}

	/** e.g. "Tue, Mar 5, 2024". */
	public String toHeaderFormat() {
		return format("EEE, MMM d, yyyy", Locale.getDefault());
	}

	/** e.g. "03/05/2024", as shown in the date component. */
	public String toDateSelection() {
		return format("MM/dd/yyyy", Locale.getDefault());
	}

	/** The time of day, e.g. "1:05 PM". */
	public String toCustomerFormat() {
		return format("h:mm a", Locale.getDefault());
	}

	private String format(String pattern, Locale locale) {
		return new SimpleDateFormat(pattern, locale).format(this);
	}
}
