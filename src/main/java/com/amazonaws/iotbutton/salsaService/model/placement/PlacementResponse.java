/*
 * Wraps a single Placement; Lombok's @Data generates its accessors.
 */
package com.amazonaws.iotbutton.salsaService.model.placement;

import lombok.Data;

@Data
public class PlacementResponse{
    
    private Placement placement;

    public PlacementResponse(){
        
    }
}
