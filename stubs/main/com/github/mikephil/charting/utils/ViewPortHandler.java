package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart's ViewPortHandler (not served): the chart hands it to value
 * formatters; it holds nothing here.
 */
public class ViewPortHandler {
}
