/* Stand-in for MPAndroidChart (not served here): what the x and y axes share. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected boolean drawGridLines = true;
    protected float granularity = 1f;
    protected int labelCount = 6;
    protected float axisMinimum = Float.NaN;
    protected IAxisValueFormatter valueFormatter;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    /**
     * Stored only; x labels here fall on every slot.
     */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The label shown at {@code value}: the formatter's text, else the value itself. */
    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this) : String.valueOf(value);
    }
}
