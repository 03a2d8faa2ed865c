package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarDataSet (not served): the bars, their legend label and colour.
 */
public class BarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    /**
     * The colour starts at 0, which is transparent, unlike the library's light blue default.
     */
    private int color;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
