/*
 * Each test opens a drill-down report from the menu on AppTestBase's stub data and pins its shown
 * text (cells joined by '|') to exact figures. It then drills into a row and checks that back
 * restores the earlier text unchanged. The search and back helpers end with settle, because
 * results and filtered rows appear only after the main looper has run and the server has answered.
 * One test restarts the server on altered data so that site 1 has two employees to search.
 */
package com.calvolia.fpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.android.foundation.ui.fragment.FNPickerFragment;
import com.calvolia.fpr.stub.BackOfficeServer;
import com.calvolia.fpr.ui.fragment.EmployeeProductivityReportFragment;
import com.calvolia.fpr.ui.fragment.EmployeeSalesDetailFragment;
import com.calvolia.fpr.ui.fragment.EmployeeSalesSummaryFragment;
import com.calvolia.fpr.ui.fragment.MenuMixReportFragment;
import com.calvolia.fpr.ui.fragment.TLogViewerReportFragment;
import com.calvolia.fpr.ui.fragment.TlogDetailFragment;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;

/** Jobs 6-11: the reports that drill down, their searches, and back from each drill-down. */
public class DrillDownReportsTest extends AppTestBase {
	/**
	 * The summary's header row as shown() prints it; assertions anchor on it with endsWith, so the
	 * rows must follow it directly.
	 */
	private static final String HEAD = "Emp ID|Server|Qty Sold|Net Sold(USD)|Avg Sales(USD)|% Net Sales|% Qty Sold|Checks|Tip Amount(USD)|Avg Check(USD)|Voids(USD)|Discount(USD)|";

	private void search(String text) throws InterruptedException {
		((EditText) activity.findViewById(R.id.search_box)).setText(text);
		settle();
	}

	private void back() throws InterruptedException {
		activity.onBackPressed();
		settle();
	}

	@Test
	public void employeeSalesSummaryAndDetail() throws Exception {
		// Bo Kim's check 3 (5 colas, today) moved to site 1, so the summary has two rows to search.
		server.stop();
		// Only check 3 has "site":2,"emp":8 in that order (Bo's employee record puts primaryKey
		// first), so the replace moves that check alone to site 1.
		Path data = Files.writeString(Files.createTempFile("backoffice", ".json"), DATA.replace("\"site\":2,\"emp\":8", "\"site\":1,\"emp\":8"));
		// AppTestBase's @After deletes only its own file, so this one is removed when the JVM
		// exits.
		data.toFile().deleteOnExit();
		// Assigning the field makes @After stop this server, since the first one was already
		// stopped above; the URL property is set again because the new server has a new port.
		server = BackOfficeServer.start(0, data.toString());
		System.setProperty("fpr.serverURL", "http://127.0.0.1:" + server.port() + "/");

		open("Employee Sales Summary");
		// For Ann, 22.00 over 4 items gives 5.50, 22.00 of 37.00 is 59.46% and 4 of 9 items is
		// 44.44%; the Total average is 37.00 / 9 = 4.11.
		assertTrue(shown(), shown().endsWith(HEAD + "E7|›|Ann Lee|4|22.00|5.50|59.46|44.44|1|2.00|22.00|3.00|1.00|"
				+ "E8|›|Bo Kim|5|15.00|3.00|40.54|55.56|1|0.00|15.00|0.00|0.00|Total|9|37.00|4.11|2|2.00|3.00|1.00|"));
		// A week back: check 2 (Ann's burger, open) joins; the end stays today.
		for (int i = 0; i < 7; i++)
			activity.findViewById(R.id.prevDate).performClick();
		settle();
		String all = shown();
		// With check 2, Ann has 32.00 over 5 items (6.40) on 2 checks (16.00 each), which is
		// 68.09% of 47.00.
		assertTrue(all, all.endsWith(HEAD + "E7|›|Ann Lee|5|32.00|6.40|68.09|50.00|2|2.00|16.00|3.00|1.00|"
				+ "E8|›|Bo Kim|5|15.00|3.00|31.91|50.00|1|0.00|15.00|0.00|0.00|Total|10|47.00|4.70|3|2.00|3.00|1.00|"));
		search("KIM");
		// The filter matches regardless of case, and the filtered table has no Total row.
		assertTrue(shown(), shown().endsWith(HEAD + "E8|›|Bo Kim|5|15.00|3.00|31.91|50.00|1|0.00|15.00|0.00|0.00|"));
		search("zzz");
		assertTrue(shown(), shown().endsWith("|No matching results|"));
		assertFalse(shown().contains("Bo Kim"));
		search("");
		// Clearing the search brings back the whole table, Total row included, exactly as before.
		assertEquals(all, shown());

		// The detail covers the summary's range: Ann's two checks, totals as in her summary row.
		click("E7");
		assertTrue(screen() instanceof EmployeeSalesDetailFragment);
		// Burger: 3 sold for 29.00 is 9.67 each; 29.00 of 32.00 is 90.63% and 3 of 5 is 60.00%.
		assertEquals("Employee ID: E7|Name: Ann Lee|Menu Item|Item ID|Qty Sold|Amount Sold(USD)|Avg Sales(USD)|% Amount Sold|% Total Qty|"
				+ "Burger|B1|3|29.00|9.67|90.63|60.00|Cola|C1|2|3.00|1.50|9.38|40.00|Total|5|32.00|6.40|", shown());
		back();
		assertTrue(screen() instanceof EmployeeSalesSummaryFragment);
		// The summary returns with its week-long range and empty search, as they were before the
		// drill-down.
		assertEquals(all, shown());
	}

	@Test
	public void menuMixCategoriesAndItems() throws Exception {
		open("Menu Mix");
		String categories = shown();
		assertTrue(categories, categories.endsWith("Category|Qty Sold|Net Sales(USD)|Avg Price(USD)|% Net Sales|% Total Qty|"
				+ "Drinks|›|2|3.00|1.50|13.64|50.00|Mains|›|2|19.00|9.50|86.36|50.00|Total|4|22.00|5.50|"));
		click("Mains");
		// The item level is shown by the same fragment class as the categories.
		assertTrue(screen() instanceof MenuMixReportFragment);
		assertEquals("Mains|Item Name|Qty Sold|Net Sales(USD)|Avg Price(USD)|% Net Sales|% Total Qty|Burger|2|19.00|9.50|100.00|100.00|Total|2|19.00|9.50|", shown());
		back();
		assertEquals(categories, shown());
	}

	@Test
	public void tlogChecksAndCheckDetail() throws Exception {
		open("TLog Viewer");
		String checks = shown();
		assertTrue(checks, checks.contains("|Check #|Date|Employee|Order Type|Status|Item Qty|# Guests|Order Total(USD)|Start Time|End Time|"
				+ "1|›|") && checks.endsWith("|Ann Lee|Dine In|Closed|4|2|24.20|12:10 PM|12:50 PM|Total|4|2|24.20|"));
		click("1");
		assertTrue(screen() instanceof TlogDetailFragment);
		// The figures agree with 24.20 = 26.00 − 1.00 discount − 3.00 comp + 2.20 tax, the tax
		// being 10% of the 22.00 net sales.
		String footer = "Subtotal|USD26.00|Discounts|USD1.00|Voids|USD3.00|Comps|USD3.00|Tips|USD2.00|Taxes|USD2.20|Total|USD24.20|";
		String adjustments = "Name|Item Name|Type|Amount(USD)|Comp|Cola|Comp|3.00|Oops|Cola|Void|3.00|Promo|Burger|Discount|1.00|";
		String items = "Item|Qty|Price(USD)|Excl. Tax(USD)|Amount(USD)|";
		assertTrue(shown(), shown().startsWith("Check #|1|Ann Lee|") && shown().endsWith(
				items + "Burger|2|10.00|1.90|20.00|Cola|2|3.00|0.30|6.00|" + adjustments + footer));
		search("col");
		// The search narrows only the item rows; the adjustments and the footer stay whole.
		assertTrue(shown(), shown().endsWith(items + "Cola|2|3.00|0.30|6.00|" + adjustments + footer));
		back();
		assertTrue(screen() instanceof TLogViewerReportFragment);
		assertEquals(checks, shown());
	}

	@Test
	public void employeeProductivityPickedEmployee() throws Exception {
		open("Employee Productivity");
		String empty = shown();
		assertTrue(empty, empty.endsWith("|Select Employee|No data for the selected day|"));
		click("Select Employee");
		assertTrue(screen() instanceof FNPickerFragment);
		// Only Ann is listed, because Bo works at site 2.
		assertEquals("Select Employee|Ann Lee|", shown());
		back();
		assertTrue(screen() instanceof EmployeeProductivityReportFragment);
		// Leaving the picker without a choice keeps the report empty.
		assertEquals(empty, shown());

		click("Select Employee");
		click("Ann Lee");
		assertTrue(screen() instanceof EmployeeProductivityReportFragment);
		String report = shown();
		// The labour cost of 60.00 is 4 hours at 15.00.
		assertTrue(report, report.contains("|Ann Lee|Employee Info|Name|Value|Employee|Ann Lee|POS ID|E7|# of Hours|4.00|Labour Cost|USD 60.00|"
				+ "Net Sales|USD 22.00|Checks|1|Guests|2|Tips|USD 2.00|Sales by Major Category|"));
		assertTrue(report, report.contains("|Beverage|2|3.00|6.00|0.00|0.00|3.00|0.00|0.30|13.64|Food|2|19.00|20.00|1.00|0.00|0.00|0.00|1.90|86.36|"
				+ "Sales by Minor Category|"));
		// Visa's 14.20 is the 24.20 check total less the 10.00 paid in cash.
		assertTrue(report, report.contains("|Payments by Mode|Name|# Payments|Total Amount (USD)|Tips (USD)|Cash|1|10.00|0.00|Visa|1|14.20|2.00|"));
		// % Sales is the share of the employee's 22.00 net sales: 3.00 is 13.64, 1.00 is 4.55, -5.00 is -22.73.
		assertTrue(report, report.endsWith("|Voids|Name|# Voids|Amount (USD)|% Voids|% Sales|Per Check|Oops|1|3.00|100.00|13.64|1.0|"
				+ "Comps|Name|# Comps|Amount (USD)|% Comps|% Sales|Per Check|Comp|1|3.00|100.00|13.64|1.0|"
				+ "Discounts|Name|# Discounts|Amount (USD)|% Discount|% Sales|Per Check|Promo|1|1.00|100.00|4.55|1.0|"
				+ "Paid In / Out|Name|# Paid In/Out|Amount (USD)|% Paid In/Out|% Sales|Ice|1|-5.00|100.00|-22.73|"));

		// Before the employee list has arrived (here it never does) the dropdown opens no picker.
		server.stop();
		open("Employee Productivity").getView().findViewById(R.id.empDropDown).performClick();
		settle();
		assertTrue(screen() instanceof EmployeeProductivityReportFragment);
	}
}
