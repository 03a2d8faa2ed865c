/*
 * Menu screen offering three setup paths. Claim by serial number and configure both open
 * RegisterScanOrEnterActivity, each with a different ConfigureTarget extra. Claim by order opens
 * ClaimByOrderActivity, and the up arrow leaves with RESULT_CANCELED.
 */
package com.amazonaws.oneclick.activity.configure;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseActivity;
import com.amazonaws.oneclick.model.ConfigureTarget;

public class ClaimOrConfigureActivity extends BaseActivity {
    private static final String TAG = "ClaimOrConfigure";

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_claim_or_configure);
        butterknife.ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        showBackButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home sets the canceled result before finish so the caller sees a cancellation. Every
        // item, home included, still falls through to super, whose value is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onDsnClaimClick() {
        Intent intent = new Intent(this, RegisterScanOrEnterActivity.class);
        // This extra tells the shared entry screen which flow to run; claim and configure differ
        // only in this value.
        intent.putExtra(ConfigureTarget.TARGET_INTENT_KEY, ConfigureTarget.TARGET_CLAIM);
        startActivity(intent);
    }

    public void onOrderClaimClick() {
        Intent intent = new Intent(this, ClaimByOrderActivity.class);
        startActivity(intent);
    }

    public void onConfigureClick() {
        Intent intent = new Intent(this, RegisterScanOrEnterActivity.class);
        intent.putExtra(ConfigureTarget.TARGET_INTENT_KEY, ConfigureTarget.TARGET_CONFIGURE);
        startActivity(intent);
    }
}
