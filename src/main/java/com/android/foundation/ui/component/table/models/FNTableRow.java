package com.android.foundation.ui.component.table.models;

import com.android.foundation.ui.model.FNUIEntity;

import java.util.ArrayList;

/** One table row: the fixed first-column cell and the other columns' cells in order. */
public class FNTableRow {
	public FNUIEntity fixColCell;
	public ArrayList<FNUIEntity> cells = new ArrayList<>();
}
