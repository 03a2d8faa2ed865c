/*
 * Groups a placement response with its associated devices and project detail responses into one
 * value.
 */
package com.amazonaws.oneclick.activity.management;

import com.amazonaws.iotbutton.salsaService.model.placement.AssociatedDevicesResponse;
import com.amazonaws.iotbutton.salsaService.model.placement.PlacementResponse;
import com.amazonaws.iotbutton.salsaService.model.project.ProjectDetailResponse;

/**
 * Holds a placement response together with its associated devices response
 * and project detail response.
 */
class Triplet {
    public PlacementResponse placementResponse;
    public AssociatedDevicesResponse associatedDevicesResponse;
    public ProjectDetailResponse projectDetailResponse;

    /**
     * The given references are stored as they are, nulls included. The fields stay public and
     * reassignable, so readers access them directly without validation or copying.
     */
    Triplet(PlacementResponse placementResponse,
            AssociatedDevicesResponse associatedDevicesResponse,
            ProjectDetailResponse projectDetailResponse) {
        this.placementResponse = placementResponse;
        this.associatedDevicesResponse = associatedDevicesResponse;
        this.projectDetailResponse = projectDetailResponse;
    }
}
