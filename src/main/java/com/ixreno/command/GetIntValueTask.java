package com.ixreno.command;

import android.annotation.TargetApi;
import android.os.Build;

import com.a.provisioning.IntegerTask;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * TargetApi only silences lint. Nothing here stops a call on devices below Lollipop.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class GetIntValueTask extends RemoteTask implements IntegerTask {
    public GetIntValueTask(GattClient device, CommandExecutor commandService, ExecutorService executor) {
        super(device, commandService, executor);
    }

    private Integer getIntValue(Integer index) {
        Integer wait = device.setMtu(index);
        return wait;
    }

    @Override
    public Future<Integer> execute(Integer index) {
        return submit(() -> {
            return getIntValue(index);
        });
    }
}
