package com.android.foundation.ui.component.table.models;

import java.util.ArrayList;

/** What a table shows: its header row, its row groups and its sizes. */
public class FNTableData {
	public final FNTableRow header;
	public final ArrayList<FNTableRowGroup> groups;
	public final LayoutParams params;

	public FNTableData(FNTableRow header, ArrayList<FNTableRowGroup> groups, LayoutParams params) {
		this.header = header;
		this.groups = groups;
		this.params = params;
	}

	/** Row heights and column widths, in dp. */
	public static class LayoutParams {
		public final int headerHeight, rowHeight, groupHeight;
		public int fixedWidth, otherWidth;

		public LayoutParams(int headerHeight, int rowHeight, int groupHeight) {
			this.headerHeight = headerHeight;
			this.rowHeight = rowHeight;
			this.groupHeight = groupHeight;
		}

		/** Widths of the fixed first column and of every other column. */
		public void setColumnWidths(int fixedWidth, int otherWidth) {
			this.fixedWidth = fixedWidth;
			this.otherWidth = otherWidth;
		}
	}
}
