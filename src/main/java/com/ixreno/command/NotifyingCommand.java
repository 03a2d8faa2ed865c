/*
 * Base for commands that turn changes of one characteristic into typed callbacks. execute queues a
 * task that subscribes a ValueListener, using the caller's listener as its key. Each arriving
 * value is parsed from JSON into the subclass's type and handed to sendValue through the Handler.
 * Subclasses supply the characteristic UUID, the type token and the delivery step.
 */
package com.ixreno.command;

import android.os.Handler;

import com.amazonaws.iotbutton.util.AwsLog;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;
import com.ixreno.gatt.ValueListener;
import com.ixreno.parse.JsonCodec;
import com.ixreno.parse.Validatable;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.Charset;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

abstract class NotifyingCommand<TListener, TDataType extends Validatable> extends RemoteTask {
    private static final String TAG = NotifyingCommand.class.getSimpleName();

    private final Handler handler;

    NotifyingCommand(GattClient gatt, CommandExecutor executor, ExecutorService queue, Handler handler) {
        super(gatt, executor, queue);
        // A null handler is rejected here, so dispatchUpdate can post to it without a check.
        if (handler == null) {
            throw new IllegalArgumentException("Handler Required");
        }
        this.handler = handler;
    }

    abstract UUID getCharacteristicUuid();
    abstract TypeToken<TDataType> getTypeToken();
    abstract void sendValue(TListener listener, TDataType update);

    public Future<Void> execute(final TListener listener) {
        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return enableNotifications(listener);
            }
        });
    }

    private Void enableNotifications(final TListener l) {
        ValueListener listener = new ValueListener() {
            @Override
            public void onValueChanged(UUID uuid, byte[] value) {
                AwsLog.d(TAG, "characteristicUpdated with " + new String(value, Charset.forName("UTF-8")));

                // Each notification is decoded as one whole JSON document, from the same bytes
                // that are logged above as UTF-8 text.
                TDataType update = new JsonCodec().parse(value, getTypeToken());

                dispatchUpdate(l, update);
            }
        };

        // The caller's listener is the key, so a ListenerCommand given the same object can later
        // remove this subscription.
        device.subscribeWithKey(getCharacteristicUuid(), listener, l);
        return null;
    }

    private void dispatchUpdate(final TListener l, final TDataType reading) {
        // sendValue always runs on the handler's thread, whichever thread delivered the
        // value.
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendValue(l, reading);
            }
        });
    }
}
