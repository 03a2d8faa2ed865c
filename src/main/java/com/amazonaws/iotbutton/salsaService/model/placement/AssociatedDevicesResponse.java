/*
 * Wraps one string-to-string devices map; Lombok's @Data generates its getters, setters, equals,
 * hashCode and toString.
 */
package com.amazonaws.iotbutton.salsaService.model.placement;

import java.util.HashMap;

import lombok.Data;

@Data
public class AssociatedDevicesResponse{
    private HashMap<String,String> devices;
    
    public AssociatedDevicesResponse(){
        
    }
}
