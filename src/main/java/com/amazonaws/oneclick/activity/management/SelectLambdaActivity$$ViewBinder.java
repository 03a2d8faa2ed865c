/*
 * Binds the views of the Lambda function selection screen to SelectLambdaActivity's fields through
 * ButterKnife. bind finds each required view by id, casts it to the field's type and stores it. It
 * also hooks the region spinner so that each selection calls onRegionSelected with the chosen
 * position. unbind clears the same seven fields. The spinner hook is what makes a region change
 * reload the list.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amazonaws.oneclick.R;

public class SelectLambdaActivity$$ViewBinder<T extends SelectLambdaActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.swipe, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe, "field 'swipeRefreshLayout'");
        // emptyView is stored as a plain View, so it skips the castView step.
        target.emptyView = (View) finder.findRequiredView(source, R.id.layout_empty_view, "field 'emptyView'");
        view = (View) finder.findRequiredView(source, R.id.txt_empty_title, "field 'emptyTitle'");
        target.emptyTitle = (TextView) finder.castView(view, R.id.txt_empty_title, "field 'emptyTitle'");
        view = (View) finder.findRequiredView(source, R.id.txt_empty_instruction, "field 'emptyInstruction'");
        target.emptyInstruction = (TextView) finder.castView(view, R.id.txt_empty_instruction, "field 'emptyInstruction'");
        // findRequiredView fails with this description if the spinner id is absent from the
        // layout; the description also names the method bound to it.
        view = (View) finder.findRequiredView(source, R.id.spinner, "field 'spinner' and method 'onRegionSelected'");
        target.spinner = (Spinner) finder.castView(view, R.id.spinner, "field 'spinner'");
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
                // castParam turns the AdapterView into the Spinner parameter, and p2 is the
                // selected position, which onRegionSelected compares with its last region index.
                target.onRegionSelected(finder.castParam(p0, "onItemSelected", 0, "onRegionSelected", 0), p2);
            }

            // Left empty, so losing the selection triggers no reload.
            @Override public void onNothingSelected(AdapterView<?> p0) {

            }
        });
    }

    @Override public void unbind(T target) {
        // Nulling the fields drops the activity's references to the views once it is unbound.
        target.toolbar = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.emptyView = null;
        target.emptyTitle = null;
        target.emptyInstruction = null;
        target.spinner = null;
    }
}
