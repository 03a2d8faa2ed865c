package com.amazonaws.iotbutton.salsaService.model.device;

import java.util.List;

import lombok.Data;

/**
 * A simple POJO for responding to calls to the device list API.
 */
@Data
public class DeviceListResponse {
    /**
     * One page of devices; nextToken carries the paging position.
     */
    private List<Device> devices;
    private String nextToken;
}
