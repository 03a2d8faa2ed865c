package com.amazonaws.iotbutton.salsaService;

import com.amazonaws.iotbutton.salsaService.model.placement.AssociatedDevicesResponse;
import com.amazonaws.iotbutton.salsaService.model.placement.CreatePlacementRequest;
import com.amazonaws.iotbutton.salsaService.model.placement.DeviceAssociateRequest;
import com.amazonaws.iotbutton.salsaService.model.placement.Placement;
import com.amazonaws.iotbutton.salsaService.model.placement.PlacementListResponse;
import com.amazonaws.iotbutton.salsaService.model.placement.PlacementResponse;
import com.amazonaws.iotbutton.salsaService.model.project.ProjectDefinition;
import com.amazonaws.iotbutton.salsaService.model.project.ProjectDetailResponse;
import com.amazonaws.iotbutton.salsaService.model.project.ProjectListResponse;
import com.amazonaws.iotbutton.salsaService.model.report.SearchReportsResponse;

import e.b.a_2;
import e.b.f;
import e.b.o;
import e.b.p;
import e.b.s;
import e.b.t;
import e.b_2;

/**
 * To create retrofit style interface for salsa service
 */
public interface ConsoleSalsaService {

    /* Create Project */
    @o(a = "projects")
    b_2<Void> createProject(@a_2 ProjectDefinition project);

    /* Update Project */
    @p(a = "projects/{projectName}")
    b_2<Void> updateProject(@s(a = "projectName") String projectName,
                            @a_2 ProjectDefinition project);

    /* Delete Project */
    @e.b.b_2(a = "projects/{projectName}")
    b_2<Void> deleteProject(@s(a = "projectName") String projectName);

    /* Describe Project */
    @f(a = "projects/{projectName}")
    b_2<ProjectDetailResponse> describeProject(@s(a = "projectName") String projectName);

    /* List projects */
    @f(a = "projects")
    b_2<ProjectListResponse> listProjects(
            @t(a = "nextToken") String nextToken,
            @t(a = "maxResults") int maxResults);

    /* Create Placement */
    @o(a = "projects/{projectName}/placements")
    b_2<Void> createPlacement(@s(a = "projectName") String projectName,
                              @a_2 CreatePlacementRequest request);


    /* Update Placement */
    @p(a = "projects/{projectName}/placements/{placementName}")
    b_2<Void> updatePlacement(@s(a = "projectName") String projectName,
                              @s(a = "placementName") String placementName,
                              @a_2 Placement placement);

    /* Delete Placement */
    @e.b.b_2(a = "projects/{projectName}/placements/{placementName}")
    b_2<Void> deletePlacement(@s(a = "projectName") String projectName,
                              @s(a = "placementName") String placementName);

    /* Describe Placement */
    @f(a = "projects/{projectName}/placements/{placementName}")
    b_2<PlacementResponse> describePlacement(@s(a = "projectName") String projectName,
                                             @s(a = "placementName") String placementName);

    /* List placements */
    @f(a = "projects/{projectName}/placements")
    b_2<PlacementListResponse> listPlacements(@s(a = "projectName") String projectName,
                                              @t(a = "nextToken") String nextToken,
                                              @t(a = "maxResults") int maxResults);

    /* associate Device to placement */
    @p(a = "projects/{projectName}/placements/{placementName}/devices/{deviceTemplateName}")
    b_2<Void> associateDevice(@s(a = "projectName") String projectName,
                              @s(a = "placementName") String placementName,
                              @s(a = "deviceTemplateName") String deviceTemplateName,
                              @a_2 DeviceAssociateRequest associateRequest);

    /* Get all the devices based on a placement */
    @f(a = "projects/{projectName}/placements/{placementName}/devices")
    b_2<AssociatedDevicesResponse> getPlacementDevices(
            @s(a = "projectName") String projectName,
            @s(a = "placementName") String placementName);

    /* Remove device association from placement */
    @e.b.b_2(a = "projects/{projectName}/placements/{placementName}/devices/{deviceTemplateName}")
    b_2<Void> disassociateDevice(@s(a = "projectName") String projectName,
                                 @s(a = "placementName") String placementName,
                                 @s(a = "deviceTemplateName") String deviceTemplateName);

    /* run a report on a project */
    @f(a = "projects/{projectName}/reports/{reportName}")
    b_2<SearchReportsResponse> searchReport(@s(a = "projectName") String projectName,
                                            @s(a = "reportName") String reportName,
                                            @t(a = "startTime") long startTime,
                                            @t(a = "endTime") long endTime,
                                            @t(a = "timeZone") String offset);

}
