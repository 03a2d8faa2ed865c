/*
 * Sets up the intro screen's toolbar and title; Start replaces this screen with step one, and the
 * toolbar's home item simply closes it.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseActivity;

/**
 * Introduces the project wizard and leads to its first step.
 */
public class StartedCreatingProjectActivity extends BaseActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_started_creating_project);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        showBackButton();
        setTitle(R.string.activity_started_creating_project_title);
    }

    public void onStartClick() {
        startActivity(new Intent(this, DefineProjectStep1Activity.class));
        // finish removes the intro from the back stack, so Back from step one skips over it.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item closes this screen without opening anything else.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
