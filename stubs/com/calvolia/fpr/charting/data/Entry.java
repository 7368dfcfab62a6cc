// Stands in for a third-party chart library: only the members the Dashboard calls.
package com.calvolia.fpr.charting.data;

/** One point of a series: a value at an x index. */
public class Entry {
	public final float value;
	public final int xIndex;

	public Entry(float value, int xIndex) {
		this.value = value;
		this.xIndex = xIndex;
	}
}
