// Stands in for a third-party chart library: only the members the Dashboard calls.
package com.calvolia.fpr.charting.data;

import com.calvolia.fpr.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** A series of entries and how LineChart draws it (sizes in dp). */
public class LineDataSet implements ILineDataSet {
	public final List<Entry> entries;
	public int color, circleColor, fillColor, fillAlpha = 85;
	public float lineWidth = 1f, circleRadius;
	public boolean drawFilled, drawCubic;
	private final String label;
	/**
	 * The circle-hole flag and the value text size are only stored here and nothing reads them,
	 * whereas the charting library uses them when it draws point circles and value labels.
	 */
	private boolean drawCircleHole;
	private float valueTextSize;

	public LineDataSet(List<Entry> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	public void setFillAlpha(int fillAlpha) {
		this.fillAlpha = fillAlpha;
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setCircleRadius(float circleRadius) {
		this.circleRadius = circleRadius;
	}

	public void setDrawCircleHole(boolean drawCircleHole) {
		this.drawCircleHole = drawCircleHole;
	}

	public void setValueTextSize(float valueTextSize) {
		this.valueTextSize = valueTextSize;
	}

	public void setDrawFilled(boolean drawFilled) {
		this.drawFilled = drawFilled;
	}

	public void setDrawCubic(boolean drawCubic) {
		this.drawCubic = drawCubic;
	}
}
