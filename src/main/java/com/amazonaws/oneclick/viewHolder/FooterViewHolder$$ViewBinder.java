/*
 * Binds FooterViewHolder's one view: bind finds the required view with id txt_title in source and
 * casts it into txtFooter, and unbind sets that field back to null.
 */
package com.amazonaws.oneclick.viewHolder;

import butterknife.ButterKnife;

import android.view.View;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class FooterViewHolder$$ViewBinder<T extends FooterViewHolder> implements ButterKnife.ViewBinder<T> {


    public FooterViewHolder$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;

        view = (View) finder.findRequiredView(source, R.id.txt_title, "field \'txtFooter\'");
        target.txtFooter = (TextView) finder.castView(view, R.id.txt_title, "field \'txtFooter\'");
    }

    public void unbind(T target) {
        target.txtFooter = null;
    }
}
