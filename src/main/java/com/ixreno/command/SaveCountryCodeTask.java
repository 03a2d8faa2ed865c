/*
 * Stores a country code on the peripheral by writing the string under SAVE_COUNTRY_CODE from a
 * callable on the shared executor; the Future yields null once the write succeeds.
 */
package com.ixreno.command;

import com.iot.provisioning.ble.button.request.SaveCountryCodeRequest;
import com.a.e.a.setup.BleRegistry;
import com.ixreno.gatt.CommandExecutor;
import com.ixreno.gatt.GattClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class SaveCountryCodeTask extends RemoteTask implements SaveCountryCodeRequest {

    public SaveCountryCodeTask(GattClient device, CommandExecutor commandService, ExecutorService executor) {
        super(device, commandService, executor);
    }

    @Override
    public Future<Void> execute(String countryCode) {
        return this.submit(() -> {
            return saveCountryCode(countryCode);
        });
    }

    /**
     * Returns Void so the lambda in execute can return its result directly, and package-private
     * access lets same-package code call it synchronously.
     */
    Void saveCountryCode(String countryCode) {
        commandService.writeValue(countryCode, BleRegistry.Operation.SAVE_COUNTRY_CODE);
        return null;
    }
}
