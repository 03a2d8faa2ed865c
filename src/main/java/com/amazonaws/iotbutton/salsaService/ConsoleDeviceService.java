/*
 * Declares the device-management HTTP calls for Retrofit: listing, describing and enabling
 * devices, reading their events, and the claim steps. Each method only builds a Call, and no
 * request is sent until that Call is executed or enqueued. Retrofit fills the {deviceId} and
 * {claimCode} path segments from the annotated arguments.
 */
package com.amazonaws.iotbutton.salsaService;

import com.amazonaws.iotbutton.salsaService.model.device.BulkClaimResponse;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceClaimResult;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceDescriptionResponse;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceEnableRequest;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceEventResponse;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceListResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.Call;

public interface ConsoleDeviceService {
    @PUT("claims/{claimCode}")
    Call<BulkClaimResponse> bulkClaim(@Path("claimCode") String claimCode);

    @GET("devices/{deviceId}")
    Call<DeviceDescriptionResponse> describeDevice(@Path("deviceId") String deviceId);

    /**
     * One state endpoint both enables and disables a device; the flag travels in the request body.
     */
    @PUT("devices/{deviceId}/state")
    Call<DeviceEnableRequest> enableDevice(@Path("deviceId") String deviceId, @Body DeviceEnableRequest request);

    @PUT("devices/{deviceId}/finalize-claim")
    Call<DeviceClaimResult> finalizeClaim(@Path("deviceId") String deviceId);

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing null for nextToken or
     * maxResults omits it from the URL.
     */
    @GET("devices/{deviceId}/events")
    Call<DeviceEventResponse> getEvent(@Path("deviceId") String deviceId, @Query("fromTimeStamp") String fromTimeStamp, @Query("toTimeStamp") String toTimeStamp, @Query("nextToken") String nextToken, @Query("maxResults") String maxResults);

    @PUT("devices/{deviceId}/initiate-claim")
    Call<DeviceClaimResult> initiateClaim(@Path("deviceId") String deviceId);

    @GET("devices")
    Call<DeviceListResponse> listDevices(@Query("nextToken") String nextToken, @Query("maxResults") String maxResults);

    @PUT("devices/{deviceId}/unclaim")
    Call<DeviceClaimResult> unclaim(@Path("deviceId") String deviceId);
}
