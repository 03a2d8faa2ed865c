/*
 * Wraps a Callable so that any exception it throws, checked or not, is logged and rethrown as the
 * unchecked RemoteOperationException, which wraps the original.
 */
package com.ixreno.command;

import com.amazonaws.iotbutton.util.AwsLog;
import com.iot.setup.ble.error.RemoteOperationException;

import java.util.concurrent.Callable;

public class RemoteOperationCallable<T> implements Callable<T> {
    final Callable<T> callable;

    public static final String TAG = RemoteOperationCallable.class.getSimpleName();

    public RemoteOperationCallable(Callable<T> callable){
        this.callable = callable;
    }

    @Override
    public T call() {
        try {
            // Results pass through untouched; only failures are changed.
            return callable.call();
        } catch (Exception caught) {
            AwsLog.e(TAG, "An exception was thrown executing a RemoteOperation", caught);
            throw new RemoteOperationException(caught);
        }
    }
}
