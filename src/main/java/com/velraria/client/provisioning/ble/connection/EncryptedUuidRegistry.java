package com.velraria.client.provisioning.ble.connection;

import com.amazonaws.iotbutton.util.AwsLog;
import com.ixreno.service.GattServiceConfig;
import com.velraria.client.provisioning.operation.OperationUuids;
import com.a.e.a.setup.BleRegistry;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * EncryptedUuidRegistry checks if UUID should be encrypted. This class
 * is built from the operation configurations found in BleRegistry.
 *
 * The input and output data characteristics of all registered operations
 * are encrypted, except the ones listed in OperationUuids.unsecuredUuids.
 */
public class EncryptedUuidRegistry implements EncryptionRequirementCheck {

    private static final String logTag = EncryptedUuidRegistry.class.getSimpleName();

    /**
     * Filled once by the constructor and never changed afterwards. It never holds a null output
     * characteristic.
     */
    private Set<UUID> encryptedUuids;

    /**
     * Reads BleRegistry.operationConfigs only once, here. Operations registered after construction
     * are not covered by this instance.
     */
    public EncryptedUuidRegistry() {
        encryptedUuids = new HashSet<>();

        // Find all input and output data characteristic UUIDs
        for (Map.Entry<BleRegistry.Operation, GattServiceConfig> operation : BleRegistry.operationConfigs.entrySet()) {
            GattServiceConfig config = operation.getValue();

            if (!OperationUuids.unsecuredUuids.contains(config.inputCharacteristic)) {
                encryptedUuids.add(config.inputCharacteristic);
            }

            // An operation may have no output data characteristic. Skipping null keeps it out of
            // the set.
            if (config.outputDataCharacteristic != null
                    && !OperationUuids.unsecuredUuids.contains(config.outputDataCharacteristic)) {
                encryptedUuids.add(config.outputDataCharacteristic);
            }
        }
    }

    @Override
    public boolean requiresEncryption(UUID uuid) {
        // Any UUID not collected above returns false and is passed in plain text, including
        // descriptors and unknown UUIDs.
        boolean encryptionReq = encryptedUuids.contains(uuid);
        AwsLog.d(logTag, String.format("UUID (%s) encrypted: (%b)", uuid, encryptionReq));
        return encryptionReq;
    }
}
