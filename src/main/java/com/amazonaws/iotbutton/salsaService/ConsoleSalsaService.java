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

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.Call;
import retrofit2.http.DELETE;

/**
 * To create retrofit style interface for salsa service
 */
public interface ConsoleSalsaService {

    /* Create Project */
    @POST("projects")
    Call<Void> createProject(@Body ProjectDefinition project);

    /* Update Project */
    @PUT("projects/{projectName}")
    Call<Void> updateProject(@Path("projectName") String projectName,
                            @Body ProjectDefinition project);

    /* Delete Project */
    @DELETE("projects/{projectName}")
    Call<Void> deleteProject(@Path("projectName") String projectName);

    /* Describe Project */
    @GET("projects/{projectName}")
    Call<ProjectDetailResponse> describeProject(@Path("projectName") String projectName);

    /* List projects */
    @GET("projects")
    Call<ProjectListResponse> listProjects(
            @Query("nextToken") String nextToken,
            @Query("maxResults") int maxResults);

    /* Create Placement */
    @POST("projects/{projectName}/placements")
    Call<Void> createPlacement(@Path("projectName") String projectName,
                              @Body CreatePlacementRequest request);


    /* Update Placement */
    @PUT("projects/{projectName}/placements/{placementName}")
    Call<Void> updatePlacement(@Path("projectName") String projectName,
                              @Path("placementName") String placementName,
                              @Body Placement placement);

    /* Delete Placement */
    @DELETE("projects/{projectName}/placements/{placementName}")
    Call<Void> deletePlacement(@Path("projectName") String projectName,
                              @Path("placementName") String placementName);

    /* Describe Placement */
    @GET("projects/{projectName}/placements/{placementName}")
    Call<PlacementResponse> describePlacement(@Path("projectName") String projectName,
                                             @Path("placementName") String placementName);

    /* List placements */
    @GET("projects/{projectName}/placements")
    Call<PlacementListResponse> listPlacements(@Path("projectName") String projectName,
                                              @Query("nextToken") String nextToken,
                                              @Query("maxResults") int maxResults);

    /* associate Device to placement */
    @PUT("projects/{projectName}/placements/{placementName}/devices/{deviceTemplateName}")
    Call<Void> associateDevice(@Path("projectName") String projectName,
                              @Path("placementName") String placementName,
                              @Path("deviceTemplateName") String deviceTemplateName,
                              @Body DeviceAssociateRequest associateRequest);

    /* Get all the devices based on a placement */
    @GET("projects/{projectName}/placements/{placementName}/devices")
    Call<AssociatedDevicesResponse> getPlacementDevices(
            @Path("projectName") String projectName,
            @Path("placementName") String placementName);

    /* Remove device association from placement */
    @DELETE("projects/{projectName}/placements/{placementName}/devices/{deviceTemplateName}")
    Call<Void> disassociateDevice(@Path("projectName") String projectName,
                                 @Path("placementName") String placementName,
                                 @Path("deviceTemplateName") String deviceTemplateName);

    /* run a report on a project */
    @GET("projects/{projectName}/reports/{reportName}")
    Call<SearchReportsResponse> searchReport(@Path("projectName") String projectName,
                                            @Path("reportName") String reportName,
                                            @Query("startTime") long startTime,
                                            @Query("endTime") long endTime,
                                            @Query("timeZone") String timeZone);

}
