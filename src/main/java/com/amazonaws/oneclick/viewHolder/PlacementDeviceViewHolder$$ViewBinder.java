package com.amazonaws.oneclick.viewHolder;

import butterknife.ButterKnife;

import android.view.View;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class PlacementDeviceViewHolder$$ViewBinder<T extends PlacementDeviceViewHolder> implements ButterKnife.ViewBinder<T> {


    public PlacementDeviceViewHolder$$ViewBinder() {
    }

    /**
     * Looks each id up in source, then casts the returned view. A result that is not a
     * TextView throws ClassCastException.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;

        view = (View) finder.findRequiredView(source, R.id.txt_alias, "field \'txtAlias\'");
        target.txtAlias = (TextView) finder.castView(view, R.id.txt_alias, "field \'txtAlias\'");

        view = (View) finder.findRequiredView(source, R.id.txt_device, "field \'txtDevice\'");
        target.txtDevice = (TextView) finder.castView(view, R.id.txt_device, "field \'txtDevice\'");
    }

    /**
     * Drops both view references held by the holder.
     */
    public void unbind(T target) {
        target.txtAlias = null;
        target.txtDevice = null;
    }
}
