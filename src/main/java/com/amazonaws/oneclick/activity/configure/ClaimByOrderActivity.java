/*
 * Takes an order number, enables submission only when it matches the claim-code pattern, and sends
 * it to the bulk claim service. In onCreate, ButterKnife wires the button, focus and text
 * callbacks. afterTextChanged gates the button, onFocusChange swaps the floating hint, and
 * onRegisterClick runs claim. A successful response opens ClaimByOrderCompleteActivity with the
 * claimed total, and an error goes to processError.
 */
package com.amazonaws.oneclick.activity.configure;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.amazonaws.iotbutton.salsaService.ConsoleSalsaClient;
import com.amazonaws.iotbutton.salsaService.model.device.BulkClaimResponse;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.CancelMenuActivity;
import com.amazonaws.oneclick.app.AppConfig;

/**
 * Allows user to input an order number and passes it on to the Salsa bulk claim API for
 * processing.  If the claim was successful then the next activity to load is
 * {@link com.amazonaws.oneclick.activity.configure.ClaimByOrderCompleteActivity}, otherwise an
 * error is shown.
 */
public class ClaimByOrderActivity extends CancelMenuActivity {
    private static final String TAG = "ClaimByOrder";

    private ConsoleSalsaClient consoleSalsaClient;

    /**
     * Filled from string resources at bind time. hintOrder shows when the field is empty and
     * unfocused, hintLabel otherwise.
     */
    String hintOrder;
    String hintLabel;

    Toolbar toolbar;
    Button btnAdd;
    TextView txtOrderNumber;
    TextInputLayout tilOrderNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_by_order);
        butterknife.ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // Starts disabled because there is no text to validate yet.
        btnAdd.setEnabled(false);
        showBackButton();

        consoleSalsaClient = OneClickApplication.getConsoleSalsaClient();
    }

    public void onRegisterClick() {
        claim();
    }

    public void afterTextChanged(Editable s) {
        // String.matches requires the whole trimmed text to match, and surrounding spaces are
        // dropped by the trim. Every edit re-checks, so deleting a character can disable the
        // button again.
        if (s.toString().trim().matches(AppConfig.CLAIM_CODE_PATTERN)) {
            btnAdd.setEnabled(true);
        } else {
            btnAdd.setEnabled(false);
        }
    }

    public void onFocusChange(View v, boolean hasFocus) {
        String hint;

        // Leaving an empty field shows hintOrder; leaving a filled field, or gaining focus, shows
        // hintLabel.
        if (!hasFocus && txtOrderNumber.getText().toString().isEmpty()) {
            hint = hintOrder;
        } else {
            hint = hintLabel;
        }

        tilOrderNumber.setHint(hint);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The up arrow closes only this screen and reports the event as handled.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void claim() {
        // Trimmed the same way as in afterTextChanged, so the value sent is the one that passed
        // validation.
        String orderNumber = txtOrderNumber.getText().toString().trim();

        showProgressDialog(getString(R.string.progress_dialog_bulk_claim));

        // The request runs on the io scheduler, and both callbacks run on the main thread, where
        // they open the next screen or report the error.
        mDisposable = consoleSalsaClient.bulkClaim(orderNumber)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BulkClaimResponse>() {
                    @Override
                    public void accept(BulkClaimResponse bulkClaimResponse) throws Exception {
                        mDialog.dismiss();

                        Intent intent = new Intent(ClaimByOrderActivity.this, ClaimByOrderCompleteActivity.class);
                        // ClaimByOrderCompleteActivity reads this under "total", defaulting to 0.
                        intent.putExtra("total", bulkClaimResponse.getTotal());
                        startActivity(intent);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        processError(TAG, getString(R.string.error_message_bulk_claim), throwable);
                    }
                });
    }
}
