/*
 * Drives BluetoothEndpointManager's task-based services against StandInButton under Robolectric.
 * setUp finds the endpoint with RxBleManager's scan, then connect() waits through a
 * ConnectionListener for the connection and service discovery, and sets the MTU. Each test sends
 * requests through run(), which blocks on the task's future and then idles the main looper, so
 * listener callbacks have landed in heard before the assertions. Listener tests register, trigger,
 * deregister and trigger again, and expect heard to stop growing after the deregistration.
 */
package com.ixreno.connection;

import static com.a.provisioning.ProvisioningContext.ServiceType.DASH_CONFIGURATION_SERVICE;
import static com.a.provisioning.ProvisioningContext.ServiceType.REGISTRATION_SERVICE;
import static com.a.provisioning.ProvisioningContext.ServiceType.WIFI_CONFIGURATION_SERVICE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.a.e.a.button.ButtonStatus;
import com.a.e.a.setup.GattUuids;
import com.a.provisioning.ConnectionListener;
import com.a.provisioning.Endpoint;
import com.a.provisioning.IntegerTask;
import com.a.provisioning.ProvisioningContext.ServiceType;
import com.a.provisioning.Task;
import com.amazonaws.oneclick.bluetooth.RxBleManager;
import com.amazonaws.oneclick.bluetooth.StandInButton;
import com.amazonaws.oneclick.utils.Utils;
import com.iot.provisioning.ble.button.request.RegisterButtonStatusRequest;
import com.iot.provisioning.ble.device.request.GetDeviceDetailsRequest;
import com.iot.provisioning.ble.registration.request.DeregisterRegistrationListenerRequest;
import com.iot.provisioning.ble.registration.request.GetRegistrationDetailsRequest;
import com.iot.provisioning.ble.registration.request.RegisterOftDeviceRequest;
import com.iot.provisioning.ble.registration.request.RegisterRegistrationListenerRequest;
import com.iot.provisioning.ble.registration.request.RegisterWithCodeBasedLinkingRequest;
import com.iot.provisioning.ble.wifi.request.ConnectToConfiguredNetworkRequest;
import com.iot.provisioning.ble.wifi.request.DeleteAllConfiguredNetworksRequest;
import com.iot.provisioning.ble.wifi.request.DeleteConfiguredNetworkRequest;
import com.iot.provisioning.ble.wifi.request.DeregisterScanResultsListenerRequest;
import com.iot.provisioning.ble.wifi.request.DeregisterWifiStateListenerRequest;
import com.iot.provisioning.ble.wifi.request.GetConfiguredNetworksRequest;
import com.iot.provisioning.ble.wifi.request.GetWifiConnectionDetailsRequest;
import com.iot.provisioning.ble.wifi.request.RegisterScanResultsListenerRequest;
import com.iot.provisioning.ble.wifi.request.RegisterWifiStateListenerRequest;
import com.iot.provisioning.ble.wifi.request.SaveNetworkRequest;
import com.iot.provisioning.ble.wifi.request.ScanWifiNetworksRequest;
import com.iot.provisioning.ble.wifi.request.StopProvisioningRequest;
import com.iot.setup.ble.button.request.ButtonStatusListener;
import com.iot.setup.ble.device.DeviceInfo;
import com.iot.setup.ble.registration.LinkingCode;
import com.iot.setup.ble.registration.OftDevice;
import com.iot.setup.ble.registration.RegistrationDetails;
import com.iot.setup.ble.registration.RegistrationListener;
import com.iot.setup.ble.wifi.ScanResultsListener;
import com.iot.setup.ble.wifi.WifiDetails;
import com.iot.setup.ble.wifi.WifiStateListener;
import com.iot.setup.ble.wifi.request.ConfiguredNetworksListener;
import com.iot.setup.network.ConfiguredNetwork;
import com.iot.setup.network.NetworkIdentifier;
import com.iot.setup.network.WifiConfiguration;
import com.iot.setup.network.WifiKeyManagement;
import com.ixreno.gatt.exception.GattCommandException;

import io.reactivex.observers.TestObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * The SDK requests no screen calls yet, each through getEndpoint(...).getServiceProvider()
 * .getService(X.class).execute(input), against the stand-in button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInButton.Gatt.class)
public class BluetoothEndpointManagerTest {
    /**
     * Also read back as the device's serial number and sent in the OFT registration body.
     */
    private static final String DSN = "G030PT0123456789";

    private StandInButton button;
    private BluetoothEndpointManager manager;
    private Endpoint endpoint;
    /** What the listeners were told, in order. */
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        button = new StandInButton(DSN).advertise();
        // RxBleManager is used only to find the Endpoint; all requests go through the separate
        // BluetoothEndpointManager below.
        TestObserver<Endpoint> found = new RxBleManager(RuntimeEnvironment.getApplication())
                .scanEndpointForName(Utils.getButtonBleSsid(DSN)).test();
        shadowOf(Looper.getMainLooper()).idle();
        endpoint = found.values().get(0);
        manager = new BluetoothEndpointManager(RuntimeEnvironment.getApplication());
        connect();
    }

    /** Connects to the button, as for the app's first button. */
    private void connect() throws Exception {
        // Released by the service-discovery callback; connect() waits on it before sending any
        // request.
        CountDownLatch discovered = new CountDownLatch(1);
        manager.connect(endpoint, new ConnectionListener() {
            @Override
            public void onConnectionStateChanged(Endpoint connected, boolean status, int state) {
                // Discovery is started on every connection state change; status and state are not
                // looked at.
                manager.discoverServices(connected);
            }

            @Override
            public void onServiceDiscoveryComplete(Endpoint connected, boolean status) {
                discovered.countDown();
            }
        });
        // await returns false after 5 s without discovery, which fails the test instead of letting
        // it hang.
        assertTrue(discovered.await(5, TimeUnit.SECONDS));
        // As for the app's first button: indications then fit the MTU and reach the listeners
        // before the request that caused them completes.
        run(ServiceType.CONNECTION_SERVICE, IntegerTask.class, 155);
    }

    /** Runs one request, then lets the main thread tell the listeners. */
    private <I, O> O run(ServiceType type, Class<? extends Task<I, O>> request, I input) throws Exception {
        // getEndpoint picks the provider for the service type. execute gives a future: a failed
        // request surfaces as ExecutionException, and a slow one as TimeoutException after 10 s.
        O result = manager.getEndpoint(endpoint, type).getServiceProvider().getService(request).execute(input)
                .get(10, TimeUnit.SECONDS);
        // Idling after the result lets listener calls posted to the main thread run before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private List<ConfiguredNetwork> configuredNetworks() throws Exception {
        List<ConfiguredNetwork> networks = new ArrayList<>();
        // The listener is the request's input. onNetwork fills the list in the order the button
        // sends, and a reported error becomes an AssertionError.
        run(WIFI_CONFIGURATION_SERVICE, GetConfiguredNetworksRequest.class, new ConfiguredNetworksListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onNetwork(ConfiguredNetwork network) {
                networks.add(network);
            }

            @Override
            public void onError(Throwable cause) {
                throw new AssertionError(cause);
            }

            @Override
            public void onComplete() {
            }
        });
        return networks;
    }

    @Test
    public void startsAWifiScanAndTellsTheScanResultsListenerUntilDeregistered() throws Exception {
        // Records one marker per scan-results callback.
        ScanResultsListener listener = () -> heard.add("scanned");
        run(WIFI_CONFIGURATION_SERVICE, RegisterScanResultsListenerRequest.class, listener);
        run(WIFI_CONFIGURATION_SERVICE, ScanWifiNetworksRequest.class, null);
        // One scan gives exactly one callback.
        assertEquals(Arrays.asList("scanned"), heard);

        run(WIFI_CONFIGURATION_SERVICE, DeregisterScanResultsListenerRequest.class, listener);
        run(WIFI_CONFIGURATION_SERVICE, ScanWifiNetworksRequest.class, null);
        // After deregistration a second scan adds nothing.
        assertEquals(1, heard.size());
    }

    @Test
    public void listsConnectsToAndDeletesTheSavedNetworks() throws Exception {
        // Each entry is {quoted SSID, key management}, kept in the order added.
        button.configured.add(new String[] {"\"HomeNet\"", "WPA_PSK"});
        button.configured.add(new String[] {"\"Cafe\"", "NONE"});
        button.configured.add(new String[] {"\"Office\"", "WPA_PSK"});

        List<ConfiguredNetwork> saved = configuredNetworks();
        // The order is preserved, so Cafe is at index 1.
        assertEquals(3, saved.size());
        assertEquals("\"Cafe\"", saved.get(1).getSsid());
        assertEquals(WifiKeyManagement.NONE, saved.get(1).getKeyMgmt());
        // The identifier pairs the SSID with its key management, as the connect and delete
        // requests expect.
        NetworkIdentifier cafe = new NetworkIdentifier(saved.get(1).getSsid(), saved.get(1).getKeyMgmt());
        run(WIFI_CONFIGURATION_SERVICE, ConnectToConfiguredNetworkRequest.class, cafe);

        run(WIFI_CONFIGURATION_SERVICE, DeleteConfiguredNetworkRequest.class, cafe);
        // With Cafe deleted, Office moves up to index 1.
        assertEquals("\"Office\"", configuredNetworks().get(1).getSsid());
        try {
            run(WIFI_CONFIGURATION_SERVICE, ConnectToConfiguredNetworkRequest.class, cafe);
            fail();
        } catch (ExecutionException expected) {
            // Connecting to the deleted network fails with status -1, wrapped twice under the
            // ExecutionException.
            assertEquals(-1, ((GattCommandException) expected.getCause().getCause()).response.status);
        }

        // Clears every saved network at once; the listing that follows must be empty.
        run(WIFI_CONFIGURATION_SERVICE, DeleteAllConfiguredNetworksRequest.class, null);
        assertEquals(0, configuredNetworks().size());
    }

    @Test
    public void readsTheWifiDetailsAndTellsTheWifiStateListenerUntilDeregistered() throws Exception {
        button.configured.add(new String[] {"\"HomeNet\"", "WPA_PSK"});
        NetworkIdentifier home = new NetworkIdentifier("\"HomeNet\"", WifiKeyManagement.WPA_PSK);
        // Before any connection, the details carry a null SSID.
        assertNull(run(WIFI_CONFIGURATION_SERVICE, GetWifiConnectionDetailsRequest.class, null).getSsid());

        // The method reference passes each WifiDetails straight into heard.
        WifiStateListener listener = heard::add;
        run(WIFI_CONFIGURATION_SERVICE, RegisterWifiStateListenerRequest.class, listener);
        run(WIFI_CONFIGURATION_SERVICE, ConnectToConfiguredNetworkRequest.class, home);
        WifiDetails details = run(WIFI_CONFIGURATION_SERVICE, GetWifiConnectionDetailsRequest.class, null);
        // After the connect, the status is expected to be 2.
        assertEquals(2, (int) details.getStatus());
        assertEquals("\"HomeNet\"", details.getSsid());
        assertEquals("02:00:00:00:00:01", details.getBssid());
        // One state notification per connect.
        assertEquals(1, heard.size());
        assertEquals("\"HomeNet\"", ((WifiDetails) heard.get(0)).getSsid());

        run(WIFI_CONFIGURATION_SERVICE, DeregisterWifiStateListenerRequest.class, listener);
        run(WIFI_CONFIGURATION_SERVICE, ConnectToConfiguredNetworkRequest.class, home);
        assertEquals(1, heard.size());
    }

    @Test
    public void closesTheEarlierGattWhenConnectingAgainAndGoesOnOverTheNewOne() throws Exception {
        // The Gatt is kept before reconnecting, because connect() leaves button.gatt holding the
        // new one.
        StandInButton.Gatt first = button.gatt;
        connect();

        // Connecting again closed the earlier GATT.
        assertTrue(first.isClosed());
        assertEquals(0, (int) run(REGISTRATION_SERVICE, GetRegistrationDetailsRequest.class, null).getStatus());
        // Written bytes on the new GATT show that the request went over it.
        assertNotNull(button.gatt.getLatestWrittenBytes());
    }

    @Test
    public void stopsProvisioning() throws Exception {
        run(WIFI_CONFIGURATION_SERVICE, StopProvisioningRequest.class, null);

        // Stopping provisioning writes an empty JSON object.
        assertEquals("{}", button.inputs.get(GattUuids.stopProvisioningService));
    }

    @Test
    public void registersTheButtonAndTellsTheRegistrationListenerUntilDeregistered() throws Exception {
        // Status 0 before any registration.
        assertEquals(0, (int) run(REGISTRATION_SERVICE, GetRegistrationDetailsRequest.class, null).getStatus());

        RegistrationListener listener = heard::add;
        run(REGISTRATION_SERVICE, RegisterRegistrationListenerRequest.class, listener);
        run(REGISTRATION_SERVICE, RegisterOftDeviceRequest.class, new OftDevice(DSN));
        // The listener hears status 2 from the OFT registration, and a later read returns the
        // same.
        assertEquals(2, (int) ((RegistrationDetails) heard.get(0)).getStatus());
        assertEquals(2, (int) run(REGISTRATION_SERVICE, GetRegistrationDetailsRequest.class, null).getStatus());

        run(REGISTRATION_SERVICE, DeregisterRegistrationListenerRequest.class, listener);
        // Sent after deregistration, so heard must stay at one entry.
        run(REGISTRATION_SERVICE, RegisterWithCodeBasedLinkingRequest.class, new LinkingCode("ABC123"));
        assertEquals(1, heard.size());
        // Each registration request reaches the button as a small JSON body.
        assertEquals("{\"serialNumber\":\"" + DSN + "\"}", button.inputs.get(GattUuids.oftRegisterService));
        assertEquals("{\"code\":\"ABC123\"}", button.inputs.get(GattUuids.codeLinkingService));
    }

    @Test
    public void readsTheDeviceInformation() throws Exception {
        DeviceInfo info = run(ServiceType.DEVICE_INFORMATION_SERVICE, GetDeviceDetailsRequest.class, null);

        // Fields are checked in one list, so any single mismatch shows the whole set.
        assertEquals(Arrays.asList("Stand-in", DSN, "SB-1", "HW 1", "FW 2"), Arrays.asList(info.getManufacturer(),
                info.getSerialNumber(), info.getModel(), info.getHwVersion(), info.getFwVersion()));
    }

    @Test
    public void tellsTheButtonStatusListenerWhatTheButtonReports() throws Exception {
        // The cast gives the method reference a target type, since run's input type is generic.
        run(DASH_CONFIGURATION_SERVICE, RegisterButtonStatusRequest.class, (ButtonStatusListener) heard::add);
        // Set before the save, so the status reported during the save is the negative one.
        button.buttonStatus = -ButtonStatus.DNS_FAIL;
        run(WIFI_CONFIGURATION_SERVICE, SaveNetworkRequest.class, WifiConfiguration.create("\"HomeNet\"", "\"secret\"", 0, false));

        assertEquals(-ButtonStatus.DNS_FAIL, (int) ((ButtonStatus) heard.get(0)).getStatus());
    }
}
