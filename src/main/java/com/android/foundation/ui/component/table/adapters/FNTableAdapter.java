package com.android.foundation.ui.component.table.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import com.android.foundation.ui.component.table.models.FNTableData;
import com.android.foundation.ui.component.table.models.FNTableRow;
import com.android.foundation.ui.component.table.models.FNTableRowGroup;
import com.android.foundation.ui.model.FNUIEntity;

import java.util.ArrayList;

/**
 * Feeds an FNTable one view per row: the header row, then each group's header row and rows, with
 * cells inflated from one layout and filled by an {@link FNTableCellCreator}. Searchable by the
 * entities in the rows' fixColCell.tag.
 */
public class FNTableAdapter extends BaseAdapter implements Filterable {

	/**
	 * Fills a cell view (possibly recycled, with its click listener removed) and returns it.
	 * colIndex indexes row.cells (-1 for the fixed column); rowIndex counts the group header as 0.
	 */
	public interface FNTableCellCreator {
		View createTblHdrCell(FNUIEntity cell, View view, boolean isFixCol, int colIndex);

		View createTblRowCell(FNTableRow row, View view, boolean isFixCol, int rowIndex, int colIndex);

		View createTblGrpCell(FNTableRowGroup group, View view, boolean isFixCol, int grpIndex, int colIndex);
	}

	/** Told how many rows a search kept (0: no match). */
	public interface FilterResultCallBack {
		void onFilterComplete(CharSequence constraint, int count);
	}

	private final Activity host;
	private final FNTableData data;
	private final int cellLayoutRes;
	private final FNTableCellCreator creator;
	private ArrayList<FNTableRowGroup> shown;
	private FilterResultCallBack filterResultCallBack;

	public FNTableAdapter(Activity host, FNTableData data, int cellLayoutRes, FNTableCellCreator creator) {
		this.host = host;
		this.data = data;
		this.cellLayoutRes = cellLayoutRes;
		this.creator = creator;
		shown = data.groups;
	}

	public void setFilterResultCallBack(FilterResultCallBack callBack) {
		filterResultCallBack = callBack;
	}

	@Override
	public int getCount() {
		int count = 1;
		for (FNTableRowGroup group : shown) {
			count += 1 + group.tableRows.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The row at position (0 is the header row) as a horizontal layout, reusing convertView's cells. */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int g = 0, r = position - 1;
		while (position > 0 && r > shown.get(g).tableRows.size()) {
			r -= shown.get(g++).tableRows.size() + 1;
		}
		FNTableRowGroup group = position > 0 ? shown.get(g) : null;
		FNTableRow row = position == 0 ? data.header : r == 0 ? group.grpHeaderRow : group.tableRows.get(r - 1);
		FNTableData.LayoutParams lp = data.params;
		int height = position == 0 ? lp.headerHeight : r == 0 ? lp.groupHeight : lp.rowHeight;
		LinearLayout line = convertView == null ? new LinearLayout(host) : (LinearLayout) convertView;
		View[] old = new View[line.getChildCount()];
		for (int c = 0; c < old.length; c++) {
			old[c] = line.getChildAt(c);
		}
		line.removeAllViews();
		for (int c = 0; c <= data.header.cells.size(); c++) {
			View cell = c < old.length ? old[c] : LayoutInflater.from(host).inflate(cellLayoutRes, line, false);
			cell.setOnClickListener(null);
			cell.setClickable(false);
			boolean fix = c == 0;
			cell = position == 0 ? creator.createTblHdrCell(fix ? row.fixColCell : row.cells.get(c - 1), cell, fix, c - 1)
					: r == 0 ? creator.createTblGrpCell(group, cell, fix, g, c - 1)
					: creator.createTblRowCell(row, cell, fix, r, c - 1);
			line.addView(cell, new LinearLayout.LayoutParams(px(fix ? lp.fixedWidth : lp.otherWidth), px(height)));
		}
		return line;
	}

	private int px(int dp) {
		return Math.round(dp * host.getResources().getDisplayMetrics().density);
	}

	/**
	 * Keeps the rows whose fixColCell.tag equals the text (the entities match a String there);
	 * untagged rows (totals) drop while a search is set, empty text restores all. Every group keeps
	 * its header row.
	 */
	private final Filter filter = new Filter() {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			String text = constraint == null ? "" : constraint.toString();
			ArrayList<FNTableRowGroup> groups = new ArrayList<>();
			FilterResults results = new FilterResults();
			for (FNTableRowGroup group : data.groups) {
				FNTableRowGroup kept = new FNTableRowGroup();
				kept.grpHeaderRow = group.grpHeaderRow;
				for (FNTableRow row : group.tableRows) {
					if (text.isEmpty()
							|| row.fixColCell != null && row.fixColCell.tag != null && row.fixColCell.tag.equals(text)) {
						kept.tableRows.add(row);
					}
				}
				groups.add(kept);
				results.count += kept.tableRows.size();
			}
			results.values = groups;
			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
			shown = (ArrayList<FNTableRowGroup>) results.values;
			notifyDataSetChanged();
			if (filterResultCallBack != null) {
				filterResultCallBack.onFilterComplete(constraint, results.count);
			}
		}
	};

	@Override
	public Filter getFilter() {
		return filter;
	}
}
