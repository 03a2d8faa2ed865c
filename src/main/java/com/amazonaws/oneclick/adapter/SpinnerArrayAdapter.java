package com.amazonaws.oneclick.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Adapter for spinner to allow left padding for text items.
 * @param <T> Type of list item object.
 */
public class SpinnerArrayAdapter<T> extends ArrayAdapter<T> {

    /**
     * Constructs object of SpinnerArrayAdapter.
     * @param context context to fetch resource.
     * @param resource based resource id.
     * @param objects list of objects.
     */
    public SpinnerArrayAdapter(final Context context,
                               final int resource,
                               final T[] objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(final int position,
                        final View convertView,
                        final ViewGroup parent) {
        // The base class inflates and fills the row, and then only the left padding is replaced.
        // The 8 is raw pixels, not dp. Drop-down rows come from getDropDownView and keep the
        // layout's padding.
        final View result = super.getView(position, convertView, parent);
        // apply padding
        result.setPadding(8, result.getPaddingTop(), result.getPaddingRight(),
            result.getPaddingBottom());
        return result;
    }
}
