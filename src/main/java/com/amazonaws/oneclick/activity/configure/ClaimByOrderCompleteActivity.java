/*
 * Shows how many devices the bulk claim covered, read from the "total" extra, and returns to
 * MainActivity when complete is tapped.
 */
package com.amazonaws.oneclick.activity.configure;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.CancelMenuActivity;
import com.amazonaws.oneclick.activity.management.MainActivity;

/**
 * This activity is launched after {@link com.amazonaws.oneclick.activity.configure.ClaimByOrderActivity}
 * to show how many buttons were claimed for the order.
 */
public class ClaimByOrderCompleteActivity extends CancelMenuActivity {

    Toolbar toolbar;
    TextView message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_by_order_complete);
        butterknife.ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // A missing extra also reads as 0, so both "no extra" and "nothing claimed" hide the
        // message.
        int total = getIntent().getIntExtra("total", 0);
        if (total == 0) {
            message.setVisibility(View.GONE);
        }

        // The text is set even when hidden; the total, for example 5, is passed as the format
        // argument of the message string.
        message.setText(getString(R.string.activity_claim_by_order_complete_message, total));
    }

    public void onCompleteClick() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes this screen and any others above an existing MainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
