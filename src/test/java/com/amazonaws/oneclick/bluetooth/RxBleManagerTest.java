package com.amazonaws.oneclick.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.net.wifi.WifiInfo;
import android.os.Looper;

import com.a.e.a.button.ButtonStatus;
import com.a.e.a.setup.GattUuids;
import com.a.provisioning.DeviceAddress;
import com.a.provisioning.Endpoint;
import com.amazonaws.iotbutton.util.NetworkUtils;
import com.amazonaws.oneclick.utils.Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iot.setup.network.EndpointData;
import com.iot.setup.network.WifiConfiguration;
import com.iot.setup.network.WifiKeyManagement;
import com.ixreno.connection.AdvertisementParser;
import com.ixreno.connection.EndpointFilter;
import com.ixreno.gatt.exception.GattCommandException;
import com.ixreno.provisioning.sdk.exception.InvalidScanRecordException;
import com.sdk.secure.error.HandshakeException;

import io.reactivex.observers.TestObserver;
import io.reactivex.subscribers.TestSubscriber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The button steps of BatchBleConfigureActivity, through RxBleManager and RxBleClient, against the
 * stand-in button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInButton.Gatt.class)
public class RxBleManagerTest {
    /**
     * Serial number of the main button; its BLE name comes from Utils.getButtonBleSsid, and the
     * tests scan for that name.
     */
    private static final String DSN = "G030PT0123456789";

    /**
     * Recreated before every test, so sessions, inputs and networks never carry over between
     * tests.
     */
    private StandInButton button;
    private RxBleManager manager;

    @Before
    public void setUp() throws Exception {
        button = new StandInButton(DSN).advertise();
        manager = new RxBleManager(RuntimeEnvironment.getApplication());
    }

    private RxBleClient connect() {
        // Subscribing with test() before idling the looper lets the observer collect endpoints
        // that are delivered on the main thread.
        TestObserver<Endpoint> found = manager.scanEndpointForName(Utils.getButtonBleSsid(DSN)).test();
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) throws if the scan found nothing, so a missing advertisement fails here rather
        // than later; blockingGet waits for the connection.
        return manager.connect(found.values().get(0)).blockingGet();
    }

    @Test
    public void findsEachButtonByTheNameOfItsSerialNumber() throws Exception {
        // A second advertising button, so the scan must report two distinct endpoints.
        new StandInButton("G030PT0987654321").advertise();
        Set<String> names = new HashSet<>(Arrays.asList(Utils.getButtonBleSsid(DSN),
                Utils.getButtonBleSsid("G030PT0987654321")));

        TestSubscriber<Endpoint> found = manager.scanEndpoints().filter(e -> names.contains(e.name)).test();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly two values means each button was reported once.
        found.assertValueCount(2);
        assertEquals(names, new HashSet<>(Arrays.asList(found.values().get(0).name, found.values().get(1).name)));
        assertNotEquals(found.values().get(0), found.values().get(1));
        // The scan stream stays open, so the subscription is cancelled here.
        found.dispose();
    }

    @Test
    public void connectsAndClosesThenConnectsAndDisconnects() {
        RxBleClient client = connect();
        assertTrue(button.gatt.isConnected());
        assertEquals(5, button.gatt.real.getServices().size());
        // The first status read opens a session; close() then ends the connection.
        client.getButtonTransactionStatus().blockingGet();
        client.close();
        assertTrue(button.gatt.isClosed());

        client = connect();
        // The button forgets the session's key with the connection: a new one is opened.
        assertEquals(ButtonStatus.AWS_IOT_SUCCESS, (int) client.getButtonTransactionStatus().blockingGet().getStatus());
        // One session per connection, because the key is not kept across the reconnect.
        assertEquals(2, button.sessions);
        // disconnect() both drops the link and closes the GATT, unlike close(), which the earlier
        // assertions only check for closing.
        client.disconnect();
        assertFalse(button.gatt.isConnected());
        assertTrue(button.gatt.isClosed());
    }

    @Test
    public void listsVisibleNetworksOverASessionOpenedOnFirstUse() {
        // Each entry is {name, security}. The OTHER entry is expected to be left out, which is why
        // only two networks come back.
        button.networks.add(new String[] {"HomeNet", "WPA2_PSK"});
        button.networks.add(new String[] {"Office", "OTHER"});
        button.networks.add(new String[] {"Cafe", "NONE"});
        RxBleClient client = connect();

        // andThen runs each step only after the one before completes, so the MTU and priority are
        // set before the list is read; toList gathers every network emitted.
        List<EndpointData> networks = client.updateMtu(155)
                .andThen(client.updateConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH))
                .andThen(client.getVisibleNetworks())
                .toList().blockingGet();

        assertEquals(155, button.mtu);
        assertEquals(BluetoothGatt.CONNECTION_PRIORITY_HIGH, button.gatt.getConnectionPriority());
        // The priority can be changed again on the same connection.
        client.updateConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED).blockingAwait();
        assertEquals(BluetoothGatt.CONNECTION_PRIORITY_BALANCED, button.gatt.getConnectionPriority());
        // MTU, priority and listing all share one session.
        assertEquals(1, button.sessions);
        assertEquals(2, networks.size());
        // SSIDs come back quoted; unquote strips the quotes before comparing.
        assertEquals("HomeNet", NetworkUtils.unquote(networks.get(0).getSsid()));
        // The button's WPA2_PSK is reported as WPA_PSK.
        assertEquals(WifiKeyManagement.WPA_PSK, networks.get(0).getKeyManagement());
        assertEquals("Cafe", NetworkUtils.unquote(networks.get(1).getSsid()));
    }

    @Test
    public void savesTheSettingsThenReadsTheButtonStatus() {
        RxBleClient client = connect();

        // Five requests in order over one connection; only the last one yields a value.
        ButtonStatus status = client.setAwsEndpointPrefix("a1b2c3")
                .andThen(client.setAwsEndpointRegion("us-east-1"))
                .andThen(client.setRegulatoryRegion("US"))
                .andThen(client.saveWifiNetwork(WifiConfiguration.create("\"HomeNet\"", "\"secret\"", 0, false)))
                .andThen(client.getButtonTransactionStatus())
                .blockingGet();

        assertEquals(ButtonStatus.AWS_IOT_SUCCESS, (int) status.getStatus());
        // inputs maps each service UUID to the value the button received for it.
        assertEquals("a1b2c3", button.inputs.get(GattUuids.awsPrefixService));
        assertEquals("us-east-1", button.inputs.get(GattUuids.awsRegionService));
        assertEquals("US", button.inputs.get(GattUuids.countryCodeService));
        // The saved network arrives as JSON. ssid and psk keep their quotes, and a configuration
        // with a psk is sent as WPA_PSK.
        JsonObject network = JsonParser.parseString(button.inputs.get(GattUuids.saveNetworkService)).getAsJsonObject();
        assertEquals("\"HomeNet\"", network.get("ssid").getAsString());
        assertEquals("\"secret\"", network.get("psk").getAsString());
        assertEquals("WPA_PSK", network.get("keyMgmt").getAsString());
        // All of the writes above went over the single session opened on first use.
        assertEquals(1, button.sessions);

        // Status codes can be negative; the client hands back the button's value unchanged.
        button.buttonStatus = -ButtonStatus.WIFI_ERROR;
        assertEquals(-ButtonStatus.WIFI_ERROR, (int) client.getButtonTransactionStatus().blockingGet().getStatus());
    }

    @Test
    public void parsesTheAdvertisementAndKeepsOnlyProvisioningButtons() throws Exception {
        byte[] advertisement = button.advertisement();
        AdvertisementParser parser = new AdvertisementParser(advertisement);
        assertEquals(Collections.singletonList(GattUuids.provisioningServiceUuid), parser.getServiceUuids());
        assertTrue(new EndpointFilter().matches(parser));

        // Changing the byte five from the end is enough for EndpointFilter to reject the record.
        advertisement[advertisement.length - 5] = 0x02;
        assertFalse(new EndpointFilter().matches(new AdvertisementParser(advertisement)));
        try {
            // A record cut to 20 bytes must throw InvalidScanRecordException.
            new AdvertisementParser(Arrays.copyOf(advertisement, 20));
            fail();
        } catch (InvalidScanRecordException expected) {
        }
    }

    @Test
    public void comparesAndHashesTheScannedAddressWithAddressesOfEitherTransport() {
        TestObserver<Endpoint> found = manager.scanEndpointForName(button.name).test();
        shadowOf(Looper.getMainLooper()).idle();
        DeviceAddress scanned = found.values().get(0).transport;
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID("02:00:00:00:00:01");
        // An address that carries both the scanned Bluetooth device and a Wi-Fi BSSID.
        DeviceAddress both = new DeviceAddress(scanned.bluetoothDevice, wifi);

        // Whatever equals returns, it must return the same thing in both directions.
        assertEquals(both.equals(scanned), scanned.equals(both));
        // Two Wi-Fi-only addresses built separately must be equal and hash alike, or the two sets
        // would differ.
        assertEquals(new HashSet<>(Arrays.asList(new DeviceAddress(null, wifi))),
                new HashSet<>(Arrays.asList(new DeviceAddress(null, wifi))));
    }

    @Test
    public void failsARequestTheButtonAnswersWithAnErrorStatus() {
        RxBleClient client = connect();
        // On a Completable, blockingGet returns the error instead of throwing, or null on success.
        Throwable error = client.setRegulatoryRegion("Utopia").blockingGet();

        // The GattCommandException sits two causes below the error the client emits.
        GattCommandException cause = (GattCommandException) error.getCause().getCause();
        assertEquals(-1, cause.response.status);
        // The button still received the rejected value; only its reply carries status -1.
        assertEquals("Utopia", button.inputs.get(GattUuids.countryCodeService));

        // After the MTU exchange an indication holds 152 bytes; this status has 153.
        client.updateMtu(155).blockingAwait();
        // A 110-character region makes the button's error status longer than one indication.
        error = client.setRegulatoryRegion(String.join("", Collections.nCopies(110, "x"))).blockingGet();
        assertEquals(-1, ((GattCommandException) error.getCause().getCause()).response.status);
    }

    @Test
    public void refusesDataSealedWithAReplayedNonce() {
        RxBleClient client = connect();
        client.getButtonTransactionStatus().blockingGet();

        button.replayNonce = true;
        // errors() collects the failure without throwing; get(0) fails with an index error if the
        // request succeeded.
        Throwable error = client.getButtonTransactionStatus().test().errors().get(0);

        // The exact class is checked, so a subclass of IllegalStateException would not pass.
        assertEquals(IllegalStateException.class, error.getCause().getCause().getClass());
    }

    @Test
    public void failsTheHandshakeOnAPeerKeyThatIsNotBase64() {
        // The PEM armour is intact, but its body is not base64.
        button.peerKey = "-----BEGIN PUBLIC KEY-----\n!not base64!\n-----END PUBLIC KEY-----";
        Throwable error = connect().getButtonTransactionStatus().test().errors().get(0);

        // The depth of the HandshakeException in the cause chain is not fixed, so the chain is
        // walked; if it is never found, error ends as null and the assertion fails.
        while (error != null && !(error instanceof HandshakeException)) {
            error = error.getCause();
        }
        assertTrue(error instanceof HandshakeException);
    }
}
