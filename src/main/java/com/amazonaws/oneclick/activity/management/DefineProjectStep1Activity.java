/*
 * First step of defining a project: the user enters a name and a description, then moves on to
 * step two. Each edit to the name is checked against the allowed characters and length, and the
 * result both shows or clears an error on the input layout and enables or disables the next
 * button. The next button passes the trimmed name and the raw description to step two as intent
 * extras. The toolbar back arrow and the cancel menu item each ask for confirmation before
 * leaving.
 */
package com.amazonaws.oneclick.activity.management;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.CancelMenuActivity;

public class DefineProjectStep1Activity extends CancelMenuActivity {
    /**
     * Filled by the generated view binder in onCreate.
     */
    Toolbar toolbar;
    TextInputLayout tilName;
    EditText txtProjectName;
    EditText txtProjectDescription;
    Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_define_project_step1);

        butterknife.ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        showBackButton();
    }

    public void onNextButtonClicked() {
        Intent intent = new Intent(this, DefineProjectStep2Activity.class);
        // The name is trimmed, while the description is passed as typed.
        intent.putExtra("name", txtProjectName.getText().toString().trim());
        intent.putExtra("description", txtProjectDescription.getText().toString());
        startActivity(intent);
    }

    /**
     * Uses the same rule as the placement name: only letters, digits, '_' and '-', one to 128
     * characters. The button state follows the latest edit directly, with no other condition.
     */
    public void afterTextChanged(Editable s) {
        if (!s.toString().matches("^[0-9A-Za-z_-]+$")||s.toString().length()>128) {
            tilName.setErrorEnabled(true);
            tilName.setError(getString(R.string.activity_create_project_step1_error_input));
            btnNext.setEnabled(false);
        } else {
            tilName.setErrorEnabled(false);
            btnNext.setEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                showBackPressedConfirmation();
                return true;
            // The cancel item abandons the whole setup rather than only this screen.
            case R.id.menu_cancel:
                showCancelSetupConfirmation();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Confirming finishes only this screen; "no" just closes the non-cancellable dialog.
     */
    protected void showBackPressedConfirmation() {
        dismiss(mDialog);

        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_confirm_exit_setup_title)
                .setMessage(R.string.dialog_confirm_back_press_message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_confirm_exit_setup_no, null)
                .setNegativeButton(R.string.dialog_confirm_exit_setup_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();

        showDialog(mDialog);
    }

    @Override
    protected void showCancelSetupConfirmation() {
        dismiss(mDialog);
        String message = getString(R.string.dialog_confirm_exit_setup_message, "");
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_confirm_exit_setup_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_confirm_exit_setup_no, null)
                .setNegativeButton(R.string.dialog_confirm_exit_setup_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming returns to MainActivity, clearing the wizard above it.
                        Intent intent = new Intent(DefineProjectStep1Activity.this, MainActivity.class);
                        // With CLEAR_TOP, any activities above an existing MainActivity are
                        // removed on the way back.
                        startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                })
                .create();

        showDialog(mDialog);
    }

    /**
     * Shows a non-cancellable notice whose single button just closes it.
     */
    protected void showWarningDialog(){
        dismiss(mDialog);

        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_create_project_warning_title)
                .setMessage(R.string.dialog_create_project_warning_message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_create_project_warning_ok, null)
                .create();

        showDialog(mDialog);
    }
}
