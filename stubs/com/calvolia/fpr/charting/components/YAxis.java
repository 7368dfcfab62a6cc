// Stands in for a third-party chart library: only the members the Dashboard calls.
package com.calvolia.fpr.charting.components;

import android.graphics.Color;

/** A y axis: its range from the minimum to the top value plus spaceTop percent, line and labels (sizes in dp). */
public class YAxis {
	public boolean enabled = true, drawAxisLine = true;
	public int textColor = Color.BLACK, axisLineColor = Color.GRAY;
	public float axisMinValue, axisLineWidth = 1f, textSize = 10f, spaceTop = 10f;
	private boolean drawTopYLabelEntry, drawGridLines, drawLimitLinesBehindData;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setAxisMinValue(float axisMinValue) {
		this.axisMinValue = axisMinValue;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setAxisLineColor(int axisLineColor) {
		this.axisLineColor = axisLineColor;
	}

	public void setDrawAxisLine(boolean drawAxisLine) {
		this.drawAxisLine = drawAxisLine;
	}

	public void setAxisLineWidth(float axisLineWidth) {
		this.axisLineWidth = axisLineWidth;
	}

	public void setDrawTopYLabelEntry(boolean drawTopYLabelEntry) {
		this.drawTopYLabelEntry = drawTopYLabelEntry;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public void setDrawGridLines(boolean drawGridLines) {
		this.drawGridLines = drawGridLines;
	}

	public void setDrawLimitLinesBehindData(boolean drawLimitLinesBehindData) {
		this.drawLimitLinesBehindData = drawLimitLinesBehindData;
	}

	public void setSpaceTop(float spaceTop) {
		this.spaceTop = spaceTop;
	}
}
