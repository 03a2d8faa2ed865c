/*
 * Carries a placement name and a string-to-string attribute map; Lombok's @Data supplies getters,
 * setters, equals, hashCode and toString.
 */
package com.amazonaws.iotbutton.salsaService.model.placement;

import java.util.HashMap;

import lombok.Data;

@Data
public class CreatePlacementRequest{
    private String placementName;
    private HashMap<String,String> attributes;
    
    public CreatePlacementRequest(){
        
    }
    
    /**
     * Stores the caller's map itself, not a copy, so later changes to it show here.
     */
    public CreatePlacementRequest(String placementName, HashMap<String,String> attributes){
        this.placementName = placementName;
        this.attributes = attributes;
    }
}
