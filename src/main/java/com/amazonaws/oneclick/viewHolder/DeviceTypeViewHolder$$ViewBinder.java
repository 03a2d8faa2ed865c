package com.amazonaws.oneclick.viewHolder;

import a.ViewInjector;

import android.view.View;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class DeviceTypeViewHolder$$ViewBinder<T extends DeviceTypeViewHolder> implements ViewInjector.Binder<T> {


    public DeviceTypeViewHolder$$ViewBinder() {
    }

    /**
     * Each field takes two lookups with the same id: first in source, then inside the view that
     * lookup returned. The cast throws ClassCastException if the found view is not a TextView.
     */
    public void bind(ViewInjector.Finder finder, T target, Object source) {
        View view;

        view = (View) finder.findView(source, R.id.value_type, "field \'txtType\'");
        target.txtType = (TextView) finder.findView(view, R.id.value_type, "field \'txtType\'");

        view = (View) finder.findView(source, R.id.value_alias, "field \'txtAlias\'");
        target.txtAlias = (TextView) finder.findView(view, R.id.value_alias, "field \'txtAlias\'");

        view = (View) finder.findView(source, R.id.value_lambda, "field \'txtlambda\'");
        target.txtlambda = (TextView) finder.findView(view, R.id.value_lambda, "field \'txtlambda\'");
    }

    /**
     * Drops the holder's references to all three bound views.
     */
    public void unbind(T target) {
        target.txtAlias = null;
        target.txtType = null;
        target.txtlambda = null;
    }

    public void unbind(Object target) {
        unbind((T) target);
    }
}
