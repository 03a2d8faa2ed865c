/*
 * Shows a screen with a toolbar whose only action starts RegisterScanOrEnterActivity in configure
 * mode.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseActivity;
import com.amazonaws.oneclick.activity.configure.RegisterScanOrEnterActivity;
import com.amazonaws.oneclick.model.ConfigureTarget;

public class UnauthenticatedSetupActivity extends BaseActivity {

    Toolbar toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unauthenticated_setup);
        // Binding must follow setContentView, because the views are looked up in the content just
        // set. It must also precede setSupportActionBar, which needs toolBar filled in.
        ButterKnife.bind(this);

        setSupportActionBar(toolBar);
    }

    /**
     * Builds the same intent as the configure button in SetupFragment, with this activity as the
     * context.
     */
    public void onConfigureClick() {
        startActivity(new Intent(this, RegisterScanOrEnterActivity.class)
                .putExtra(ConfigureTarget.TARGET_INTENT_KEY, ConfigureTarget.TARGET_CONFIGURE));
    }
}
