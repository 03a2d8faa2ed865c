package com.amazonaws.oneclick.viewHolder;

import a.ViewInjector;

import android.view.View;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class FooterViewHolder$$ViewBinder<T extends FooterViewHolder> implements ViewInjector.Binder<T> {


    public FooterViewHolder$$ViewBinder() {
    }

    public void bind(ViewInjector.Finder finder, T target, Object source) {
        View view;

        // Uses R.id.txt_title, the same id HeaderViewHolder$$ViewBinder uses for txtTitle. A
        // non-TextView result throws ClassCastException.
        view = (View) finder.findView(source, R.id.txt_title, "field \'txtFooter\'");
        target.txtFooter = (TextView) finder.findView(view, R.id.txt_title, "field \'txtFooter\'");
    }

    public void unbind(T target) {
        target.txtFooter = null;
    }

    public void unbind(Object target) {
        unbind((T) target);
    }
}
