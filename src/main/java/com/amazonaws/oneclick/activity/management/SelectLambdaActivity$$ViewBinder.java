package com.amazonaws.oneclick.activity.management;

import a.a_2;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

/**
 * Assigns SelectLambdaActivity's view fields directly, so they must not be private.
 */
public class SelectLambdaActivity$$ViewBinder<T extends SelectLambdaActivity> implements a_2.b_2<T> {
    /**
     * Each string names the field, or the field and method, bound to that id.
     */
    @Override public void bind(final a_2.a_3 finder, final T target, Object source) {
        View view;
        view = (View) finder.a(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.a(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.a(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.a(view, R.id.recyclerView, "field 'recyclerView'");
        view = (View) finder.a(source, R.id.swipe, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.a(view, R.id.swipe, "field 'swipeRefreshLayout'");
        // emptyView is kept as plain View; only its visibility is changed.
        target.emptyView = (View) finder.a(source, R.id.layout_empty_view, "field 'emptyView'");
        view = (View) finder.a(source, R.id.txt_empty_title, "field 'emptyTitle'");
        target.emptyTitle = (TextView) finder.a(view, R.id.txt_empty_title, "field 'emptyTitle'");
        view = (View) finder.a(source, R.id.txt_empty_instruction, "field 'emptyInstruction'");
        target.emptyInstruction = (TextView) finder.a(view, R.id.txt_empty_instruction, "field 'emptyInstruction'");
        // The spinner is both stored and wired to onRegionSelected, so renaming either breaks this
        // binding.
        view = (View) finder.a(source, R.id.spinner, "field 'spinner' and method 'onRegionSelected'");
        target.spinner = (Spinner) finder.a(view, R.id.spinner, "field 'spinner'");
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
                // The position p2 is what onRegionSelected compares with oldRegionIndex.
                target.onRegionSelected(finder.a(p0, "onItemSelected", 0, "onRegionSelected", 0), p2);
            }

            // Clearing the selection leaves the current region and list unchanged.
            @Override public void onNothingSelected(AdapterView<?> p0) {

            }
        });
    }

    /**
     * Clears every field set in bind; the spinner's selection listener is not removed here.
     */
    @Override public void unbind(T target) {
        target.toolbar = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.emptyView = null;
        target.emptyTitle = null;
        target.emptyInstruction = null;
        target.spinner = null;
    }
}
