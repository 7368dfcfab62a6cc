/*
 * Stacks an adapter's row views in a vertical LinearLayout inside a sideways scroller; the
 * registered observer calls fill on every notifyDataSetChanged, such as after the adapter's filter
 * publishes, so rows refresh in place.
 */
package com.android.foundation.ui.component.table;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.android.foundation.ui.component.table.adapters.FNTableAdapter;

/** A table: the adapter's row views stacked, scrolling sideways, rebuilt when its data changes. */
public class FNTable extends HorizontalScrollView {
	private final LinearLayout rows;
	private FNTableAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public FNTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows);
	}

	public void setAdapter(FNTableAdapter adapter) {
		// Unhooking the previous adapter stops its changes from refilling this table.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		// Clearing first makes the new adapter build every row instead of reusing the old
		// adapter's views.
		rows.removeAllViews();
		fill();
	}

	public FNTableAdapter getAdapter() {
		return adapter;
	}

	/** Shows the adapter's rows, handing back the row views already shown for reuse. */
	private void fill() {
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = rows.getChildAt(i);
			// An existing row is only handed back to be refilled, never replaced, so the adapter
			// must refill and return old itself.
			View row = adapter.getView(i, old, rows);
			if (old == null) {
				rows.addView(row);
			}
		}
		// Example: 5 rows over 8 shown reuses the first 5 and removes 3; growing to 7 appends 2.
		rows.removeViews(count, rows.getChildCount() - count);
	}
}
