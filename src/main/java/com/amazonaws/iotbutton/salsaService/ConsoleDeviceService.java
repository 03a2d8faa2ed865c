package com.amazonaws.iotbutton.salsaService;

import com.amazonaws.iotbutton.salsaService.model.device.BulkClaimResponse;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceClaimResult;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceDescriptionResponse;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceEnableRequest;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceEventResponse;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceListResponse;

import e.b.a_2;
import e.b.f;
import e.b.p;
import e.b.s;
import e.b.t;
import e.b_2;

/**
 * Each path is relative to the service's base address. A name in braces in a path matches the
 * label on one of that method's parameters.
 */
public interface ConsoleDeviceService {
    /**
     * The claim code is the only input here, so no device id is involved.
     */
    @p(a = "claims/{claimCode}")
    b_2<BulkClaimResponse> bulkClaim(@s(a = "claimCode") String claimCode);

    @f(a = "devices/{deviceId}")
    b_2<DeviceDescriptionResponse> describeDevice(@s(a = "deviceId") String deviceId);

    /**
     * The body and the declared result share the same request type.
     */
    @p(a = "devices/{deviceId}/state")
    b_2<DeviceEnableRequest> enableDevice(@s(a = "deviceId") String deviceId, @a_2 DeviceEnableRequest request);

    @p(a = "devices/{deviceId}/finalize-claim")
    b_2<DeviceClaimResult> finalizeClaim(@s(a = "deviceId") String deviceId);

    /**
     * The timestamps and maxResults are passed as strings. nextToken carries on from an earlier
     * page.
     */
    @f(a = "devices/{deviceId}/events")
    b_2<DeviceEventResponse> getEvent(@s(a = "deviceId") String deviceId, @t(a = "fromTimeStamp") String fromTimeStamp, @t(a = "toTimeStamp") String toTimeStamp, @t(a = "nextToken") String nextToken, @t(a = "maxResults") String maxResults);

    @p(a = "devices/{deviceId}/initiate-claim")
    b_2<DeviceClaimResult> initiateClaim(@s(a = "deviceId") String deviceId);

    /**
     * Paging works the same way as getEvent, with a string maxResults.
     */
    @f(a = "devices")
    b_2<DeviceListResponse> listDevices(@t(a = "nextToken") String nextToken, @t(a = "maxResults") String maxResults);

    @p(a = "devices/{deviceId}/unclaim")
    b_2<DeviceClaimResult> unclaim(@s(a = "deviceId") String deviceId);
}
