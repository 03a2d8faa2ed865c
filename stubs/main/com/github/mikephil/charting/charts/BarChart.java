package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Stand-in for MPAndroidChart's BarChart (not served): it holds the data and settings it is given
 * and draws plain bars from the left axis minimum, each bar's formatted value, the x labels below
 * and a legend with the data set's colour and label. animateY draws at once.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private String noDataText = "";
    private String description = "";
    private boolean drawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void clear() {
        data = null;
        invalidate();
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

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float text = paint.getTextSize();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        if (data == null) {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float min = axisLeft.getAxisMinValue();
        float max = min;
        for (BarEntry entry : data.getDataSet().getEntries()) {
            max = Math.max(max, entry.getVal());
        }
        float top = text * 2;
        float bottom = getHeight() - text * 3;
        // The tallest bar reaches the top margin exactly, for example with minimum 0 and a largest
        // value of 50 the 50 bar spans from bottom to top, whereas the library leaves headroom
        // above the data maximum.
        float scale = max > min ? (bottom - top) / (max - min) : 0;
        float slot = getWidth() / (float) Math.max(1, data.getXVals().size());
        for (BarEntry entry : data.getDataSet().getEntries()) {
            float left = (entry.getXIndex() + 0.1f) * slot;
            float y = bottom - (entry.getVal() - min) * scale;
            paint.setColor(data.getDataSet().getColor());
            canvas.drawRect(left, y, left + slot * 0.8f, bottom, paint);
            paint.setColor(Color.DKGRAY);
            // With no formatter the value is printed by String.valueOf, so 12 shows as 12.0, where
            // the library falls back to a default decimal formatter.
            String value = data.getValueFormatter() == null ? String.valueOf(entry.getVal())
                    : data.getValueFormatter().getFormattedValue(entry.getVal(), entry, 0, viewPortHandler);
            canvas.drawText(value, left + slot * 0.4f, drawValueAboveBar ? y - text / 4 : y + text, paint);
        }
        // The zero line is drawn at the axis minimum, not at value 0 as in the library, so the two
        // match only when the minimum is 0.
        if (axisLeft.isDrawZeroLine()) {
            canvas.drawLine(0, bottom, getWidth(), bottom, paint);
        }
        for (int i = 0; i < data.getXVals().size(); i++) {
            canvas.drawText(data.getXVals().get(i), (i + 0.5f) * slot, bottom + text * 1.2f, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(data.getDataSet().getLabel(), text * 1.5f, getHeight() - text / 2, paint);
        paint.setColor(data.getDataSet().getColor());
        canvas.drawRect(0, getHeight() - text * 1.4f, text, getHeight() - text * 0.4f, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, getWidth(), getHeight() - text / 2, paint);
    }
}
