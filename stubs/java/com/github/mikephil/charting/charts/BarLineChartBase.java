/*
 * Stand-in for MPAndroidChart (not served here): a chart view with x and y axes. It draws the
 * bars of the data it is given, evenly spaced in x order, and reports the bar that is tapped.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Unlike MPAndroidChart, this view draws only plain bars and x labels, with no axis lines, grid,
 * legend or description, and the zoom and grid settings are stored but never used.
 */
public abstract class BarLineChartBase<T extends BarData> extends View {
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChartValueSelectedListener selectionListener;
    private int maxVisibleValueCount = 100;
    private boolean pinchZoom = true;
    private boolean drawGridBackground;
    private boolean doubleTapToZoom = true;
    private boolean scaleEnabled = true;
    private T data;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    private int barCount() {
        int count = 0;
        for (BarDataSet set : data.getDataSets()) {
            count = Math.max(count, set.getEntries().size());
        }
        return count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || barCount() == 0) {
            return;
        }
        // Each bar sits in an equal slot chosen by its x value and fills 70% of that slot. Heights
        // run from 0 to the largest y plus spaceTop, and axisMinimum is ignored.
        float slot = getWidth() / (float) barCount();
        float labelHeight = xAxis.isEnabled() ? paint.getTextSize() * 1.5f : 0;
        float max = data.getYMax() * (1 + axisLeft.getSpaceTop() / 100f);
        float plotHeight = getHeight() - labelHeight;
        for (BarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            for (BarEntry e : set.getEntries()) {
                float left = e.getX() * slot + slot * 0.15f;
                float top = max > 0 ? plotHeight * (1 - e.getY() / max) : plotHeight;
                canvas.drawRect(left, top, left + slot * 0.7f, plotHeight, paint);
            }
        }
        if (xAxis.isEnabled()) {
            paint.setColor(Color.DKGRAY);
            for (int i = 0; i < barCount(); i++) {
                canvas.drawText(xAxis.getFormattedLabel(i), i * slot + slot * 0.15f, getHeight() - paint.getTextSize() * 0.25f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || data == null || barCount() == 0) {
            return true;
        }
        // Lifting a finger selects the first bar whose rounded x equals the tapped slot. Unlike
        // the library, no highlight is drawn and there is no drag or zoom.
        int index = (int) (event.getX() / (getWidth() / (float) barCount()));
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                if (Math.round(e.getX()) == index) {
                    if (selectionListener != null) {
                        selectionListener.onValueSelected(e, new Highlight(e.getX(), e.getY()));
                    }
                    return true;
                }
            }
        }
        if (selectionListener != null) {
            selectionListener.onNothingSelected();
        }
        return true;
    }
}
