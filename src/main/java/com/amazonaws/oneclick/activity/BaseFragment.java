/*
 * Fragment counterpart of BaseActivity's error and dialog helpers: one tracked mDialog,
 * error-to-dialog mapping in processError, and Rx disposables created in onCreate and released in
 * onDestroy. Dialogs are built with getActivity(), so these helpers need the fragment to be
 * attached. Dialogs here use a neutral OK button.
 */
package com.amazonaws.oneclick.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.amazonaws.iotbutton.salsaService.ConsoleServiceException;
import com.amazonaws.iotbutton.salsaService.ConsoleUnauthenticatedException;
import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.utils.Utils;

import java.io.IOException;

public abstract class BaseFragment extends Fragment {
    protected Dialog mDialog;
    protected Disposable mDisposable;
    protected CompositeDisposable mCompositeDisposable;

    protected void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void doSignIn() {
        OneClickApplication.signout();
        Intent intent = new Intent(getActivity(), WelcomeActivity.class);
        startActivity(intent);
    }

    protected void doSignOut() {
        OneClickApplication.signout();
        Intent intent = new Intent(getActivity(), WelcomeActivity.class);
        startActivity(intent);
    }

    /**
     * 返回对应的异常信息
     *
     * @param ex the exception instance
     * @return the error message for given exception
     */
    protected String getErrorMessage(ConsoleServiceException ex) {
        // Same position-matched lookup as the activity: the error code's index in codes selects
        // the text in messages, and a negative index falls back to the exception's message.
        String codes[] = getResources().getStringArray(R.array.error_code_list);
        String messages[] = getResources().getStringArray(R.array.error_message_list);

        int index = Utils.getArrayIndex(codes, ex.getErrorCode());
        if (index < 0) {
            return ex.getMessage();
        }
        return messages[index];
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so onDestroy always has a container to dispose.
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes all subscriptions, then the single one, then dismisses the tracked dialog.
        mCompositeDisposable.dispose();
        unsubscribe(mDisposable);

        dismiss(mDialog);
    }

    /**
     * Ignores a null throwable; otherwise it replaces mDialog by exception type, with the
     * unauthenticated case tested before the general service case.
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

    protected void showDialog(Dialog dialog) {
        // Uses the host activity's finishing state; getActivity() must be non-null at this point.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    protected Dialog showGeneralError(String message) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_project_fragment_not_delete_title)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null)
                .setCancelable(true)
                .create();
    }

    protected Dialog showNetworkError() {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_network_error_title)
                .setMessage(R.string.dialog_network_error_message)
                .setNeutralButton(android.R.string.ok, null)
                .setCancelable(true)
                .create();
    }

    protected void showProgressDialog(String message) {
        // Dismisses any current dialog first, so only the new progress dialog stays tracked and
        // showing.
        dismiss(mDialog);
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setMessage(message);
        mDialog = dialog;
        showDialog(mDialog);
    }

    protected Dialog showUnauthenticatedDialog() {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_unauthenticated_title)
                .setMessage(R.string.dialog_unauthenticated_message)
                .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // OK signs out and opens WelcomeActivity.
                        doSignIn();
                    }
                })
                .setCancelable(true)
                .create();
    }

    protected void unsubscribe(Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
