// Stands in for a third-party chart library: only the members the Dashboard calls.
package com.calvolia.fpr.charting.data;

import com.calvolia.fpr.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** The x labels and the series of a line chart. */
public class LineData {
	public final List<String> xVals;
	public final List<ILineDataSet> dataSets;
	private boolean drawValues, highlightEnabled;

	public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public void setDrawValues(boolean drawValues) {
		this.drawValues = drawValues;
	}

	public void setHighlightEnabled(boolean highlightEnabled) {
		this.highlightEnabled = highlightEnabled;
	}
}
