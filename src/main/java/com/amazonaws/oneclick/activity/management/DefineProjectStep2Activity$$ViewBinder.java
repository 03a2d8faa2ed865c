/*
 * Connects a DefineProjectStep2Activity to its inflated layout through ButterKnife. bind looks up
 * the toolbar, list and create button by id, stores them in the target's fields and sends the
 * button's clicks to onNextButtonClicked, and unbind clears those fields.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.amazonaws.oneclick.R;

/**
 * <p>
 *     Bridge of {@link DefineProjectStep2Activity} and its layout.
 * </p>
 */
public class DefineProjectStep2Activity$$ViewBinder<T extends DefineProjectStep2Activity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target,
                     Object source) {

        /**
         * Define references for views.
         */
        target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar,
                "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView,
                "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
        View view;
        // The button view is kept in a local because it is used twice: once cast into btnCreate
        // and once to attach the click listener. The description names both uses so a lookup
        // failure reports them.
        view = (View) finder.findRequiredView(source, R.id.btn_create_project,
                "field 'btnCreate' and method 'onNextButtonClicked'");
        target.btnCreate = finder.castView(view, R.id.btn_create_project, "field 'btnCreate'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {

            /**
             * Bridge between click event and binded run-time methods.
             *
             * @param v Views that method attached to.
             */
            @Override
            public void doClick(View v) {

                target.onNextButtonClicked();

            }
        });
    }

    /**
     * Drops the three view references so the activity stops holding them. The click listener stays
     * on the button view itself.
     */
    public void unbind(T target) {

        target.toolbar = null;
        target.recyclerView = null;
        target.btnCreate = null;
        
    }

}
