package com.amazonaws.oneclick.activity.configure;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.a.e.a.button.ButtonStatus;
import com.a.e.a.setup.GattUuids;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.WelcomeActivity;
import com.amazonaws.oneclick.activity.management.MainActivity;
import com.amazonaws.oneclick.bluetooth.RxSeeedBleManager;
import com.amazonaws.oneclick.bluetooth.StandInButton;
import com.amazonaws.oneclick.host.ConsoleServer;
import com.amazonaws.oneclick.host.Host;
import com.amazonaws.oneclick.location.RxLocationManager;
import com.amazonaws.oneclick.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Configuring buttons' Wi-Fi over Bluetooth, from the launcher, against the stand-in buttons, the
 * console stand-in's metadata and the location Robolectric's LocationManager and Geocoder give.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInButton.Gatt.class)
public class BatchBleConfigureActivityTest {
    /**
     * Both serials have kind '0' after "G03", which ClaimTest's serialNumbersAreCheckedPerTarget
     * shows passes the configure check; each one also gives its own Bluetooth name (see
     * namesTheButtonToLookForAfterItsSerialNumber).
     */
    private static final String DSN1 = "G030PM0412345601";
    private static final String DSN2 = "G030PM0412345122";

    /** Two buttons, Bluetooth off; returns the first. */
    private static StandInButton buttons(int status1, int status2) throws Exception {
        // The reset comes first so that a test editing the console metadata afterwards, as the
        // first test does with endpointRegion, edits the fresh copy and keeps the change.
        ConsoleServer.get().reset();
        StandInButton first = new StandInButton(DSN1).advertise();
        StandInButton second = new StandInButton(DSN2).advertise();
        // Statuses are zero or a negated ButtonStatus constant, matching how
        // showsTheTextOfEachStatusTheButtonReports builds them from -status; 0 shows "Connected to
        // the cloud" and -WIFI_ERROR shows "Unable to join the Wi-Fi network".
        first.buttonStatus = status1;
        second.buttonStatus = status2;
        for (StandInButton button : new StandInButton[] {first, second}) {
            // Each entry is an SSID and security pair; the Wi-Fi page's suggestions come from
            // these, so its adapter holds 2 items with "Cafe" at index 1.
            button.networks.add(new String[] {"HomeNet", "WPA2_PSK"});
            button.networks.add(new String[] {"Cafe", "NONE"});
        }
        // Bluetooth starts off so the screen has to ask for it, which allow() expects as the next
        // activity started for a result.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        return first;
    }

    /** On a setup screen: taps the given button, types the serial numbers, taps Next. */
    private static Activity enter(Activity setup, int button, String... dsns) throws Exception {
        // The setup button opens the serial entry page. Each serial is typed and added, with an
        // idle so the list updates, and Next then opens the configure screen, whose class depends
        // on the serials (a G035 serial gives SeeedBleConfigureActivity).
        setup.findViewById(button).performClick();
        Activity enter = Host.next(setup);
        for (String dsn : dsns) {
            ((TextView) enter.findViewById(R.id.txt_dsn_input)).setText(dsn);
            enter.findViewById(R.id.btn_add).performClick();
            Host.idle();
        }
        enter.findViewById(R.id.btn_next).performClick();
        return Host.next(enter);
    }

    private static Activity welcomeSetup() throws Exception {
        ConsoleServer.get();
        Activity welcome = Host.launch();
        View configure = welcome.findViewById(R.id.iv_configure);
        // The configure icon may not be shown right after launch, and a click before that would
        // open nothing.
        Host.idleUntil(configure::isShown);
        configure.performClick();
        return Host.next(welcome);
    }

    /** As the system does after a dialog over the screen closes. */
    private static void resume(Activity activity) {
        // Pausing and then resuming runs the screen's resume handling again under the new
        // Bluetooth and permission state, the way closing a system dialog would.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        Host.idle();
    }

    /** The user turns Bluetooth on and allows location when asked. */
    private static void allow(Activity configure) {
        // Enabling Bluetooth must be the first request; asserting its action catches a change in
        // the order of requests.
        Intent enable = shadowOf(configure).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Only after RESULT_OK arrives and the screen resumes does it ask for fine location, which
        // the next assertion checks.
        shadowOf(configure).receiveResult(enable, Activity.RESULT_OK, null);
        resume(configure);
        assertEquals(ACCESS_FINE_LOCATION, shadowOf(configure).getLastRequestedPermission().requestedPermissions[0]);
        // The permission is granted on the shadow application before the result is delivered, so
        // any check of the granted state made while handling the result passes.
        shadowOf(configure.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        configure.onRequestPermissionsResult(34, new String[] {ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
    }

    /** The phone's location fix, which its geocoder places in the given country. */
    private static void locate(Activity configure, String country) throws Exception {
        // The private fields are read by reflection so that the Geocoder shadowed here is the one
        // inside the screen's own RxLocationManager; shadowing any other instance would leave the
        // screen's lookups unanswered.
        Field manager = configure.getClass().getDeclaredField("mRxLocationManager");
        Field geocoder = RxLocationManager.class.getDeclaredField("mGeocoder");
        manager.setAccessible(true);
        geocoder.setAccessible(true);
        Address address = new Address(Locale.ENGLISH);
        address.setCountryCode(country);
        ShadowGeocoder shadow = Shadow.extract(geocoder.get(manager.get(configure)));
        // ShadowGeocoder returns this address for every reverse lookup, so the latitude and
        // longitude below do not choose the country.
        shadow.setFromLocation(Collections.singletonList(address));
        ShadowLocationManager location = shadowOf(configure.getSystemService(LocationManager.class));
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A fix simulated before the screen registers its listener would reach no one and be lost,
        // so this waits for the registration.
        Host.idleUntil(() -> !location.getLocationUpdateListeners().isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(47.6);
        fix.setLongitude(-122.3);
        fix.setTime(System.currentTimeMillis());
        location.simulateLocation(fix);
        // The wait ends on the toast naming the regulatory region; for example "DE" gives "Wi-Fi
        // region: EU", the value configuresWithoutSignInThenGoesBackToWelcome later finds written
        // to the button.
        Host.idleUntil(() -> ("Wi-Fi region: " + RxLocationManager.getRegulatoryRegion(country))
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Up to the Wi-Fi page, which the first button found fills with the networks it sees. */
    private static void toWifiPage(Activity configure, String country) throws Exception {
        allow(configure);
        // A second resume follows the permission result so the screen carries on with location now
        // allowed.
        resume(configure);
        locate(configure, country);
        ViewFlipper flipper = configure.findViewById(R.id.view_flipper);
        // Child 1 of the flipper is the Wi-Fi page; the wait ends once a button has been found and
        // has filled in its networks.
        Host.idleUntil(() -> flipper.getDisplayedChild() == 1);
    }

    /**
     * Confirm is enabled only when both fields meet the length rules checked in the first test, so
     * callers pass values that fit them.
     */
    private static void confirm(Activity configure, String ssid, String password) {
        ((TextView) configure.findViewById(R.id.txt_wifi_ssid)).setText(ssid);
        ((TextView) configure.findViewById(R.id.txt_wifi_password)).setText(password);
        configure.findViewById(R.id.btn_confirm).performClick();
        Host.idle();
    }

    /** Back home, confirmed in the dialog; returns the screen that opens. */
    private static Activity backHome(Activity configure) throws Exception {
        // Back home is disabled while configuration runs. Tapping it opens an AlertDialog, and
        // only its positive button starts the next screen.
        Host.idleUntil(() -> configure.findViewById(R.id.btn_backHome).isEnabled());
        configure.findViewById(R.id.btn_backHome).performClick();
        Host.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        return Host.next(configure);
    }

    private static String rows(Activity configure) {
        // Host.describe renders the list as bracketed texts, one "[serial] [Cloud Button]
        // [status]" group per row, as the assertions below show.
        return Host.describe(configure.findViewById(R.id.recyclerView));
    }

    @Test
    public void configuresEachButtonWithTheMetadataRegionAndNetworkThenGoesHome() throws Exception {
        // The first button succeeds and the second reports a Wi-Fi error. endpointRegion is edited
        // after the reset in buttons(), so the edit survives.
        StandInButton first = buttons(0, -ButtonStatus.WIFI_ERROR);
        ConsoleServer.get().metadata().getAsJsonObject("aws").addProperty("endpointRegion", "eu-west-1");
        Activity main = Host.signIn();
        Host.idleUntil(() -> main.findViewById(R.id.btn_configure) != null);
        Activity configure = enter(main, R.id.btn_configure, DSN1, DSN2);
        assertEquals(BatchBleConfigureActivity.class, configure.getClass());

        toWifiPage(configure, "US");
        AutoCompleteTextView ssid = configure.findViewById(R.id.txt_wifi_ssid);
        assertEquals(2, ssid.getAdapter().getCount());
        assertEquals("Cafe", ssid.getAdapter().getItem(1));
        View ok = configure.findViewById(R.id.btn_confirm);
        TextView password = configure.findViewById(R.id.txt_wifi_password);
        // Confirm stays off with empty fields and with a 33-character SSID. It turns on for
        // "HomeNet" with "secret1", and goes off again for a 64-character password.
        assertFalse(ok.isEnabled());
        ssid.setText("012345678901234567890123456789012");
        password.setText("secret1");
        assertFalse(ok.isEnabled());
        ssid.setText("HomeNet");
        assertTrue(ok.isEnabled());
        // A string of 64 '\0' characters with each one replaced gives 64 'p's.
        password.setText(new String(new char[64]).replace('\0', 'p'));
        assertFalse(ok.isEnabled());
        confirm(configure, "HomeNet", "secret1");

        // Waits until both rows have reached a final status before comparing the whole list.
        Host.idleUntil(() -> rows(configure).contains("Unable to join") && rows(configure).contains("cloud"));
        assertEquals("[" + DSN1 + "] [Cloud Button] [Connected to the cloud] [" + DSN2
                + "] [Cloud Button] [Unable to join the Wi-Fi network]", rows(configure));
        assertEquals("a1b2c3d4e5f6g7", first.inputs.get(GattUuids.awsPrefixService));
        assertEquals("eu-west-1", first.inputs.get(GattUuids.awsRegionService));
        assertEquals("US", first.inputs.get(GattUuids.countryCodeService));
        // The saved-network value is JSON, and its ssid and psk strings hold literal double quotes
        // around the text.
        JsonObject network = JsonParser.parseString(first.inputs.get(GattUuids.saveNetworkService)).getAsJsonObject();
        assertEquals("\"HomeNet\"", network.get("ssid").getAsString());
        assertEquals("\"secret1\"", network.get("psk").getAsString());
        // When signed in, Back home leads to MainActivity.
        assertEquals(MainActivity.class, backHome(configure).getClass());
    }

    @Test
    public void configuresForAClaimThenAsksToPressEveryButtonToClaim() throws Exception {
        // "G031…" is claimable but not configurable (kind '1'), yet the claim path takes both
        // serials through this screen. The wait is only for DSN1's row.
        buttons(0, 0);
        Activity main = Host.signIn();
        Host.idleUntil(() -> main.findViewById(R.id.btn_claim_dsn) != null);
        Activity configure = enter(main, R.id.btn_claim_dsn, DSN1, "G031PM0412345601");
        toWifiPage(configure, "US");
        confirm(configure, "HomeNet", "secret1");
        Host.idleUntil(() -> rows(configure).contains("Connected to the cloud"));

        // After a claim-path configure, Back home opens the press-to-claim screen, which lists
        // every serial entered.
        Activity press = backHome(configure);
        assertEquals(ClickBeforeClaimActivity.class, press.getClass());
        assertEquals("[" + DSN1 + "] [G031PM0412345601]", Host.describe(press.findViewById(R.id.recyclerView)));
    }

    @Test
    public void configuresWithoutSignInThenGoesBackToWelcome() throws Exception {
        // The first button reports AWS_IOT_CONNECT_FAIL, which its row shows as "Firmware update
        // needed".
        StandInButton first = buttons(-ButtonStatus.AWS_IOT_CONNECT_FAIL, 0);
        Activity configure = enter(welcomeSetup(), R.id.btn_configure, DSN1);
        toWifiPage(configure, "DE");
        confirm(configure, "Cafe", "secret1");
        Host.idleUntil(() -> rows(configure).contains("Firmware update needed"));

        // A German location makes the written country code "EU", the regulatory region rather than
        // the country.
        assertEquals("EU", first.inputs.get(GattUuids.countryCodeService));
        assertEquals(WelcomeActivity.class, backHome(configure).getClass());
    }

    @Test
    public void givesTheNetworkToTheOtherButtonsWhenTheFirstCannotBeConnected() throws Exception {
        buttons(0, 0);
        AtomicBoolean refused = new AtomicBoolean();
        for (String dsn : new String[] {DSN1, DSN2}) {
            StandInButton button = new StandInButton(dsn);
            shadowOf(button.device).setGattConnectionInterceptor(connection -> {
                if (refused.getAndSet(true)) {
                    button.onNewGattConnection(connection);
                } else {
                    ((ShadowBluetoothGatt) Shadow.extract(connection)).getGattCallback().onConnectionStateChange(
                            connection, BluetoothGatt.GATT_FAILURE, BluetoothProfile.STATE_DISCONNECTED);
                }
            });
        }
        Activity configure = enter(welcomeSetup(), R.id.btn_configure, DSN1, DSN2);
        toWifiPage(configure, "US");
        confirm(configure, "HomeNet", "secret1");

        Host.idleUntil(() -> rows(configure).contains("cloud"));
        // One row shows the refused button as "Failed to connect" while the other still reaches
        // the cloud with the same network.
        assertTrue(rows(configure).contains("[Failed to connect]"));
        assertEquals(WelcomeActivity.class, backHome(configure).getClass());
    }

    @Test
    public void asksToRetryWhenTheLocationGivesNoRegionInTimeThenFindsIt() throws Exception {
        buttons(0, 0);
        Activity configure = enter(welcomeSetup(), R.id.btn_configure, DSN1);
        allow(configure);
        // The TestScheduler is installed after allow() but before the resume that starts location,
        // so the screen's location timeout runs on this clock; advancing 15 s fires it with no fix
        // given.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            resume(configure);
            ShadowLocationManager location = shadowOf(configure.getSystemService(LocationManager.class));
            Host.idleUntil(() -> !location.getLocationUpdateListeners().isEmpty());
            clock.advanceTimeBy(15, TimeUnit.SECONDS);
            Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(Host.describe(retry.getWindow().getDecorView()).startsWith("[Location unavailable]"));

            retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // After Retry, an ordinary fix for "JP" completes, so a second attempt is listened for
            // after the timeout.
            locate(configure, "JP");
        } finally {
            // Restored in finally so the fake clock cannot leak into later tests when an assertion
            // fails.
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    @Test
    public void givesTheRegulatoryRegionOfACountry() {
        // US and JP map to themselves and European codes to "EU". Anything else, including
        // lowercase "fr" and null, gives "WS", so the lookup is case-sensitive.
        assertEquals("US", RxLocationManager.getRegulatoryRegion("US"));
        assertEquals("JP", RxLocationManager.getRegulatoryRegion("JP"));
        for (String europe : new String[] {"FR", "GB", "NO", "CH", "MC", "TR", "RS"}) {
            assertEquals("EU", RxLocationManager.getRegulatoryRegion(europe));
        }
        for (String other : new String[] {"BR", "CN", "fr", null}) {
            assertEquals("WS", RxLocationManager.getRegulatoryRegion(other));
        }
    }

    @Test
    public void showsTheTextOfEachStatusTheButtonReports() throws Exception {
        // getConnectionMessage is private and reached by reflection. Reported statuses 0 to -11
        // map in order onto the texts array.
        Activity configure = Robolectric.buildActivity(BatchBleConfigureActivity.class).setup().get();
        Method message = BatchBleConfigureActivity.class.getDeclaredMethod("getConnectionMessage", ButtonStatus.class);
        message.setAccessible(true);
        int[] texts = {R.string.activity_bath_ble_configure_button_aws_iot_success,
                R.string.activity_bath_ble_configure_button_not_configured,
                R.string.activity_bath_ble_configure_button_deregistered,
                R.string.activity_bath_ble_configure_button_wifi_error,
                R.string.activity_bath_ble_configure_button_dhcp_fail,
                R.string.activity_bath_ble_configure_button_dns_fail,
                R.string.activity_bath_ble_configure_button_aws_iot_connect_failt,
                R.string.activity_bath_ble_configure_button_aws_iot_4xx_error,
                R.string.activity_bath_ble_configure_button_aws_iot_networking_error,
                R.string.activity_bath_ble_configure_button_aws_iot_http_unknown_error,
                R.string.activity_bath_ble_configure_button_fatal_internal_error,
                R.string.activity_bath_ble_configure_button_button_configuration_fail};
        for (int status = 0; status <= 11; status++) {
            // Gson reads the unquoted key leniently; status k here carries the value -k.
            ButtonStatus reported = new Gson().fromJson("{status:" + -status + "}", ButtonStatus.class);
            assertEquals(configure.getString(texts[status]), message.invoke(configure, reported));
        }
        // A positive status such as 3 falls back to the last text, the configuration-failure one.
        assertEquals(configure.getString(texts[11]),
                message.invoke(configure, new Gson().fromJson("{status:3}", ButtonStatus.class)));
    }

    @Test
    public void namesTheButtonToLookForAfterItsSerialNumber() {
        // Each serial number gives the Bluetooth name the screen scans for.
        assertEquals("IoTButton - 55B5DC", Utils.getButtonBleSsid(DSN1));
        assertEquals("IoTButton - 00701D", Utils.getButtonBleSsid(DSN2));
    }

    /** Seeed buttons: the screen runs until its scan, whose service UUID is blank. */
    @Test
    public void seeedButtonsAreScannedForWithTheirBlankServiceUuid() throws Exception {
        buttons(0, 0);
        // A G035 serial routes to SeeedBleConfigureActivity instead of the batch screen.
        Activity configure = enter(welcomeSetup(), R.id.btn_configure, "G035PM0412345601");
        assertEquals(SeeedBleConfigureActivity.class, configure.getClass());
        allow(configure);
        resume(configure);
        locate(configure, "US");

        Host.idleUntil(() -> ShadowLog.getLogsForTag("SeeedBleConfigure").stream()
                .anyMatch(log -> log.msg.equals("Failed to scan")));
        // No scan callback gets registered, and the manager's scan errors at once with
        // IllegalArgumentException, which the screen logs as "Failed to scan".
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        assertEquals(IllegalArgumentException.class, new RxSeeedBleManager(BluetoothAdapter.getDefaultAdapter())
                .scanDevices().test().errors().get(0).getClass());
        // The status text stays at its searching message, because no button is ever found.
        assertEquals("[Looking for buttons…]", Host.describe(configure.findViewById(R.id.txt_button_connection_status)));
    }
}
