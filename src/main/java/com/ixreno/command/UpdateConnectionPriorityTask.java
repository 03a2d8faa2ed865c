/*
 * Changes the GATT connection priority through the GattClient directly, not through
 * CommandExecutor, from a callable on the shared executor; the Future yields null once
 * setConnectionPriority returns.
 */
package com.ixreno.command;

import android.annotation.TargetApi;
import android.os.Build;

import com.a.provisioning.VoidTask;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class UpdateConnectionPriorityTask extends RemoteTask implements VoidTask {
    public UpdateConnectionPriorityTask(GattClient device, CommandExecutor commandService, ExecutorService executor) {
        super(device, commandService, executor);
    }

    private Void setConnectionPriority(Integer priority) {
        device.setConnectionPriority(priority);
        return null;
    }

    @Override
    public Future<Void> execute(Integer priority) {
        return submit(() -> {
            return setConnectionPriority(priority);
        });
    }
}
