/*
 * Accepts a parsed advertisement only when its service UUIDs include the provisioning service and
 * its manufacturer data starts with the bytes 0x71, 0x01. A null parser, missing manufacturer
 * data, or data shorter than two bytes is rejected.
 */
package com.ixreno.connection;

import com.a.e.a.setup.GattUuids;

import java.util.List;
import java.util.UUID;

public class EndpointFilter {
    private static final String TAG = EndpointFilter.class.getSimpleName();


    private boolean hasProvisioningService(List<UUID> uuids) {
        boolean hasService = false;
        for(UUID uuid : uuids){
            if(uuid.equals(GattUuids.provisioningServiceUuid)){
                hasService = true;
                break;
            }
        }
        return hasService;
    }

    /**
     * The length check comes before indexing, so a one-byte block is rejected instead of throwing.
     */
    private boolean hasProvisioningMarker(byte[] manufacturerData){
        if(manufacturerData != null && manufacturerData.length >= 2
                && 0x71 == manufacturerData[0] && 0x01 == manufacturerData[1]){
            return true;
        }else {
            return false;
        }
    }

    public boolean matches(AdvertisementParser parser){
        return null != parser && hasProvisioningService(parser.getServiceUuids()) && hasProvisioningMarker(parser.getManufacturerData());
    }
}
