package com.android.foundation.util;

import com.android.foundation.FNApplicationHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Number and money formatting. Inputs are decimal text such as "12345.0" or "1.2345E7"; a
 * {@code hundredths} flag means the value is in cents and is divided by 100.
 */
public class FNUtil {

	private static final Pattern UNICODE_ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

	/**
	 * Grouped, with at most {@code scale} decimals rounded by the BigDecimal rounding mode
	 * {@code roundingMode}; quantities drop trailing zero decimals, amounts keep all of them.
	 * The second flag has no effect.
	 */
	public static String formatNumber(String value, boolean isQuantity, boolean unused, int scale, int roundingMode) {
		return format(parse(value, false), isQuantity ? 0 : scale, scale, RoundingMode.valueOf(roundingMode));
	}

	/** Two decimals, half down (BigDecimal's rounding mode 5). */
	public static String formatNumber(String value, boolean isQuantity, boolean unused) {
		return formatNumber(value, isQuantity, unused, 2, 5);
	}

	/** e.g. "12345.0" in hundredths gives "123.45"; negatives give "-123.45". */
	public static String formatCurrencyWithoutSymbol(String value, boolean hundredths) {
		return format(parse(value, hundredths), 2, 2, RoundingMode.HALF_UP);
	}

	/** The currency code directly followed by the amount, e.g. "USD1,234.50" or "USD-12.50". */
	public static String formatCurrency(String value, boolean hundredths) {
		return FNApplicationHelper.application().currencyCode() + formatCurrencyWithoutSymbol(value, hundredths);
	}

	/** As {@link #formatCurrency(String, boolean)}; the last two flags have no effect. */
	public static String formatCurrency(String value, boolean hundredths, boolean unused, boolean unused2) {
		return formatCurrency(value, hundredths);
	}

	/** Decodes the \\uXXXX escapes in the text; null stays null. */
	public static String unicodeToString(String text) {
		return text == null ? null : UNICODE_ESCAPE.matcher(text)
				.replaceAll(m -> Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
	}

	private static BigDecimal parse(String value, boolean hundredths) {
		BigDecimal number = new BigDecimal(value);
		return hundredths ? number.movePointLeft(2) : number;
	}

	private static String format(BigDecimal value, int minDecimals, int maxDecimals, RoundingMode mode) {
		DecimalFormat format = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
		format.setMinimumFractionDigits(minDecimals);
		format.setMaximumFractionDigits(maxDecimals);
		format.setRoundingMode(mode);
		return format.format(value);
	}
}
