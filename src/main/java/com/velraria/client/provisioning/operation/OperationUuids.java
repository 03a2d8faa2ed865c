package com.velraria.client.provisioning.operation;

import com.a.e.a.setup.GattUuids;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class OperationUuids {
    /**
     * Input and data characteristics that are never encrypted: the key exchange itself.
     */
    public static final Set<UUID> unsecuredUuids = new HashSet<>(Arrays.asList(
            GattUuids.secureSessionService, GattUuids.secureSessionExtraCharacteristic));
}
