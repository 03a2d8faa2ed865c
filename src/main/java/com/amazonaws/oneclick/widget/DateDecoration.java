package com.amazonaws.oneclick.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves offset pixels after each row: below it in a vertical list, to its right in a horizontal
 * one.
 */
public class DateDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int offset;

    public DateDecoration(Context context, int orientation, int offset) {
        this.orientation = orientation;
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, offset);
        } else {
            outRect.set(0, 0, offset, 0);
        }
    }
}
