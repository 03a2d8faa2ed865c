/*
 * Holds a list of placements plus a nextToken string; Lombok's @Data generates the accessors.
 */
package com.amazonaws.iotbutton.salsaService.model.placement;

import java.util.List;

import lombok.Data;

@Data
public class PlacementListResponse{
    
    private List<Placement> placements;
    private String nextToken;

    public PlacementListResponse(){
        
    }
}
