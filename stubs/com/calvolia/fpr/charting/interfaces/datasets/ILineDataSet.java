// Stands in for a third-party chart library: only the members the Dashboard calls.
package com.calvolia.fpr.charting.interfaces.datasets;

/** A series a line chart can draw. */
public interface ILineDataSet {
}
