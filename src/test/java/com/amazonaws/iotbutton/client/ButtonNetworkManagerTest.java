package com.amazonaws.iotbutton.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.amazonaws.iotbutton.util.ButtonUtils;
import com.amazonaws.oneclick.utils.Utils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

@RunWith(RobolectricTestRunner.class)
public class ButtonNetworkManagerTest {

    private static final String DSN = "G03ABC1234567X8P";

    private static WifiInfo connectedTo(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        return info;
    }

    @Test
    public void joinsTheButtonNetworkAndBack() {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        ShadowWifiManager shadowWifi = shadowOf(wifiManager);
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"Home\"";
        int homeId = wifiManager.addNetwork(home);
        shadowWifi.setConnectionInfo(connectedTo("Home"));

        ButtonNetworkManager manager = new ButtonNetworkManager(context);
        manager.saveNetworkState();
        final int[] results = new int[2];
        String ssid = ButtonUtils.getButtonSSID(DSN);
        manager.connectToNetwork(ssid, Utils.getButtonWifiPassword(DSN),
                new ButtonNetworkManager.NetworkConnectionCallback() {
                    @Override
                    public void onConnected() {
                        results[0]++;
                    }

                    @Override
                    public void onFailure() {
                        results[1]++;
                    }
                });
        int buttonId = shadowWifi.getLastEnabledNetwork().first;
        assertNotEquals(homeId, buttonId);
        WifiConfiguration added = shadowWifi.getWifiConfiguration(buttonId);
        assertEquals("\"" + ssid + "\"", added.SSID);
        assertEquals("\"34567X8P\"", added.preSharedKey);

        // The phone joins the access point and says so.
        shadowWifi.setConnectionInfo(connectedTo(ssid));
        Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results[0]);
        assertEquals(0, results[1]);

        manager.restoreNetworkState();
        assertEquals(homeId, (int) shadowWifi.getLastEnabledNetwork().first);
        assertTrue(wifiManager.isWifiEnabled());
        manager.removeAllButtonNetworks();
        List<WifiConfiguration> left = wifiManager.getConfiguredNetworks();
        assertEquals(1, left.size());
        assertEquals(homeId, left.get(0).networkId);
        manager.release();
    }
}
