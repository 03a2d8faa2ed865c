/*
 * Welcome screen. On every resume it fetches metadata holding the minimum Android app version,
 * hiding the login and setup buttons until the result arrives. If the installed version name
 * compares lower, a non-cancelable dialog offers the store and closes the screen either way.
 * Otherwise, or when the fetch or the comparison fails, both buttons are shown again. Login opens
 * WebSignInActivity, and the floating button opens UnauthenticatedSetupActivity.
 */
package com.amazonaws.oneclick.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import io.reactivex.functions.Consumer;

import com.amazonaws.iotbutton.salsaService.MetadataClient;
import com.amazonaws.iotbutton.salsaService.model.metadata.Metadata;
import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.management.UnauthenticatedSetupActivity;
import com.amazonaws.oneclick.utils.Utils;

public class WelcomeActivity extends BaseActivity {
    private static final String TAG = "WelcomeActivity";

    Button btnLogin;
    FloatingActionButton btnBypassAuth;
    ProgressBar progressBar;

    private MetadataClient metadataClient;
    /**
     * Minimum version from the latest metadata fetch.
     */
    private String minVersion;

    /**
     * A result below zero from Utils.versionCompare means the installed app is older. A null
     * current version skips the check and shows the buttons. A NumberFormatException from the
     * comparison is logged and also shows them, so an unparsable version never blocks login.
     */
    private void checkVersion(String version) {
        String currentVersion = getCurrentVersion();
        try {
            if (currentVersion != null && Utils.versionCompare(currentVersion, version) < 0) {
                showUpdateWarning();
            } else {
                btnLogin.setVisibility(View.VISIBLE);
                btnBypassAuth.setVisibility(View.VISIBLE);
            }
        } catch (NumberFormatException e) {
            String message = String.format("Unable to compare versions for %s and %s", currentVersion, version);
            AwsLog.d(TAG, message);
            btnLogin.setVisibility(View.VISIBLE);
            btnBypassAuth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the installed version name, or null when the package lookup fails.
     */
    private String getCurrentVersion() {
        String version = null;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            AwsLog.d(TAG, "Failed to get app version.");
        }

        return version;
    }

    private void getMetaData() {
        btnLogin.setVisibility(View.GONE);
        btnBypassAuth.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The request runs on the IO scheduler and results arrive on the main thread, so both
        // callbacks can change views; the subscription joins mCompositeDisposable.
        mDisposable = metadataClient.getMetadata()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Metadata>() {
                    @Override
                    public void accept(Metadata metadata) throws Exception {
                        progressBar.setVisibility(View.GONE);
                        minVersion = metadata.getAndroidMinVersion();
                        AwsLog.d(TAG, "Min version: " + String.valueOf(minVersion));
                        checkVersion(String.valueOf(minVersion));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the buttons come back, so the user can still log in without a
                        // version check.
                        progressBar.setVisibility(View.GONE);
                        processError(TAG, getString(R.string.activity_welcome_error_message_metadata), throwable);
                        btnLogin.setVisibility(View.VISIBLE);
                        btnBypassAuth.setVisibility(View.VISIBLE);
                    }
                });

        mCompositeDisposable.add(mDisposable);
    }

    /**
     * Tries the store app's market URI first and falls back to the store web page when nothing
     * handles it.
     */
    private void showMarket() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.amazonaws.oneclick"));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.amazonaws.oneclick")));
        }
    }

    private void showUpdateWarning() {
        // Dismisses any earlier dialog so repeated resumes do not stack update warnings.
        dismiss(mDialog);
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.activity_welcome_app_outdated_dialog_title)
                .setMessage(R.string.activity_welcome_app_outdated_dialog_message)
                .setCancelable(false)
                .setPositiveButton(R.string.activity_welcome_app_outdated_dialog_btn_ok, (dialog, which) -> {
                    showMarket();
                    finish();
                })
                .setNegativeButton(R.string.activity_welcome_app_outdated_dialog_btn_cancel, (dialog, which) -> finish()).create();
        showDialog(mDialog);
    }

    public void onConfigureClick(View view) {
        startActivityWithStartTime(new Intent(this, UnauthenticatedSetupActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        butterknife.ButterKnife.bind(this);
    }

    public void onLoginClick(View view) {
        startActivityWithStartTime(new Intent(this, WebSignInActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetched on each resume, so coming back from the store or another screen reruns the
        // check.
        metadataClient = OneClickApplication.getMetadataClient();
        getMetaData();
    }
}
