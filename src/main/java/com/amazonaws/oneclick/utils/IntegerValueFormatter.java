/*
 * Formats chart values for MPAndroidChart as whole numbers with grouping separators, using one
 * DecimalFormat per instance.
 */
package com.amazonaws.oneclick.utils;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * Custom value formatter for integer
 */

public class IntegerValueFormatter implements ValueFormatter {

    // formatter for showing
    private DecimalFormat mFormat;

    /**
     * IntegerValueFormatter constructor
     */
    public IntegerValueFormatter() {
        // The pattern has no fraction digits, so 1234.6f shows as "1,235" with DecimalFormat's
        // default half-even rounding, and the separator symbol follows the default locale.
        mFormat = new DecimalFormat("###,###,###,##0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler viewPortHandler) {

        // return a formatted value
        return mFormat.format(value);
    }
}
