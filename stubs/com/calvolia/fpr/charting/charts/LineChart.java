// Stands in for a third-party chart library: only the members the Dashboard calls.
package com.calvolia.fpr.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.calvolia.fpr.charting.components.Legend;
import com.calvolia.fpr.charting.components.XAxis;
import com.calvolia.fpr.charting.components.YAxis;
import com.calvolia.fpr.charting.data.Entry;
import com.calvolia.fpr.charting.data.LineData;
import com.calvolia.fpr.charting.data.LineDataSet;
import com.calvolia.fpr.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.util.List;

/** A view drawing LineData's series over its x labels, against the left y axis. */
public class LineChart extends View {
	private static final int Y_LABELS = 5;
	/**
	 * axisRight is handed out for settings, but onDraw never draws it; the library's chart draws a
	 * right axis unless it is disabled.
	 */
	private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
	private final XAxis xAxis = new XAxis();
	private final Legend legend = new Legend();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LineData data;
	/**
	 * The description is kept but never drawn, unlike the library, which draws it on the chart.
	 */
	private String description;
	/**
	 * These flags are only stored and no touch handling reads them, whereas the library's chart
	 * lets the user drag and zoom when they are set.
	 */
	private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true, pinchZoom;

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(LineData data) {
		this.data = data;
	}

	public LineData getData() {
		return data;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTouchEnabled(boolean touchEnabled) {
		this.touchEnabled = touchEnabled;
	}

	public void setDragEnabled(boolean dragEnabled) {
		this.dragEnabled = dragEnabled;
	}

	public void setScaleEnabled(boolean scaleEnabled) {
		this.scaleEnabled = scaleEnabled;
	}

	public void setPinchZoom(boolean pinchZoom) {
		this.pinchZoom = pinchZoom;
	}

	/** Nothing is ever zoomed here, so this only redraws. */
	public void fitScreen() {
		invalidate();
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public Legend getLegend() {
		return legend;
	}

	/**
	 * No grid lines or legend are drawn here, unlike the library's chart, which draws both by
	 * default.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null) {
			return;
		}
		float dp = getResources().getDisplayMetrics().density, ySize = axisLeft.textSize * dp, xSize = xAxis.textSize * dp;
		float min = axisLeft.axisMinValue, max = min;
		for (ILineDataSet set : data.dataSets) {
			for (Entry e : ((LineDataSet) set).entries) {
				max = Math.max(max, e.value);
			}
		}
		max += (max - min) * axisLeft.spaceTop / 100f;
		if (max <= min) {
			max = min + 1;
		}
		DecimalFormat format = new DecimalFormat("#,##0.##");
		String[] yLabels = new String[Y_LABELS];
		float yWidth = 0, xWidth = 0;
		paint.setTextSize(ySize);
		for (int i = 0; i < Y_LABELS; i++) {
			yLabels[i] = format.format(min + (max - min) * i / (Y_LABELS - 1));
			yWidth = Math.max(yWidth, paint.measureText(yLabels[i]));
		}
		paint.setTextSize(xSize);
		for (String label : xAxis.enabled ? data.xVals : List.<String>of()) {
			xWidth = Math.max(xWidth, paint.measureText(label));
		}
		float left = getPaddingLeft() + Math.max(axisLeft.enabled ? yWidth + 6 * dp : 4 * dp, xWidth / 2);
		float right = getWidth() - getPaddingRight() - Math.max(4 * dp, xWidth / 2);
		float top = getPaddingTop() + ySize, bottom = getHeight() - getPaddingBottom() - (xAxis.enabled ? xSize * 1.6f : ySize / 2);
		int n = data.xVals.size();
		float dx = n > 1 ? (right - left) / (n - 1) : 0, scale = (bottom - top) / (max - min);

		for (ILineDataSet item : data.dataSets) {
			LineDataSet set = (LineDataSet) item;
			if (set.entries.isEmpty()) {
				continue;
			}
			int count = set.entries.size();
			float[] xs = new float[count], ys = new float[count];
			for (int i = 0; i < count; i++) {
				Entry e = set.entries.get(i);
				xs[i] = n > 1 ? left + e.xIndex * dx : (left + right) / 2;
				ys[i] = bottom - (e.value - min) * scale;
			}
			Path line = new Path();
			line.moveTo(xs[0], ys[0]);
			for (int i = 1; i < count; i++) {
				if (set.drawCubic) {
					// Each tangent follows the neighbouring points (a Catmull-Rom curve as a cubic Bezier).
					int p = Math.max(i - 2, 0), q = Math.min(i + 1, count - 1);
					line.cubicTo(xs[i - 1] + (xs[i] - xs[p]) / 6, ys[i - 1] + (ys[i] - ys[p]) / 6, xs[i] - (xs[q] - xs[i - 1]) / 6, ys[i] - (ys[q] - ys[i - 1]) / 6, xs[i], ys[i]);
				} else {
					line.lineTo(xs[i], ys[i]);
				}
			}
			if (set.drawFilled) {
				Path fill = new Path(line);
				fill.lineTo(xs[count - 1], bottom);
				fill.lineTo(xs[0], bottom);
				fill.close();
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(set.fillColor);
				paint.setAlpha(set.fillAlpha);
				canvas.drawPath(fill, paint);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(set.color);
			paint.setStrokeWidth(set.lineWidth * dp);
			canvas.drawPath(line, paint);
			if (set.circleRadius > 0) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(set.circleColor);
				for (int i = 0; i < count; i++) {
					canvas.drawCircle(xs[i], ys[i], set.circleRadius * dp, paint);
				}
			}
		}

		if (axisLeft.enabled) {
			if (axisLeft.drawAxisLine) {
				paint.setColor(axisLeft.axisLineColor);
				paint.setStrokeWidth(axisLeft.axisLineWidth * dp);
				canvas.drawLine(left, top, left, bottom, paint);
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(axisLeft.textColor);
			paint.setTextSize(ySize);
			paint.setTextAlign(Paint.Align.RIGHT);
			for (int i = 0; i < Y_LABELS; i++) {
				canvas.drawText(yLabels[i], left - 4 * dp, bottom - (bottom - top) * i / (Y_LABELS - 1) + ySize / 3, paint);
			}
		}
		if (xAxis.enabled) {
			if (xAxis.drawAxisLine) {
				paint.setColor(xAxis.axisLineColor);
				paint.setStrokeWidth(xAxis.axisLineWidth * dp);
				canvas.drawLine(left, bottom, right, bottom, paint);
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(xAxis.textColor);
			paint.setTextSize(xSize);
			paint.setTextAlign(Paint.Align.CENTER);
			// Labels are skipped so that at least spaceBetweenLabels characters separate the ones drawn.
			int step = dx > 0 ? Math.max(1, (int) Math.ceil((xWidth + xAxis.spaceBetweenLabels * paint.measureText("0")) / dx)) : 1;
			for (int i = 0; i < n; i += step) {
				canvas.drawText(data.xVals.get(i), n > 1 ? left + i * dx : (left + right) / 2, bottom + xSize * 1.3f, paint);
			}
		}
	}
}
