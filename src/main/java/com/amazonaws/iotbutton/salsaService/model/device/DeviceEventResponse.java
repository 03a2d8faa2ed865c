package com.amazonaws.iotbutton.salsaService.model.device;

import java.util.ArrayList;

import lombok.Data;

/**
 * A simple POJO for responding to calls to the device event API.
 */
@Data
public class DeviceEventResponse {

    /**
     * Paging token sent alongside the events; null until set.
     */
    private String nextToken;

    /**
     * The list of events.
     */
    private ArrayList<DeviceEvent> events;

}
