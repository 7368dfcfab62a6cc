package com.calvolia.fpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calvolia.fpr.charting.charts.LineChart;
import com.calvolia.fpr.charting.data.Entry;
import com.calvolia.fpr.charting.data.LineData;
import com.calvolia.fpr.charting.data.LineDataSet;
import com.calvolia.fpr.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * The Dashboard, Daily Hourly, Daily Sales and Weekly Cash Reconciliation on site 1 of the test data:
 * today check 1 (2 burgers at 10.00 less a 1.00 promo, 2 colas at 3.00, one comped and one voided, 2
 * guests, 12:10 PM) and a 4 hour shift at 15.00 against 3.5 ideal hours; a week ago check 2 (1 burger, 1 guest).
 */
public class DailyReportsTest extends AppTestBase {
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy");

	@Test
	public void dashboardFiguresAndItsChartByRowAndRange() throws Exception {
		// Ideal Hours (row seven) is hidden for a user with time keeping: Labour % follows Labour Hours.
		assertTrue(shown().contains("|Net Sales|22.00|Guests|2|Transactions|1|Check Avg|22.00|Labour $|60.00|Labour Hours|4.00|Labour %|272.73|Net Sales|7D|"));
		assertEquals(7, chart().xVals.size());
		assertEquals(LocalDate.now().format(DAY).substring(0, 5), chart().xVals.get(6));
		assertEquals("0.0,".repeat(6) + "22.0,", series(0));
		click("Guests");
		assertEquals("0.0,".repeat(6) + "2.0,", series(0));
		click("1M");
		assertEquals(LocalDate.now().minusDays(29).format(DAY).substring(0, 5), chart().xVals.get(0));
		assertEquals("0.0,".repeat(22) + "1.0," + "0.0,".repeat(6) + "2.0,", series(0));
		click("Labour %");
		assertTrue(shown().contains("|Labour vs Ideal Hours|"));
		assertEquals(2, chart().dataSets.size());
		assertEquals("0.0,".repeat(29) + "4.0,", series(0));
		assertEquals("0.0,".repeat(29) + "3.5,", series(1));
	}

	/** Only 12 PM has sales; the Total row must equal the hours' sum, formatted once; then the date component and a site change. */
	@Test
	public void dailyHourlyRowsTotalAndTheDateComponent() throws Exception {
		open("Daily Hourly");
		String today = LocalDate.now().format(DAY), yesterday = LocalDate.now().minusDays(1).format(DAY);
		String shown = shown();
		assertTrue(shown.contains("|Time|Net Sales(USD)|Guests|Transactions|Check Avg(USD)|12 AM|0.00|0|0|0.00|1 AM|"));
		assertTrue(shown.contains("|11 AM|0.00|0|0|0.00|12 PM|22.00|2|1|22.00|1 PM|0.00|0|0|0.00|"));
		assertTrue(shown.endsWith("|11 PM|0.00|0|0|0.00|Total|22.00|2|1|22.00|"));

		dateButton(R.id.prevDate);
		assertTrue(shown().startsWith("FPR|<|" + yesterday + "|>|Today|"));
		assertTrue(shown().endsWith("|Total|0.00|0|0|0.00|"));
		dateButton(R.id.nextDate);
		assertTrue(shown().endsWith("|Total|22.00|2|1|22.00|"));
		dateButton(R.id.nextDate);
		assertEquals("Future dates are not available", ShadowToast.getTextOfLatestToast());
		assertTrue(shown().startsWith("FPR|<|" + today + "|>|Today|"));
		// Harbor: check 3 alone, 5 colas at 3.00 for 4 guests at 9 AM.
		chooseSite(1);
		assertTrue(shown().endsWith("|Total|15.00|4|1|15.00|"));

		server.stop();
		dateButton(R.id.prevDate);
		assertEquals("FPR|<|" + yesterday + "|>|Today|No data for the selected day|", shown());
	}

	/** Cash reconciliation as a list (gross sales up 160% on a week ago), the other sections as tables. */
	@Test
	public void dailySalesListTablesAndNoRecord() throws Exception {
		open("Daily Sales");
		String shown = shown();
		assertTrue(shown.contains("|Name|#|Amount (USD)|Gross Sales|4|26.00|▲|Discounts|1|1.00|▶|Comps|1|3.00|▶|"));
		assertTrue(shown.contains("|Sales by Major Category|Name|Net Sales (USD)|% Net Sales|Gross Sales (USD)|Comps (USD)|Discounts (USD)|"
				+ "Taxes (USD)|Voids (USD)|Beverage|3.00|13.64|6.00|3.00|0.00|0.30|3.00|Food|19.00|86.36|20.00|0.00|1.00|1.90|0.00|Sales by Category|"));
		assertTrue(shown.contains("|Deposits|No record|House Accounts|No record|Surcharges|No record|Miscellaneous|"));
	}

	/** Sunday first for this user; today's sales land in today's column; prevDate moves a week. */
	@Test
	public void weeklyColumnsFromTheWeekStartAndStepsByWeeks() throws Exception {
		open("Weekly Cash Reconciliation");
		int weekday = LocalDate.now().getDayOfWeek().getValue() % 7;
		String shown = shown();
		assertTrue(shown.contains("|Description|Sunday|Monday|Tuesday|Wednesday|Thursday|Friday|Saturday|Sales|"));
		assertTrue(shown.contains("|Gross Sales|" + "-|-|".repeat(weekday) + "4|26.00|▲|" + "-|-|".repeat(6 - weekday) + "Discounts|"));
		dateButton(R.id.prevDate);
		shown = shown();
		assertTrue(shown.startsWith("FPR|<|" + LocalDate.now().minusDays(7).format(DAY) + "|>|"));
		assertTrue(shown.contains("|Gross Sales|" + "-|-|".repeat(weekday) + "1|10.00|▶|" + "-|-|".repeat(6 - weekday) + "Discounts|"));
	}

	private void dateButton(int id) throws InterruptedException {
		screen().getView().findViewById(id).performClick();
		settle();
	}

	private LineData chart() {
		return ((LineChart) screen().getView().findViewById(R.id.chart)).getData();
	}

	/** The values of the chart's data set, each followed by ','. */
	private String series(int index) {
		StringBuilder sb = new StringBuilder();
		ILineDataSet set = chart().dataSets.get(index);
		for (Entry e : ((LineDataSet) set).entries)
			sb.append(e.value).append(',');
		return sb.toString();
	}
}
