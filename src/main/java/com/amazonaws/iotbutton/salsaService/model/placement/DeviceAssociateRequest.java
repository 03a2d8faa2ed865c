/*
 * Carries a single device identifier; Lombok's @Data generates its accessors.
 */
package com.amazonaws.iotbutton.salsaService.model.placement;

import lombok.Data;

@Data
public class DeviceAssociateRequest{
    private String deviceId;
    
    /**
     * Leaves deviceId null until the setter fills it.
     */
    public DeviceAssociateRequest(){

    }
    
    public DeviceAssociateRequest(String deviceId){
        this.deviceId = deviceId;
    }
}
