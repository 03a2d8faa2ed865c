/*
 * Shared base for the app's activities. It keeps one current dialog in mDialog and turns errors
 * into network, sign-in or coded-message dialogs. It hides the soft keyboard when a touch lands
 * outside the focused EditText, and it owns the Rx disposables that are released on destroy.
 * onCreate must run before the other helpers, because it creates mCompositeDisposable and the
 * handler that runAfterAllEnabled posts to. processError and the dialog builders all display
 * through showDialog, which skips showing while the activity is finishing.
 */
package com.amazonaws.oneclick.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazonaws.iotbutton.salsaService.ConsoleServiceException;
import com.amazonaws.iotbutton.salsaService.ConsoleUnauthenticatedException;
import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.utils.TypefaceUtil;
import com.amazonaws.oneclick.utils.Utils;

import java.io.IOException;
import java.lang.ref.WeakReference;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Request code checked in onActivityResult; a cancelled result with this code finishes the
     * activity.
     */
    private static final int SIGNIN_REQUEST_CODE = 99;
    /**
     * Set in onCreate to an ActivityHandler, so messages sent to it reach handleMessage and
     * runAfterAllEnabled can post delayed tasks on it.
     */
    protected Handler handler;
    /**
     * The one dialog this activity tracks; processError and showProgressDialog replace it, and
     * onDestroy dismisses whatever it holds last.
     */
    protected Dialog mDialog;
    /**
     * Single subscription disposed in onDestroy through unsubscribe; it may stay null.
     */
    protected io.reactivex.disposables.Disposable mDisposable;
    /**
     * Collects subscriptions so onDestroy can dispose them all in one call; it is null until
     * onCreate runs.
     */
    protected io.reactivex.disposables.CompositeDisposable mCompositeDisposable;

    /**
     * Holds the activity only weakly, so queued or delayed messages don't keep a destroyed
     * activity in memory; messages that arrive after it is collected are logged and dropped.
     */
    private static class ActivityHandler extends Handler {
        private static final String TAG = "ActivityHandler";
        private WeakReference<BaseActivity> ref;

        private ActivityHandler(BaseActivity activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = ref.get();
            if (activity == null) {
                AwsLog.d(TAG, "Activity is null");
                return;
            }
            activity.handleMessage(msg);
        }
    }

    /**
     * Writes through the app-wide preferences with apply(), so the save happens asynchronously and
     * no result is reported.
     */
    protected static void editStringSharedPreference(String key, String value) {
        SharedPreferences prefs = OneClickApplication.getSharedPreferences();
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Null-safe and only dismisses a dialog that is showing, so callers can pass mDialog in any
     * state.
     */
    protected void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a finger-down, clear focus and hide the keyboard if the focused view is an EditText
        // and the touch is outside it; normal dispatch still follows.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                v.clearFocus();
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null){
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // Other actions go to the window first and only fall back to onTouchEvent when no view
        // consumed them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Signs the user out before opening WelcomeActivity, so the sign-in flow starts from a cleared
     * session.
     */
    protected void doSignIn() {
        OneClickApplication.signout();
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
    }
    protected void doSignOut(){
     OneClickApplication.signout();
     Intent intent = new Intent(this, WelcomeActivity.class);
     startActivity(intent);
    }

    /**
     * Enables only the first disabled child of steps_holder per call and returns true; returns
     * false when none is left or the dialog has no steps_holder.
     */
    protected boolean enableNextStep(Dialog dialog) {
        LinearLayout container =(LinearLayout)dialog.getWindow().getDecorView().findViewById(R.id.steps_holder);
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View step = container.getChildAt(i);
                if (!step.isEnabled()) {
                    step.setEnabled(true);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 返回对应的异常信息
     */
    protected String getErrorMessage(ConsoleServiceException ex) {
        // The two resource arrays are matched by position: the index of the error code in codes
        // picks the text in messages.
        String codes[] = getResources().getStringArray(R.array.error_code_list);
        String messages[] = getResources().getStringArray(R.array.error_message_list);

        int index = Utils.getArrayIndex(codes, ex.getErrorCode());
        // A negative index means the code is not listed, so the exception's own message is used.
        if (index < 0) {
            return ex.getMessage();
        }
        return messages[index];
    }

    protected void handleMessage(Message msg) {
        // Override to receive messages
    }

    protected boolean isBleSupported(String model) {
        // All three must hold: the model begins with G030PM, the device runs API 19 (KitKat) or
        // later, and it reports the Bluetooth LE feature.
        return model.startsWith("G030PM")
                && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Compares the touch point with the view's bounds in window coordinates; a null or
     * non-EditText view always counts as inside (false).
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            //判断点击事件的坐标位置
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Strict comparisons, so a touch on the exact edge counts as outside. Example:
            // EditText at (100,200) sized 300x50 gives 100..400 by 200..250; a touch at (150,220)
            // returns false, one at (150,260) returns true.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                //点击位置在EditText的区域之内
                return false;
            }
            return true;
        }
        return false;
    }

    protected boolean isConnected() {
        ConnectivityManager manager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null info, which is reported as not connected.
        return info != null && info.isConnected();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SIGNIN_REQUEST_CODE && resultCode == RESULT_CANCELED) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置指定文件
        TypefaceUtil.replaceFont(this, "fonts/AmazonEmber_Rg.ttf");

        mCompositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        handler = new ActivityHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both kinds of subscription are disposed, and then the tracked dialog is dismissed so it
        // is not left showing over a destroyed activity.
        mCompositeDisposable.dispose();
        unsubscribe(mDisposable);

        dismiss(mDialog);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides the keyboard whenever any view has focus and returns that call's result; the
        // default handling runs only when nothing is focused.
        if (getCurrentFocus() != null) {
            return ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * A null throwable does nothing. Otherwise the old dialog is dismissed, the error is logged
     * and one replacement dialog is chosen by exception type.
     */
    protected void processError(String tag, String message, Throwable e) {
        if (e != null) {
            dismiss(mDialog);

            AwsLog.e(tag, message, e);

            if (e instanceof IOException) {
                mDialog = showNetworkError();
            } else if (e instanceof ConsoleUnauthenticatedException) {
                mDialog = showUnauthenticatedDialog();
            } else if (e instanceof ConsoleServiceException){
                mDialog = showGeneralError(getErrorMessage((ConsoleServiceException)e));
            } else {
                mDialog = showGeneralError(message);
            }

            showDialog(mDialog);
        }
    }

    /**
     * Every 500 ms the task enables one more step and reschedules itself; once none is left it
     * runs the runnable. Example: three disabled steps are enabled at 500, 1000 and 1500 ms, and
     * the runnable runs at 2000 ms.
     */
    protected void runAfterAllEnabled(final Dialog dialog, final Runnable runnable) {
        final Runnable enableTask = new Runnable() {
            @Override
            public void run() {
                if (enableNextStep(dialog)) {
                    // 500 milliseconds enabling
                    handler.postDelayed(this, 500);
                } else {
                    runnable.run();
                }
            }
        };
        // 500 milliseconds delay
        handler.postDelayed(enableTask, 500);
    }

    public void showBackButton() {
        android.support.v7.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.ic_action_back);
        }
    }

    /**
     * While the activity is finishing the dialog is built and assigned but never shown.
     */
    protected void showDialog(Dialog dialog) {
        if(!isFinishing()) {
            dialog.show();
        }
    }

    protected Dialog showGeneralError(String message) {
        return  new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_project_fragment_not_delete_title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(true)
                .create();
    }

    protected Dialog showNetworkError() {
        return new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_network_error_title)
                .setMessage(R.string.dialog_network_error_message)
                .setPositiveButton(android.R.string.ok, null)
                .setCancelable(true)
                .create();
    }

    /**
     * Non-cancelable, so only code can close it, through dismiss(mDialog) or the dismiss at the
     * start of processError.
     */
    protected void showProgressDialog(String msg) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
        mDialog = progressDialog;
        showDialog(mDialog);
    }

    protected Dialog showStepsDialog(String module) {
        // Inflated with no parent because the AlertDialog supplies the container; the lint warning
        // is suppressed for this.
        @SuppressLint("InflateParams") View view = getLayoutInflater().
                inflate(R.layout.layout_information_dialog, null);
        TextView tvSteps = (TextView) view.findViewById(R.id.txt_title);
        tvSteps.setText(module);
        // show() both displays the dialog and returns it, and setCancelable(false) means back and
        // outside taps don't close it.
        return new AlertDialog.Builder(this).setCancelable(false).setView(view).show();
    }

    protected Dialog showUnauthenticatedDialog() {
        return new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_unauthenticated_title)
                .setMessage(R.string.dialog_unauthenticated_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The OK button signs out and opens WelcomeActivity through doSignIn.
                        doSignIn();
                    }
                })
                .setCancelable(true)
                .create();
    }

    protected void startActivityWithStartTime(Intent intent) {
        // start_time is copied only when present, so the same timestamp is passed along a chain of
        // activities; the default 0 is never used because hasExtra is checked first.
        if (getIntent().hasExtra("start_time")) {
            long startTime = getIntent()
                    .getLongExtra("start_time", 0);
            intent.putExtra("start_time", startTime);
        }
        startActivity(intent);
    }

    protected void unsubscribe(io.reactivex.disposables.Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
