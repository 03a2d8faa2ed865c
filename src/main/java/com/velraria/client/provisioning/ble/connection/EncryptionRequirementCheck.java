package com.velraria.client.provisioning.ble.connection;

import java.util.UUID;

/**
 * An interface that checks whether UUID is required to be
 * encrypted or not.
 */
public interface EncryptionRequirementCheck {
    /**
     * True means EncryptingGattConnection encrypts writes and decrypts reads and notifications for
     * this UUID.
     */
    boolean requiresEncryption(UUID uuid);
}
