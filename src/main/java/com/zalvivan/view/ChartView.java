/*
 * Draws a line chart. setData stores the reading times and their values and asks for a redraw.
 * onDraw scales the overall time range and value range into the view inside a 40-pixel margin.
 * Each value column becomes one polyline with dots, colored red and then blue in turn. The lowest
 * and highest values and the first and last times are printed as axis labels.
 */
package com.zalvivan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 曲线图: 每组读数画成一条随时间变化的折线 (横轴时间, 纵轴数值)
 */
public class ChartView extends View {
	private static final int[] COLORS = { Color.RED, Color.BLUE };
	private static final int PAD = 40;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private long[] times = new long[0];
	/**
	 * values stays null until setData runs; onDraw returns before touching it while times is
	 * empty. Every row must hold at least as many entries as row 0, because row 0 sets how many
	 * series are drawn.
	 */
	private float[][] values;

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(18);
	}

	/** times[i] 为第 i 个读数的时间, values[i] 为它的各项数值 (每项一条折线) */
	public void setData(long[] times, float[][] values) {
		this.times = times;
		this.values = values;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (times.length == 0) {
			return;
		}
		// The minimum and maximum are taken over every series, so all lines share one vertical
		// scale.
		long t0 = times[0], t1 = times[0];
		float v0 = values[0][0], v1 = values[0][0];
		for (int i = 0; i < times.length; i++) {
			t0 = Math.min(t0, times[i]);
			t1 = Math.max(t1, times[i]);
			for (float v : values[i]) {
				v0 = Math.min(v0, v);
				v1 = Math.max(v1, v);
			}
		}
		float w = getWidth() - 2 * PAD, h = getHeight() - 2 * PAD;
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(PAD, PAD, PAD, PAD + h, paint);
		canvas.drawLine(PAD, PAD + h, PAD + w, PAD + h, paint);
		for (int s = 0; s < values[0].length; s++) {
			Path path = new Path();
			paint.setColor(COLORS[s % COLORS.length]);
			for (int i = 0; i < times.length; i++) {
				// With times 0, 50 and 100 and w of 200, x comes out as 40, 140 and 240. When all
				// times are equal, every point sits at mid-width.
				float x = PAD + (t1 == t0 ? w / 2 : w * (times[i] - t0) / (t1 - t0));
				// The axis is flipped so larger values sit higher: with a range of 60 to 120 and h
				// of 100, a value of 90 lands at y = 40 + 100 * 30 / 60 = 90.
				float y = PAD + (v1 == v0 ? h / 2 : h * (v1 - values[i][s]) / (v1 - v0));
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
				canvas.drawCircle(x, y, 3, paint);
			}
			canvas.drawPath(path, paint);
		}
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		// SimpleDateFormat uses the device's default time zone for both time labels.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		canvas.drawText(String.valueOf(v1), 0, PAD - 4, paint);
		canvas.drawText(String.valueOf(v0), 0, PAD + h - 4, paint);
		canvas.drawText(format.format(new Date(t0)), PAD, getHeight() - 4, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(format.format(new Date(t1)), PAD + w, getHeight() - 4, paint);
		// The paint is a field kept between draws, so the alignment is reset for the left-aligned
		// labels of the next frame.
		paint.setTextAlign(Paint.Align.LEFT);
	}
}
