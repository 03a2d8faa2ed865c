/*
 * Setup-screen base that adds a Cancel menu item. Choosing it asks for confirmation, and
 * confirming either returns a cancelled result to the caller or jumps home. Home is the main
 * screen when signed in and the welcome screen when not. Subclasses supply the text inserted into
 * the confirmation message.
 */
package com.amazonaws.oneclick.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.management.MainActivity;

public abstract class CancelMenuActivity extends BaseActivity {
    /**
     * Returned text fills the placeholder in the confirm-exit message; the default empty string
     * leaves it blank.
     */
    protected String getCancelMessage() {
        // To Override
        return "";
    }

    protected void goHome() {
        if (OneClickApplication.isSignedIn()) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP brings an existing MainActivity forward and closes the activities above it
            // instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    protected boolean isNewButton() {
        // Defaults to true when the new_button extra is absent.
        return getIntent().getBooleanExtra("new_button", true);
    }

    protected void onCancelSetup() {
        // getCallingActivity() is null unless this activity was started for a result, so only then
        // is a RESULT_CANCELED reply possible.
        if (getCallingActivity() == null) {
            // Start directly by Intent, Don't have previous activity to back
            goHome();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_cancel, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case R.id.menu_cancel:
                showCancelSetupConfirmation();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    protected void showCancelSetupConfirmation() {
        // Any earlier dialog is dismissed so mDialog tracks only this confirmation.
        dismiss(mDialog);
        String message = getString(R.string.dialog_confirm_exit_setup_message, getCancelMessage());

        // The positive button is labelled "no" and just closes the dialog; the negative "yes"
        // button runs onCancelSetup.
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_confirm_exit_setup_title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_confirm_exit_setup_no, null)
                .setNegativeButton(R.string.dialog_confirm_exit_setup_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancelSetup();
                    }
                })
                .create();

        showDialog(mDialog);
    }
}
