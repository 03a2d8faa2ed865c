package com.amazonaws.oneclick.viewHolder;

import a.ViewInjector;

import android.view.View;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class HeaderViewHolder$$ViewBinder<T extends HeaderViewHolder> implements ViewInjector.Binder<T> {


    public HeaderViewHolder$$ViewBinder() {
    }

    /**
     * Each field takes two lookups with the same id, first in source and then inside the found
     * view. Each result is cast to TextView, which throws ClassCastException on another view type.
     */
    public void bind(ViewInjector.Finder finder, T target, Object source) {
        View view;

        view = (View) finder.findView(source, R.id.txt_title, "field \'txtTitle\'");
        target.txtTitle = (TextView) finder.findView(view, R.id.txt_title, "field \'txtTitle\'");

        view = (View) finder.findView(source, R.id.txt_header_description, "field \'txtDescription\'");
        target.txtDescription = (TextView) finder.findView(view, R.id.txt_header_description, "field \'txtDescription\'");
    }

    /**
     * Clears both fields so the holder keeps no references to the views.
     */
    public void unbind(T target) {
        target.txtTitle = null;
        target.txtDescription = null;
    }

    public void unbind(Object target) {
        unbind((T) target);
    }
}
