/*
 * Robolectric test of FNTable fed by FNTableAdapter. It builds a header row and one group holding
 * a header row and three rows, then checks the rendered text, the dp-based cell sizes and row
 * numbering that counts the group header. It also checks the adapter's filter, which keeps the
 * rows whose tag equals the search text and reports how many matched. Filtering reuses cells, and
 * a reused cell must lose a click listener it no longer needs.
 */
package com.android.foundation.ui.component.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.foundation.ui.component.table.adapters.FNTableAdapter;
import com.android.foundation.ui.component.table.models.FNTableData;
import com.android.foundation.ui.component.table.models.FNTableRow;
import com.android.foundation.ui.component.table.models.FNTableRowGroup;
import com.android.foundation.ui.model.FNUIEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FNTableAdapterTest {
	/**
	 * Match count from the filter callback; -1 while a filter is pending.
	 */
	private int filtered;

	/** Matches a String it contains, as the report entities' equals does. */
	private static class Tag {
		final String name;

		Tag(String name) {
			this.name = name;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof String && name.contains((String) o);
		}

		@Override
		public int hashCode() {
			return name.hashCode();
		}
	}

	/** Writes what it was handed into the cell; gives the "alpha" name cell a click listener. */
	private static class Creator implements FNTableAdapter.FNTableCellCreator {
		public View createTblHdrCell(FNUIEntity cell, View view, boolean isFixCol, int colIndex) {
			((TextView) view).setText(cell.getTitle());
			return view;
		}

		public View createTblRowCell(FNTableRow row, View view, boolean isFixCol, int rowIndex, int colIndex) {
			// The fixed column shows row.fixColCell; every other column reads row.cells at
			// colIndex.
			FNUIEntity cell = isFixCol ? row.fixColCell : row.cells.get(colIndex);
			((TextView) view).setText(rowIndex + ":" + cell.getTitle());
			// Only the alpha name cell gets a listener, so the test can see whether a reused cell
			// keeps it.
			if (isFixCol && cell.getTitle().equals("alpha")) view.setOnClickListener(v -> {});
			return view;
		}

		public View createTblGrpCell(FNTableRowGroup group, View view, boolean isFixCol, int grpIndex, int colIndex) {
			((TextView) view).setText("g" + grpIndex);
			return view;
		}
	}

	/**
	 * Builds a row whose fixed cell carries the title and tag and whose one scrolling cell is the
	 * title plus "$".
	 */
	private static FNTableRow row(String title, Object tag) {
		FNTableRow row = new FNTableRow();
		row.fixColCell = new FNUIEntity();
		row.fixColCell.setTitle(title);
		row.fixColCell.tag = tag;
		FNUIEntity cell = new FNUIEntity();
		cell.setTitle(title + "$");
		row.cells.add(cell);
		return row;
	}

	private static View cell(FNTable table, int row, int col) {
		// Child 0 of the table holds the rendered rows. In each row, child 0 is the fixed cell and
		// child 1 the first scrolling cell.
		return ((ViewGroup) ((ViewGroup) table.getChildAt(0)).getChildAt(row)).getChildAt(col);
	}

	private static String shown(FNTable table) {
		StringBuilder text = new StringBuilder();
		ViewGroup rows = (ViewGroup) table.getChildAt(0);
		for (int r = 0; r < rows.getChildCount(); r++) {
			// Rows are joined with "/" and the two cells of a row with "|", giving strings such as
			// "1:alpha|1:alpha$".
			text.append(r == 0 ? "" : "/").append(((TextView) cell(table, r, 0)).getText())
					.append('|').append(((TextView) cell(table, r, 1)).getText());
		}
		return text.toString();
	}

	private void filter(FNTableAdapter adapter, String text) throws InterruptedException {
		// The filter finishes asynchronously and posts its result to the main looper. The loop
		// idles that looper for up to 400 rounds of 5 ms until the callback resets filtered.
		filtered = -1;
		adapter.getFilter().filter(text);
		for (int i = 0; i < 400 && filtered < 0; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void rowsCountFromTheGroupHeaderAndSearchKeepsMatchingTags() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FNTableRowGroup group = new FNTableRowGroup();
		group.grpHeaderRow = row("", null);
		group.tableRows.add(row("alpha", new Tag("alpha")));
		group.tableRows.add(row("beta", new Tag("beta")));
		// The Total row has a null tag, so no search ever keeps it.
		group.tableRows.add(row("Total", null));
		// The asserts below read 40 as the header cell height and 35 as the row cell height.
		// setColumnWidths gives the first column 100 and the second 150.
		FNTableData.LayoutParams lp = new FNTableData.LayoutParams(40, 35, 30);
		lp.setColumnWidths(100, 150);
		FNTableAdapter adapter = new FNTableAdapter(activity, new FNTableData(row("Name", null),
				new ArrayList<>(List.of(group)), lp), android.R.layout.simple_list_item_1, new Creator());
		adapter.setFilterResultCallBack((text, count) -> filtered = count);
		FNTable table = new FNTable(activity, null);
		table.setAdapter(adapter);
		// Row indexes start at 1 for alpha because the group header takes index 0, rendered as
		// "g0".
		String all = "Name|Name$/g0|g0/1:alpha|1:alpha$/2:beta|2:beta$/3:Total|3:Total$";
		assertEquals(all, shown(table));
		// Sizes are given in dp and checked as pixels: the value times the display density,
		// rounded.
		float dp = activity.getResources().getDisplayMetrics().density;
		assertEquals(Math.round(100 * dp), cell(table, 0, 0).getLayoutParams().width);
		assertEquals(Math.round(40 * dp), cell(table, 0, 0).getLayoutParams().height);
		assertEquals(Math.round(150 * dp), cell(table, 2, 1).getLayoutParams().width);
		assertEquals(Math.round(35 * dp), cell(table, 2, 1).getLayoutParams().height);
		assertTrue(cell(table, 2, 0).hasOnClickListeners());

		// "alp" keeps only alpha. The header row and the group header stay, and the match count is
		// 1.
		filter(adapter, "alp");
		assertEquals(1, filtered);
		assertEquals("Name|Name$/g0|g0/1:alpha|1:alpha$", shown(table));

		// beta now fills the recycled alpha cell, which must not keep alpha's listener
		filter(adapter, "bet");
		assertEquals(1, filtered);
		assertEquals("Name|Name$/g0|g0/1:beta|1:beta$", shown(table));
		assertFalse(cell(table, 2, 0).hasOnClickListeners());
		assertFalse(cell(table, 2, 0).isClickable());

		// With no match the group header is still drawn and the count is 0.
		filter(adapter, "zzz");
		assertEquals(0, filtered);
		assertEquals("Name|Name$/g0|g0", shown(table));

		// An empty search brings back all three rows, with count 3.
		filter(adapter, "");
		assertEquals(3, filtered);
		assertEquals(all, shown(table));
	}
}
