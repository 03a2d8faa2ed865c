package com.amazonaws.oneclick.model;

import java.io.Serializable;
import java.util.HashMap;

import lombok.Data;

@Data
// Represents a single placement in the list of placements.
// A placement consists of a name, a map of attributes
// and a map of devices.
public class PlacementItem implements ListItem, Serializable {

    private String placementName;
    private HashMap<String, String> attributes;
    private HashMap<String, String> devices;

    public PlacementItem() {
    }

    /**
     * The maps are stored as passed, not copied, so later changes by the caller show in this item.
     */
    public PlacementItem(String name, HashMap<String, String> attributes, HashMap<String, String> devices) {
        this.placementName = name;
        this.attributes = attributes;
        this.devices = devices;
    }

}
