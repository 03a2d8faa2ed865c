/*
 * Describes a placement by its name, project name, string attributes, and created and updated
 * times, with Lombok's @Data supplying accessors, equals, hashCode and toString.
 */
package com.amazonaws.iotbutton.salsaService.model.placement;

import java.io.Serializable;
import java.util.HashMap;

import lombok.Data;

@Data
public class Placement implements Serializable {
    private String placementName;    
    private String projectName;    
    private HashMap<String, String> attributes;    
    /**
     * Boxed Double timestamps stay null when unset instead of defaulting to zero.
     */
    private Double createdDate;    
    private Double updatedDate;

    public Placement(){

    }

    /**
     * Assigns each argument as given, keeping the caller's attribute map by reference.
     */
    public Placement(String placementName, String projectName, HashMap<String, String> attributes, Double createdDate, Double updatedDate){
        this.placementName = placementName;
        this.projectName = projectName;
        this.attributes = attributes;
        this.createdDate = createdDate;
        this.updatedDate = updatedDate;
    }
}
