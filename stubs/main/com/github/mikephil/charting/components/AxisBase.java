package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's axis base (not served): it holds whether the axis and its grid
 * lines are drawn.
 */
public abstract class AxisBase {
    private boolean enabled = true;
    private boolean drawGridLines = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }
}
