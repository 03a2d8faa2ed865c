package com.ixreno.connection;

import com.a.provisioning.ProvisioningContext;
import com.a.provisioning.ServiceProvider;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;

import java.util.concurrent.Executors;

public class BluetoothEndpoint  implements ProvisioningContext {
    private final GattClient transport;
    private final CommandExecutor codec;

    public BluetoothEndpoint(GattClient transport, CommandExecutor codec) {
        this.transport = transport;
        this.codec = codec;
    }

    @Override
    public ServiceProvider getServiceProvider() {
        // Each call builds a new provider with its own single-thread executor, so tasks from
        // separate calls share neither a thread nor a cache.
        return new BluetoothServiceProvider(transport,codec, Executors.newSingleThreadExecutor());
    }

}
