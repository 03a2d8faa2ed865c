package com.amazonaws.oneclick.viewHolder;

import a.ViewInjector;

import android.view.View;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class PlacementDeviceViewHolder$$ViewBinder<T extends PlacementDeviceViewHolder> implements ViewInjector.Binder<T> {


    public PlacementDeviceViewHolder$$ViewBinder() {
    }

    /**
     * Looks each id up in source, then again inside the returned view. A result that is not a
     * TextView throws ClassCastException.
     */
    public void bind(ViewInjector.Finder finder, T target, Object source) {
        View view;

        view = (View) finder.findView(source, R.id.txt_alias, "field \'txtAlias\'");
        target.txtAlias = (TextView) finder.findView(view, R.id.txt_alias, "field \'txtAlias\'");

        view = (View) finder.findView(source, R.id.txt_device, "field \'txtDevice\'");
        target.txtDevice = (TextView) finder.findView(view, R.id.txt_device, "field \'txtDevice\'");
    }

    /**
     * Drops both view references held by the holder.
     */
    public void unbind(T target) {
        target.txtAlias = null;
        target.txtDevice = null;
    }

    public void unbind(Object target) {
        unbind((T) target);
    }
}
