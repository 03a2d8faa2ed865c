package com.amazonaws.oneclick.viewHolder;

import a.ViewInjector;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class GenericDetailViewHolder$$ViewBinder<T extends GenericDetailViewHolder> implements ViewInjector.Binder<T> {


    public GenericDetailViewHolder$$ViewBinder() {
    }

    /**
     * Each view is found in source, then looked up again by the same id inside that result.
     * ivArrow is cast to ImageView and the other two to TextView, and a mismatched view type
     * throws ClassCastException.
     */
    public void bind(ViewInjector.Finder finder, T target, Object source) {
        View view;

        view = (View) finder.findView(source, R.id.txt_key, "field \'key\'");
        target.key = (TextView) finder.findView(view, R.id.txt_key, "field \'key\'");

        view = (View) finder.findView(source, R.id.txt_value, "field \'value\'");
        target.value = (TextView) finder.findView(view, R.id.txt_value, "field \'value\'");

        view = (View) finder.findView(source, R.id.iv_arrow, "field \'ivArrow\'");
        target.ivArrow = (ImageView) finder.findView(view, R.id.iv_arrow, "field \'ivArrow\'");
    }

    /**
     * Nulls all three fields so the holder stops referencing the views.
     */
    public void unbind(T target) {
        target.key = null;
        target.value = null;
        target.ivArrow = null;
    }

    public void unbind(Object target) {
        unbind((T) target);
    }
}
