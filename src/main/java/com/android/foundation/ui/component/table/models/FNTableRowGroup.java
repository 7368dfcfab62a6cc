package com.android.foundation.ui.component.table.models;

import java.util.ArrayList;

/** A group of table rows under their group header row. */
public class FNTableRowGroup {
	public FNTableRow grpHeaderRow;
	public ArrayList<FNTableRow> tableRows = new ArrayList<>();
}
