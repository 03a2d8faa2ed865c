/*
 * Signs the user in through a remote login page in a web view, or signs out by clearing cookies,
 * depending on the launching intent's "action" extra. onCreate sets up the web view client,
 * settings and pull-to-refresh, then calls performAccountAction. That method arms a 30-second
 * timeout message and either clears cookies and finishes, or probes the app/hello endpoint on a
 * background thread. A 200 reply goes straight to signinSuccessful; any other status loads the
 * login page, and the client catches the later navigation to app/hello to finish sign-in. Network
 * errors, SSL errors and the timeout all end in showNetworkErrorDialog.
 */
package com.amazonaws.oneclick.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.management.MainActivity;
import com.amazonaws.oneclick.widget.AndroidBug5497Workaround;

import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class WebSignInActivity extends BaseActivity {
    private static final String TAG = "WebSignInActivity";

    /**
     * Opened in an external viewer by the register menu item, not inside the web view.
     */
    private static final String registerUrl = "https://aws.amazon.com/free/";

    /**
     * Delay before the timeout message fires: 30_000 ms is 30 seconds, counted from each
     * performAccountAction call.
     */
    private static final int PAGE_TIMEOUT_MS = 30_000;
    /**
     * The "what" value of the timeout message; handleMessage matches on it, and removeMessages
     * cancels only messages carrying it.
     */
    private static final int MESSAGE_TIMEOUT = 1;

    /**
     * Set by the view binder in onCreate and cleared again on unbind.
     */
    Toolbar toolbar;
    SwipeRefreshLayout swipeRefreshLayout;
    WebView webView;

    /**
     * Shows the spinner, then requests app/hello off the main thread; onPostExecute runs on the
     * main thread and chooses the next step.
     */
    @SuppressLint("StaticFieldLeak")
    private void checkSignin() {
        swipeRefreshLayout.setRefreshing(true);
        new AsyncTask<Void, Void, Boolean>() {
            // Set only when the request throws, which keeps a network failure apart from a plain
            // non-200 status.
            private Exception exception;

            protected Boolean doInBackground(Void... voids) {
                HttpsURLConnection urlConnection = null;
                try {
                    urlConnection = (HttpsURLConnection) new URL(OneClickApplication.getUrl() + "app/hello").openConnection();
                    int status = urlConnection.getResponseCode();
                    // Only 200 counts as signed in; a 401 or 403, for example, returns false and
                    // leads to loading the login page.
                    if (status == HttpURLConnection.HTTP_OK) {
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    this.exception = e;
                    return false;
                } finally {
                    // Runs on every path, including after an exception, so the connection is
                    // always released.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }

            protected void onPostExecute(Boolean isSignin) {
                // Three outcomes: an exception opens the error dialog, true calls
                // signinSuccessful, and any other status loads the login page into the web view.
                if (this.exception == null) {
                    if (isSignin != null && isSignin) {
                        signinSuccessful();
                    } else {
                        webView.loadUrl(getSigninUrl());
                    }
                } else {
                    AwsLog.d(TAG, "Failed to load signin page. " + this.exception.getMessage());
                    showNetworkErrorDialog(R.string.dialog_web_signin_network_error_message);
                }
            }
        }.execute();
    }

    /**
     * Built on the same base URL as the app/hello probe.
     */
    private String getSigninUrl() {
        return OneClickApplication.getUrl() + "app/login?forceMobileApp=1";
    }

    /**
     * Maps the primary SslError code to a localized message; any code not listed gets the default
     * string.
     */
    private String getSslErrorMessage(SslError error) {
        String message;
        switch (error.getPrimaryError()) {
            case SslError.SSL_DATE_INVALID:
                message = getString(R.string.activity_web_signin_ssl_date_invalid);
                break;
            case SslError.SSL_EXPIRED:
                message = getString(R.string.activity_web_signin_ssl_expired);
                break;
            case SslError.SSL_IDMISMATCH:
                message = getString(R.string.activity_web_signin_ssl_idmismatch);
                break;
            case SslError.SSL_INVALID:
                message = getString(R.string.activity_web_signin_ssl_invalid);
                break;
            case SslError.SSL_NOTYETVALID:
                message = getString(R.string.activity_web_signin_ssl_notvalid);
                break;
            case SslError.SSL_UNTRUSTED:
                message = getString(R.string.activity_web_signin_ssl_untrusted);
                break;
            default:
                message = getString(R.string.activity_web_signin_ssl_default);
                break;
        }

        return message;
    }

    /**
     * No toast when the application has no user name.
     */
    private void greeting() {
        String name = OneClickApplication.getUserName();
        if (name != null) {
            Toast.makeText(this, getString(R.string.activity_web_signin_toast, name), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Arms the timeout before branching, so both signout and the sign-in check start the clock;
     * Reload in the error dialog calls this again and arms a new one.
     */
    private void performAccountAction() {
        handler.sendEmptyMessageDelayed(MESSAGE_TIMEOUT, PAGE_TIMEOUT_MS);
        Intent intent = getIntent();

        if ("signout".equals(intent.getStringExtra("action"))) {
            // Removes all cookies, including the web session's, then flushes so the removal is
            // persisted before the activity closes.
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager.getInstance().flush();
            finish();
        } else {
            checkSignin();
        }
    }

    /**
     * Shared failure path. It cancels the pending timeout so it cannot fire while the dialog is
     * up, and it stops the page. The dialog can't be dismissed by back or an outside tap, so the
     * user must choose Reload, which reruns performAccountAction, or Cancel, which finishes.
     */
    private void showNetworkErrorDialog(int message, Object... args) {
        handler.removeMessages(MESSAGE_TIMEOUT);
        webView.stopLoading();
        String detailed = getString(message, args);
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_web_signin_network_error_title)
                .setMessage(detailed)
                .setPositiveButton(R.string.dialog_web_signin_network_error_reload, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        performAccountAction();
                    }
                }).setNegativeButton(R.string.dialog_web_signin_network_error_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).create();
        showDialog(mDialog);
    }

    /**
     * Removes the timeout first so it cannot raise the error dialog after sign-in. It then records
     * sign-in, greets the user and opens MainActivity, finishing so that back does not return
     * here.
     */
    private void signinSuccessful() {
        handler.removeMessages(MESSAGE_TIMEOUT);
        OneClickApplication.signin();
        greeting();
        startActivityWithStartTime(new Intent(WebSignInActivity.this, MainActivity.class));
        finish();
    }

    @Override
    protected void handleMessage(Message msg) {
        // A timeout means no expected page finished within 30 seconds; it is reported like a
        // network failure.
        if (msg.what == MESSAGE_TIMEOUT) {
            showNetworkErrorDialog(R.string.dialog_web_signin_network_error_message);
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web view's history first and leaves the activity only when there
        // is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        butterknife.ButterKnife.bind(this);
        AndroidBug5497Workaround.assistActivity(this);
        setSupportActionBar(toolbar);

        showBackButton();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                AwsLog.d(TAG, "onPageFinished url: " + url);
                if (url.startsWith("https://www.amazon.com") || url.matches("^https://(?:[a-z0-9-]+.)?signin.aws.amazon.com/.*")) {
                    swipeRefreshLayout.setRefreshing(false);
                    handler.removeMessages(MESSAGE_TIMEOUT);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                AwsLog.d(TAG, "onPageStarted url: " + url);
                super.onPageStarted(view, url, favicon);
                // Shows the spinner for every navigation, including redirects and reloads.
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                AwsLog.e(TAG, "onReceivedError: errorCode " + errorCode + ", description " + description + ", " + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The web view's own error description is inserted into the detailed message.
                showNetworkErrorDialog(R.string.dialog_web_signin_network_error_detailed_message, description);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                AwsLog.e(TAG, "onReceivedSslError: " + error);
                // Cancelling refuses the certificate so the page does not load; the dialog then
                // explains why.
                handler.cancel();
                showNetworkErrorDialog(R.string.dialog_web_signin_network_error_detailed_message, getSslErrorMessage(error));
            }

            /*
               Return true if this method is overriding loading urls, return false otherwise.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A navigation to app/hello marks a completed login, so sign-in finishes here and
                // the web view never loads that URL.
                boolean handled = false;
                if (url.startsWith(OneClickApplication.getUrl() + "app/hello")) {
                    signinSuccessful();
                    handled = true;
                } else {
                    AwsLog.d(TAG, "shouldOverrideUrlLoading url: " + url);
                }

                // Other URLs fall through to the default, which returns false so the web view
                // loads them itself.
                return handled || super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Entered credentials and form data are not kept in web view storage.
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setUserAgentString(OneClickApplication.getUserAgent());

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reload starts the page again, and onPageStarted turns the spinner back on.
                webView.reload();
            }
        });

        // Called last, once the client and settings are in place, because the sign-in check may
        // load the login page into this web view.
        performAccountAction();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sign_in, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the two handled items; any other item returns the superclass result.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.item_register:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(registerUrl));
                startActivity(intent);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Persists in-memory cookies to storage whenever the activity leaves the foreground, so
        // the web session outlasts the process.
        CookieManager.getInstance().flush();
    }
}
