package com.ixreno.connection;

import com.a.provisioning.ProvisioningContext;
import com.a.provisioning.ServiceProvider;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BluetoothEndpoint  implements ProvisioningContext {
    private final GattClient transport;
    private final CommandExecutor commandExecutor;

    public BluetoothEndpoint(GattClient transport, CommandExecutor commandExecutor) {
        this.transport = transport;
        this.commandExecutor = commandExecutor;
    }

    @Override
    public ServiceProvider getServiceProvider() {
        // Each call builds a new provider with its own single-thread executor, so tasks from
        // separate calls share neither a thread nor a cache. Its thread ends once idle.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return new BluetoothServiceProvider(transport,commandExecutor, executor);
    }

}
