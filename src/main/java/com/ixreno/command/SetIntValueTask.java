package com.ixreno.command;

import android.annotation.TargetApi;
import android.os.Build;

import com.a.provisioning.VoidTask;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * TargetApi only silences lint. Nothing here stops a call on devices below Lollipop.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class SetIntValueTask extends RemoteTask implements VoidTask {
    public SetIntValueTask(GattClient device, CommandExecutor commandService, ExecutorService executor) {
        super(device, commandService, executor);
    }

    private Void setValueOnDevice(Integer value) {
        device.setConnectionPriority(value);
        return null;
    }

    @Override
    public Future<Void> execute(Integer intValue) {
        return submit(() -> {
            return setValueOnDevice(intValue);
        });
    }
}
