package com.amazonaws.iotbutton.salsaService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import com.amazonaws.iotbutton.salsaService.model.device.Device;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceEvent;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceListResponse;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceProperty;
import com.amazonaws.iotbutton.salsaService.model.lambda.AddPermissionRequest;
import com.amazonaws.iotbutton.salsaService.model.lambda.CreateBlueprintLambdaRequest;
import com.amazonaws.iotbutton.salsaService.model.lambda.CreateBlueprintRoleRequest;
import com.amazonaws.iotbutton.salsaService.model.lambda.CreateBlueprintRoleResponse;
import com.amazonaws.iotbutton.salsaService.model.lambda.Function;
import com.amazonaws.iotbutton.salsaService.model.metadata.Metadata;
import com.amazonaws.iotbutton.salsaService.model.placement.CreatePlacementRequest;
import com.amazonaws.iotbutton.salsaService.model.placement.DeviceAssociateRequest;
import com.amazonaws.iotbutton.salsaService.model.placement.Placement;
import com.amazonaws.iotbutton.salsaService.model.project.PlacementTemplate;
import com.amazonaws.iotbutton.salsaService.model.project.ProjectDefinition;
import com.amazonaws.iotbutton.salsaService.model.report.DataPoint;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.host.ConsoleServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsoleClientsTest {
    private static final String DAY = "2024-03-01T", DAY_MS = "1709251200000";
    private ConsoleServer server;
    private ConsoleSalsaClient client;

    @Before
    public void signIn() {
        server = ConsoleServer.get();
        server.reset();
        server.signIn();
        client = OneClickApplication.getConsoleSalsaClient();
    }

    @Test
    public void devices() throws Exception {
        server.addDevice("G030PM0000000001", "button", 80);
        server.addDevice("G030PM0000000002", "button", 10);
        server.addClaimable("G030PM0000000003", "button", 100);
        server.addClaimable("G030PM0000000004", "button", 100);
        server.addClaimable("G030PM0000000005", "button", 100);
        server.addOrder("C-ABCDEFGHJK", "G030PM0000000004", "G030PM0000000005");

        ConsoleServiceException notPressed = assertThrows(ConsoleServiceException.class,
                () -> client.finalizeClaim("G030PM0000000003").blockingGet());
        assertEquals(412, notPressed.getStatusCode());
        server.press("G030PM0000000003");
        assertEquals("CLAIMED", client.finalizeClaim("G030PM0000000003").blockingGet().getState());
        assertEquals(2, client.bulkClaim("C-ABCDEFGHJK").blockingGet().getTotal());

        client.disableDevice("G030PM0000000001").blockingAwait();
        assertFalse(client.describeDevice("G030PM0000000001").blockingGet().getDeviceDescription().isEnabled());
        client.enableDevice("G030PM0000000001").blockingAwait();
        Device device = client.describeDevice("G030PM0000000001").blockingGet().getDeviceDescription();
        assertTrue(device.isEnabled());
        assertEquals(80, device.getRemainingLife(), 0);
        assertEquals("UNCLAIMED", client.unclaim("G030PM0000000002").blockingGet().getState());

        List<String> ids = new ArrayList<>();
        String next = null;
        do {
            DeviceListResponse page = client.listDevices(next, "2").blockingGet();
            for (Device d : page.getDevices()) {
                ids.add(d.getDeviceId());
            }
            next = page.getNextToken();
        } while (next != null);
        assertEquals("[G030PM0000000001, G030PM0000000003, G030PM0000000004, G030PM0000000005]", ids.toString());

        server.press("G030PM0000000001", "DOUBLE", Long.parseLong(DAY_MS) + 3600000);
        server.press("G030PM0000000001", "SINGLE", Long.parseLong(DAY_MS) - 1);
        List<DeviceEvent> events = client.getEvent("G030PM0000000001", DAY + "00:00:00.000Z", DAY + "23:59:59.999Z", null, "250")
                .blockingGet().getEvents();
        assertEquals(1, events.size());
        JSONObject event = new JSONObject(events.get(0).getStdEvent());
        assertEquals("DOUBLE", event.getString("clickType"));
        assertEquals(DAY + "01:00:00.000Z", event.getString("reportedTime"));
    }

    @Test
    public void projects() {
        client.createProject(project("p1", "first", null)).blockingAwait();
        ProjectDefinition project = client.describeProject("p1").blockingGet().getProject();
        assertEquals("first", project.getDescription());
        assertEquals("button", project.getPlacementTemplate().getDeviceTemplates().get("btn").getDeviceType());

        project.setDescription("changed");
        client.updateProject("p1", project).blockingAwait();
        assertEquals("changed", client.describeProject("p1").blockingGet().getProject().getDescription());
        assertEquals("p1", client.listProjects(null, 250).blockingGet().getProjects().get(0).getProjectName());

        client.deleteProject("p1").blockingAwait();
        assertTrue(client.listProjects(null, 250).blockingGet().getProjects().isEmpty());
    }

    @Test
    public void placements() {
        server.addDevice("G030PM0000000001", "button", 80);
        client.createProject(project("p1", "", null)).blockingAwait();
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("room", "101");
        client.createPlacement("p1", new CreatePlacementRequest("desk", attributes)).blockingAwait();
        Placement placement = client.describePlacement("p1", "desk").blockingGet().getPlacement();
        assertEquals("101", placement.getAttributes().get("room"));

        placement.getAttributes().put("room", "102");
        client.updatePlacement("p1", "desk", placement).blockingAwait();
        assertEquals("102", client.listPlacements("p1", null, 250).blockingGet().getPlacements().get(0).getAttributes().get("room"));

        client.associateDevice("p1", "desk", "btn", new DeviceAssociateRequest("G030PM0000000001")).blockingAwait();
        assertEquals("G030PM0000000001", client.getPlacementDevices("p1", "desk").blockingGet().getDevices().get("btn"));
        assertEquals("desk", client.describeDevice("G030PM0000000001").blockingGet().getDeviceDescription().getAttributes().get("placementName"));
        client.disassociateDevice("p1", "desk", "btn").blockingAwait();
        assertTrue(client.getPlacementDevices("p1", "desk").blockingGet().getDevices().isEmpty());

        client.deletePlacement("p1", "desk").blockingAwait();
        assertTrue(client.listPlacements("p1", null, 250).blockingGet().getPlacements().isEmpty());
    }

    @Test
    public void reports() {
        String allowed = server.addFunction("us-west-2", "allowed");
        String denied = server.addFunction("us-west-2", "denied");
        server.addDevice("G030PM0000000001", "button", 80);
        server.addDevice("G030PM0000000002", "button", 80);
        ProjectDefinition project = project("p1", "", allowed);
        project.getPlacementTemplate().getDeviceTemplates().put("other", property(denied));
        client.createProject(project).blockingAwait();
        client.createPlacement("p1", new CreatePlacementRequest("desk", new HashMap<String, String>())).blockingAwait();
        client.associateDevice("p1", "desk", "btn", new DeviceAssociateRequest("G030PM0000000001")).blockingAwait();
        client.associateDevice("p1", "desk", "other", new DeviceAssociateRequest("G030PM0000000002")).blockingAwait();
        AddPermissionRequest permission = new AddPermissionRequest();
        permission.setStatementId("sid");
        permission.setSourceArn("arn:aws:iot1click:us-west-2:" + ConsoleServer.ACCOUNT + ":projects/p1");
        OneClickApplication.createConsoleLambdaClient("us-west-2").addPermission(allowed, permission).blockingAwait();

        long day = Long.parseLong(DAY_MS);
        server.press("G030PM0000000001", "SINGLE", day + 1000);
        server.press("G030PM0000000001", "SINGLE", day + 86400000 + 1000);
        server.press("G030PM0000000002", "SINGLE", day + 2000);
        server.press("G030PM0000000002", "SINGLE", day + 3 * 86400000);

        long end = day + 2 * 86400000 - 1;
        assertEquals("[2, 1]", counts(client.searchReport("p1", "eventCount", day, end, "UTC").blockingGet().getDatapoints()));
        assertEquals("[1, 1]", counts(client.searchReport("p1", "successCount", day, end, "UTC").blockingGet().getDatapoints()));
        List<DataPoint> errors = client.searchReport("p1", "errorCount", day, end, "UTC").blockingGet().getDatapoints();
        assertEquals("[1, 0]", counts(errors));
        assertEquals(day / 1000, errors.get(0).getTimestamp(), 0);
    }

    @Test
    public void lambda() {
        server.addFunction("us-west-2", "existing");
        server.addFunction("eu-west-1", "elsewhere");
        server.addBlueprint("button.onClick:sendEmail", "Send email");
        ConsoleLambdaClient lambda = OneClickApplication.createConsoleLambdaClient("us-west-2");
        List<Function> functions = lambda.listFunctions(null, 50).blockingGet().getFunctions();
        assertEquals(1, functions.size());
        String arn = functions.get(0).getFunctionArn();

        AddPermissionRequest permission = new AddPermissionRequest();
        permission.setStatementId("iot1click-lambda-invocation-1");
        lambda.addPermission(arn, permission).blockingAwait();
        lambda.addPermission(arn, permission).blockingAwait();
        assertTrue(lambda.getPolicy("existing").blockingGet().getPolicy().contains("iot1click-lambda-invocation-1"));

        CreateBlueprintRoleResponse role = client.createRole(new CreateBlueprintRoleRequest("button.onClick:sendEmail", "mail")).blockingGet();
        String created = client.createLambda(new CreateBlueprintLambdaRequest("button.onClick:sendEmail", "mail", "us-west-2",
                role.getRoleArn())).blockingGet().getFunctionArn();
        String marker = lambda.listFunctions(null, 1).blockingGet().getNextMarker();
        Function function = lambda.listFunctions(marker, 1).blockingGet().getFunctions().get(0);
        assertEquals(created, function.getFunctionArn());
        assertEquals("Send email", function.getDescription());
    }

    @Test
    public void metadata() {
        Metadata metadata = OneClickApplication.getMetadataClient().getMetadata().blockingGet();
        assertEquals("1.0.0", metadata.getAndroidMinVersion());
        assertEquals("us-west-2", metadata.getEndpointMetadata().getEndpointRegion());
    }

    @Test
    public void withoutCookieNothingIsSent() {
        CookieManager.getInstance().removeAllCookies(null);
        assertThrows(ConsoleUnauthenticatedException.class, () -> client.listProjects(null, 250).blockingGet());
        assertThrows(ConsoleUnauthenticatedException.class, () -> client.listBlueprints().blockingGet());
        assertEquals(0, server.requests());
    }

    @Test
    public void unknownSessionIsUnauthenticated() {
        CookieManager.getInstance().setCookie(OneClickApplication.getUrl(), "aws-userInfo=expired");
        ConsoleUnauthenticatedException e = assertThrows(ConsoleUnauthenticatedException.class,
                () -> client.listDevices(null, "250").blockingGet());
        assertEquals(401, e.getStatusCode());
        assertEquals(1, server.requests());
    }

    @Test
    public void serviceErrorCarriesItsCode() {
        ConsoleServiceException e = assertThrows(ConsoleServiceException.class, () -> client.deleteProject("missing").blockingAwait());
        assertFalse(e instanceof ConsoleUnauthenticatedException);
        assertEquals("ResourceNotFoundException", e.getErrorCode());
        assertEquals(404, e.getStatusCode());
    }

    @Test
    public void errorWithoutBodyKeepsItsKindAndStatus() {
        server.bareErrors = true;
        ConsoleServiceException e = assertThrows(ConsoleServiceException.class, () -> client.deleteProject("missing").blockingAwait());
        assertFalse(e instanceof ConsoleUnauthenticatedException);
        assertEquals(404, e.getStatusCode());
        CookieManager.getInstance().setCookie(OneClickApplication.getUrl(), "aws-userInfo=expired");
        e = assertThrows(ConsoleUnauthenticatedException.class, () -> client.listDevices(null, "250").blockingGet());
        assertEquals("Unauthorized", e.getMessage());
    }

    private static ProjectDefinition project(String name, String description, String callback) {
        HashMap<String, DeviceProperty> templates = new HashMap<>();
        templates.put("btn", property(callback));
        return new ProjectDefinition(name, description, null, null, new PlacementTemplate(new HashMap<String, String>(), templates));
    }

    private static DeviceProperty property(String callback) {
        HashMap<String, String> callbacks = new HashMap<>();
        if (callback != null) {
            callbacks.put("onClickCallback", callback);
        }
        return new DeviceProperty("button", callbacks);
    }

    private static String counts(List<DataPoint> points) {
        List<String> values = new ArrayList<>();
        for (DataPoint point : points) {
            values.add(point.getValue());
        }
        return values.toString();
    }
}
