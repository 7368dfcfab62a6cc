// Stands in for a third-party chart library: only the members the Dashboard calls.
package com.calvolia.fpr.charting.components;

/** Legend settings, kept only (LineChart draws no legend). */
public class Legend {
	public enum LegendForm { LINE }

	public enum LegendPosition { LEFT_OF_CHART_INSIDE }

	private LegendForm form;
	private LegendPosition position;
	private boolean enabled = true;
	private float yEntrySpace, yOffset;

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setPosition(LegendPosition position) {
		this.position = position;
	}

	public void setYEntrySpace(float yEntrySpace) {
		this.yEntrySpace = yEntrySpace;
	}

	public void setYOffset(float yOffset) {
		this.yOffset = yOffset;
	}
}
