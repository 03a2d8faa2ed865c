package com.amazonaws.oneclick.viewHolder;

import butterknife.ButterKnife;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class GenericDetailViewHolder$$ViewBinder<T extends GenericDetailViewHolder> implements ButterKnife.ViewBinder<T> {


    public GenericDetailViewHolder$$ViewBinder() {
    }

    /**
     * Each view is found in source by its id, then cast to its field's type.
     * ivArrow is cast to ImageView and the other two to TextView, and a mismatched view type
     * throws ClassCastException.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;

        view = (View) finder.findRequiredView(source, R.id.txt_key, "field \'key\'");
        target.key = (TextView) finder.castView(view, R.id.txt_key, "field \'key\'");

        view = (View) finder.findRequiredView(source, R.id.txt_value, "field \'value\'");
        target.value = (TextView) finder.castView(view, R.id.txt_value, "field \'value\'");

        view = (View) finder.findRequiredView(source, R.id.iv_arrow, "field \'ivArrow\'");
        target.ivArrow = (ImageView) finder.castView(view, R.id.iv_arrow, "field \'ivArrow\'");
    }

    /**
     * Nulls all three fields so the holder stops referencing the views.
     */
    public void unbind(T target) {
        target.key = null;
        target.value = null;
        target.ivArrow = null;
    }
}
