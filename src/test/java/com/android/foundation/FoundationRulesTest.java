/*
 * Plain JUnit checks of foundation helpers: amounts given in hundredths, number formatting,
 * unicode-escape decoding, the server date format, quarter-hour time slots, sorting on a private
 * field with nulls first, and FNTransient fields that Gson skips both ways.
 */
package com.android.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.foundation.sorting.FNListSort;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNTimeUtil;
import com.android.foundation.util.FNUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FoundationRulesTest {

	/**
	 * name is private, so the sort and Gson must reach it reflectively. The no-arg constructor
	 * lets Gson build a Row that keeps cache at "init".
	 */
	static class Row {
		private String name;
		@FNTransient
		public String cache = "init";

		Row() {
		}

		Row(String name) {
			this.name = name;
		}
	}

	@Test
	public void formatsHundredthsUnitsAndQuantities() {
		// Amounts are hundredths: 12345 gives 123.45, and 1.2345E7, which is 12,345,000
		// hundredths, gives 123,450.00 even in scientific notation.
		assertEquals("123.45", FNUtil.formatCurrencyWithoutSymbol("12345.0", true));
		assertEquals("123,450.00", FNUtil.formatCurrencyWithoutSymbol("1.2345E7", true));
		assertEquals("-12.50", FNUtil.formatCurrencyWithoutSymbol("-1250", true));
		assertEquals("1,234.50", FNUtil.formatNumber("1234.5", false, false, 2, 5));
		assertEquals("-0.12", FNUtil.formatNumber("-0.125", false, false, 2, 5));
		assertEquals("25.00", FNUtil.formatNumber("25.0", false, true));
		// With the first flag set, a whole number loses its decimals while 1.5 keeps its single
		// decimal digit.
		assertEquals("12,345", FNUtil.formatNumber("12345.0", true, false, 2, 5));
		assertEquals("1.5", FNUtil.formatNumber("1.5", true, false, 2, 5));
		assertEquals("Café $1", FNUtil.unicodeToString("Caf\\u00e9 $1"));
		assertNull(FNUtil.unicodeToString(null));
	}

	@Test
	public void datesRoundTripInServerFormatAndSlotsAreQuarterHours() {
		FNDate day = FNDateUtil.getDate("03/05/2024");
		assertEquals("03/05/2024", day.toServerFormat());
		assertTrue(FNDateUtil.getDate("03/06/2024").after(day));
		FNDate today = FNDateUtil.currentDate();
		assertEquals(today, FNDateUtil.getDate(today.toServerFormat()));
		// Indexes count quarter hours from midnight: 4 is 1:00 AM, and 52 is 13 hours in, shown as
		// 1:00 PM.
		assertEquals("12:00 AM", FNTimeUtil.getTimeStrFromIndex(0));
		assertEquals("1:00 AM", FNTimeUtil.getTimeStrFromIndex(4));
		assertEquals("1:00 PM", FNTimeUtil.getTimeStrFromIndex(52));
	}

	@Test
	public void sortsByPrivateFieldWithNullsFirst() {
		List<Row> rows = new ArrayList<>(Arrays.asList(new Row("b"), new Row(null), new Row("a")));
		FNListSort.sort(rows, "name");
		// The row with a null name sorts ahead of all non-null names.
		assertNull(rows.get(0).name);
		assertEquals("a", rows.get(1).name);
		assertEquals("b", rows.get(2).name);
	}

	@Test
	public void transientFieldsStayOutOfJsonBothWays() {
		Row row = new Row("a");
		row.cache = "set";
		assertEquals("{\"name\":\"a\"}", FNFileUtil.GSON.toJson(row));
		// The incoming "cache" value is ignored on reading, so the field keeps the constructor's
		// "init".
		assertEquals("init", FNFileUtil.GSON.fromJson("{\"name\":\"a\",\"cache\":\"x\"}", Row.class).cache);
	}
}
