// Stands in for a third-party chart library: only the members the Dashboard calls.
package com.calvolia.fpr.charting.components;

import android.graphics.Color;

/** The x axis: labels drawn under the plot (sizes in dp, label spacing in characters). */
public class XAxis {
	public enum XAxisPosition { BOTTOM }

	public boolean enabled = true, drawAxisLine = true;
	public int textColor = Color.BLACK, axisLineColor = Color.GRAY, spaceBetweenLabels = 4;
	public float axisLineWidth = 1f, textSize = 10f;
	private XAxisPosition position = XAxisPosition.BOTTOM;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setDrawAxisLine(boolean drawAxisLine) {
		this.drawAxisLine = drawAxisLine;
	}

	public void setAxisLineWidth(float axisLineWidth) {
		this.axisLineWidth = axisLineWidth;
	}

	public void setAxisLineColor(int axisLineColor) {
		this.axisLineColor = axisLineColor;
	}

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}

	public void setSpaceBetweenLabels(int spaceBetweenLabels) {
		this.spaceBetweenLabels = spaceBetweenLabels;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
}
