package com.amazonaws.oneclick.viewHolder;

import butterknife.ButterKnife;

import android.view.View;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class HeaderViewHolder$$ViewBinder<T extends HeaderViewHolder> implements ButterKnife.ViewBinder<T> {


    public HeaderViewHolder$$ViewBinder() {
    }

    /**
     * Each field is looked up by its id in source, and the view found is then cast to its
     * type. Each result is cast to TextView, which throws ClassCastException on another view type.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;

        view = (View) finder.findRequiredView(source, R.id.txt_title, "field \'txtTitle\'");
        target.txtTitle = (TextView) finder.castView(view, R.id.txt_title, "field \'txtTitle\'");

        view = (View) finder.findRequiredView(source, R.id.txt_header_description, "field \'txtDescription\'");
        target.txtDescription = (TextView) finder.castView(view, R.id.txt_header_description, "field \'txtDescription\'");
    }

    /**
     * Clears both fields so the holder keeps no references to the views.
     */
    public void unbind(T target) {
        target.txtTitle = null;
        target.txtDescription = null;
    }
}
