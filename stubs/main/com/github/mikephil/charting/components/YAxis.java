package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's YAxis (not served): it holds the axis minimum the bars start from
 * and whether the zero line is drawn.
 */
public class YAxis extends AxisBase {
    /**
     * This defaults to 0 here, while the library works the minimum out from the data unless one is
     * set.
     */
    private float axisMinValue;
    private boolean drawZeroLine;

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    public float getAxisMinValue() {
        return axisMinValue;
    }

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }

    public boolean isDrawZeroLine() {
        return drawZeroLine;
    }
}
