/*
 * Requests a new MTU from the GattClient on the shared executor and hands back, through the
 * Future, whatever Integer setMtu returns.
 */
package com.ixreno.command;

import android.annotation.TargetApi;
import android.os.Build;

import com.a.provisioning.IntegerTask;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class UpdateMtuTask extends RemoteTask implements IntegerTask {
    public UpdateMtuTask(GattClient device, CommandExecutor commandService, ExecutorService executor) {
        super(device, commandService, executor);
    }

    private Integer updateMtu(Integer mtu) {
        return device.setMtu(mtu);
    }

    @Override
    public Future<Integer> execute(Integer mtu) {
        return submit(() -> {
            return updateMtu(mtu);
        });
    }
}
