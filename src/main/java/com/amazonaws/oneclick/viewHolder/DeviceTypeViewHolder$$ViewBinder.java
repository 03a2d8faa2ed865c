package com.amazonaws.oneclick.viewHolder;

import butterknife.ButterKnife;

import android.view.View;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class DeviceTypeViewHolder$$ViewBinder<T extends DeviceTypeViewHolder> implements ButterKnife.ViewBinder<T> {


    public DeviceTypeViewHolder$$ViewBinder() {
    }

    /**
     * Each field is looked up by its id in source, and the view found is then cast to its
     * type. The cast throws ClassCastException if the found view is not a TextView.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;

        view = (View) finder.findRequiredView(source, R.id.value_type, "field \'txtType\'");
        target.txtType = (TextView) finder.castView(view, R.id.value_type, "field \'txtType\'");

        view = (View) finder.findRequiredView(source, R.id.value_alias, "field \'txtAlias\'");
        target.txtAlias = (TextView) finder.castView(view, R.id.value_alias, "field \'txtAlias\'");

        view = (View) finder.findRequiredView(source, R.id.value_lambda, "field \'txtlambda\'");
        target.txtlambda = (TextView) finder.castView(view, R.id.value_lambda, "field \'txtlambda\'");
    }

    /**
     * Drops the holder's references to all three bound views.
     */
    public void unbind(T target) {
        target.txtAlias = null;
        target.txtType = null;
        target.txtlambda = null;
    }
}
