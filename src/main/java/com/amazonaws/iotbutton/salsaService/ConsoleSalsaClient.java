/*
 * Gives the app one RxJava-facing entry point over three remote services: project, placement,
 * report and device-association calls; function blueprint and role creation; and device listing,
 * claiming and enabling. The constructor builds each service once through ConsoleServiceFactory.
 * Each method forwards its arguments to one of those services and converts the result with
 * ObservableAdapter, adding no logic of its own except the enable flag. Of the three services,
 * only the project service receives the region argument.
 */
package com.amazonaws.iotbutton.salsaService;

import io.reactivex.Completable;
import io.reactivex.Single;

import com.amazonaws.iotbutton.salsaService.model.device.BulkClaimResponse;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceClaimResult;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceDescriptionResponse;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceEnableRequest;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceEventResponse;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceListResponse;
import com.amazonaws.iotbutton.salsaService.model.lambda.CreateBlueprintLambdaRequest;
import com.amazonaws.iotbutton.salsaService.model.lambda.CreateBlueprintLambdaResponse;
import com.amazonaws.iotbutton.salsaService.model.lambda.CreateBlueprintRoleRequest;
import com.amazonaws.iotbutton.salsaService.model.lambda.CreateBlueprintRoleResponse;
import com.amazonaws.iotbutton.salsaService.model.lambda.ListLambdaBlueprintsResponse;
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

public class ConsoleSalsaClient {
    /**
     * Device calls: claims, descriptions, events, listing and enable state.
     */
    private ConsoleDeviceService consoleDeviceService;
    /**
     * Project, placement, device association and report calls.
     */
    private ConsoleSalsaService consoleSalsaService;
    /**
     * Function blueprint listing plus function and role creation.
     */
    private CreateLambdaService createLambdaService;

    /**
     * All three services share the endpoint argument; they are created eagerly here and reused by
     * every later call, so a client stays tied to one endpoint for its whole life.
     */
    public ConsoleSalsaClient(String region, String userAgent, String endpoint) {
        this.consoleSalsaService = ConsoleServiceFactory.newSalsaClient(region, userAgent, endpoint);
        // The Lambda-creation service gets only the endpoint, with no region or user agent.
        this.createLambdaService = ConsoleServiceFactory.newCreateLambdaClient(endpoint);
        // the device service is always reached in us-west-2, whatever region is given
        this.consoleDeviceService = ConsoleServiceFactory.newDeviceClient("us-west-2", userAgent, endpoint);
    }

    /**
     * Associate, create, update, delete, enable and disable go through completeFrom and return
     * Completable. Lookups, listings and claim steps go through from and return a typed Single.
     */
    public Completable associateDevice(String projectName, String placementName, String deviceTemplateName, DeviceAssociateRequest request) {
        return ObservableAdapter.completeFrom(this.consoleSalsaService.associateDevice(projectName, placementName, deviceTemplateName, request));
    }

    /**
     * Sent as a PUT with no body, with the claim code as a path segment.
     */
    public Single<BulkClaimResponse> bulkClaim(String claimCode) {
        return ObservableAdapter.from(this.consoleDeviceService.bulkClaim(claimCode));
    }

    /**
     * Returns a Single rather than a Completable, so the caller receives the creation response
     * object.
     */
    public Single<CreateBlueprintLambdaResponse> createLambda(CreateBlueprintLambdaRequest request) {
        return ObservableAdapter.from(this.createLambdaService.createLambda(request));
    }

    /**
     * The project is addressed by name, and the new placement's details come from
     * CreatePlacementRequest.
     */
    public Completable createPlacement(String projectName, CreatePlacementRequest request) {
        return ObservableAdapter.completeFrom(this.consoleSalsaService.createPlacement(projectName, request));
    }

    public Completable createProject(ProjectDefinition definition) {
        return ObservableAdapter.completeFrom(this.consoleSalsaService.createProject(definition));
    }

    /**
     * Forwards to createRoles on the service; only this client method's name is singular.
     */
    public Single<CreateBlueprintRoleResponse> createRole(CreateBlueprintRoleRequest request) {
        return ObservableAdapter.from(this.createLambdaService.createRoles(request));
    }

    /**
     * Deletes by names only; nothing here first checks for associated devices.
     */
    public Completable deletePlacement(String projectName, String placementName) {
        return ObservableAdapter.completeFrom(this.consoleSalsaService.deletePlacement(projectName, placementName));
    }

    public Completable deleteProject(String projectName) {
        return ObservableAdapter.completeFrom(this.consoleSalsaService.deleteProject(projectName));
    }

    public Single<DeviceDescriptionResponse> describeDevice(String deviceId) {
        return ObservableAdapter.from(this.consoleDeviceService.describeDevice(deviceId));
    }

    public Single<PlacementResponse> describePlacement(String projectName, String placementName) {
        return ObservableAdapter.from(this.consoleSalsaService.describePlacement(projectName, placementName));
    }

    public Single<ProjectDetailResponse> describeProject(String projectName) {
        return ObservableAdapter.from(this.consoleSalsaService.describeProject(projectName));
    }

    public Completable disableDevice(String deviceId) {
        // disableDevice and enableDevice call the same state endpoint and differ only in the
        // boolean given to DeviceEnableRequest.
        DeviceEnableRequest request = new DeviceEnableRequest(false);
        // The service method returns a Call typed with DeviceEnableRequest; completeFrom turns it
        // into a Completable, so no response value reaches the caller.
        return ObservableAdapter.completeFrom(this.consoleDeviceService.enableDevice(deviceId, request));
    }

    /**
     * Unlike associateDevice, takes no request object; the three names alone select the
     * association.
     */
    public Completable disassociateDevice(String projectName, String placementName, String deviceTemplateName) {
        return ObservableAdapter.completeFrom(this.consoleSalsaService.disassociateDevice(projectName, placementName, deviceTemplateName));
    }

    public Completable enableDevice(String deviceId) {
        DeviceEnableRequest request = new DeviceEnableRequest(true);
        return ObservableAdapter.completeFrom(this.consoleDeviceService.enableDevice(deviceId, request));
    }

    /**
     * finalizeClaim, initiateClaim and unclaim all yield a DeviceClaimResult, and nothing in this
     * class enforces an order between the two claim steps.
     */
    public Single<DeviceClaimResult> finalizeClaim(String deviceId) {
        return ObservableAdapter.from(this.consoleDeviceService.finalizeClaim(deviceId));
    }

    /**
     * Passes all five strings straight through; on the device service, a null time bound, token or
     * limit is left out of the query.
     */
    public Single<DeviceEventResponse> getEvent(String deviceId, String fromTimeStamp, String toTimeStamp, String nextToken, String maxResults) {
        return ObservableAdapter.from(this.consoleDeviceService.getEvent(deviceId, fromTimeStamp, toTimeStamp, nextToken, maxResults));
    }

    public Single<AssociatedDevicesResponse> getPlacementDevices(String projectName, String placementName) {
        return ObservableAdapter.from(this.consoleSalsaService.getPlacementDevices(projectName, placementName));
    }

    public Single<DeviceClaimResult> initiateClaim(String deviceId) {
        return ObservableAdapter.from(this.consoleDeviceService.initiateClaim(deviceId));
    }

    public Single<ListLambdaBlueprintsResponse> listBlueprints() {
        return ObservableAdapter.from(this.createLambdaService.listBlueprints());
    }

    /**
     * maxResults is a String here, unlike listPlacements and listProjects, which take an int.
     */
    public Single<DeviceListResponse> listDevices(String nextToken, String maxResults) {
        return ObservableAdapter.from(this.consoleDeviceService.listDevices(nextToken, maxResults));
    }

    /**
     * nextToken continues from the previous page's response, and maxResults is an int.
     */
    public Single<PlacementListResponse> listPlacements(String projectName, String nextToken, int maxResults) {
        return ObservableAdapter.from(this.consoleSalsaService.listPlacements(projectName, nextToken, maxResults));
    }

    public Single<ProjectListResponse> listProjects(String nextToken, int maxResults) {
        return ObservableAdapter.from(this.consoleSalsaService.listProjects(nextToken, maxResults));
    }

    /**
     * startTime and endTime are longs. timeZone is the zone id the report is counted in.
     */
    public Single<SearchReportsResponse> searchReport(String projectName, String reportName, long startTime, long endTime, String timeZone) {
        // Forwards the time range and zone unchanged; this class does not check that startTime
        // comes before endTime.
        return ObservableAdapter.from(this.consoleSalsaService.searchReport(projectName, reportName, startTime, endTime, timeZone));
    }

    /**
     * Returns a Single, unlike disableDevice, so the caller gets the DeviceClaimResult back.
     */
    public Single<DeviceClaimResult> unclaim(String deviceId) {
        return ObservableAdapter.from(this.consoleDeviceService.unclaim(deviceId));
    }

    public Completable updatePlacement(String projectName, String placementName, Placement placement) {
        return ObservableAdapter.completeFrom(this.consoleSalsaService.updatePlacement(projectName, placementName, placement));
    }

    /**
     * The project is addressed by projectName, separately from the ProjectDefinition sent with it.
     */
    public Completable updateProject(String projectName, ProjectDefinition definition) {
        return ObservableAdapter.completeFrom(this.consoleSalsaService.updateProject(projectName, definition));
    }
}
