/*
 * Switches the phone's Wi-Fi to a given network and back again, and scans for networks.
 * saveNetworkState records whether Wi-Fi is on and the current connection, and restoreNetworkState
 * returns to that state, so the save must come first. connectToNetwork and scanNetwork are
 * asynchronous. Each registers a BroadcastReceiver through registerReceiver, which tracks it in
 * receivers, and the receiver unregisters itself once it has a result. release drops any receiver
 * still waiting, and the callbacks of those receivers then never run.
 */
package com.amazonaws.iotbutton.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.iotbutton.util.ButtonUtils;
import com.amazonaws.iotbutton.util.NetworkUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class ButtonNetworkManager {
    /**
     * Called once per scanNetwork call, after the first scan-results broadcast that arrives
     * following registration.
     */
    public interface NetworkScanCallback {
        void onScanResults(List<ScanResult> scanResults);
    }

    /**
     * At most one of these runs per connectToNetwork call. If no connected-state broadcast arrives
     * before release, neither runs.
     */
    public interface NetworkConnectionCallback {
        void onConnected();
        void onFailure();
    }

    private final static String TAG = "ButtonNetworkManager";

    private WifiManager wifiManager;

    private Context context;

    /**
     * This flag and savedWifiInfo are set only by saveNetworkState and read only by
     * restoreNetworkState.
     */
    private boolean savedWifiEnabled;

    private WifiInfo savedWifiInfo;

    /**
     * Receivers still registered with context. Each one removes itself when it fires, and release
     * clears the rest.
     */
    private List<BroadcastReceiver> receivers;

    public ButtonNetworkManager(Context context) {
        // Registrations are made on the application context, so they are not tied to the lifetime
        // of the caller's Context.
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        receivers = new LinkedList<BroadcastReceiver>();
    }

    /**
     * Returns a priority above every configured one. It starts at 0, and any config whose priority
     * is at least the current value raises it to that priority plus 1. Example: priorities 3, 7, 5
     * give 0→4, then 4→8, and 5 leaves it at 8. A null or empty list gives 0.
     */
    private int getHighestNetworkPriority() {
        int highestPriority = 0;
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks != null) {
            for (WifiConfiguration config: configuredNetworks) {
                if (highestPriority <= config.priority) {
                    highestPriority = config.priority + 1;
                }
            }
        }
        return highestPriority;
    }

    private void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        context.registerReceiver(receiver, intentFilter);
        receivers.add(receiver);
    }

    /**
     * Failures such as a receiver that is already unregistered are only logged. The receiver
     * leaves the tracking list either way.
     */
    private void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            AwsLog.w(TAG, "Failed to unregister receiver", e);
        }
        receivers.remove(receiver);
    }

    /**
     * A non-null password gives a WPA-PSK/RSN configuration with TKIP and CCMP ciphers, and a null
     * password gives an open network. The priority is set above all existing ones. Returns
     * WifiManager's new network id, or -1 if the add fails.
     */
    public int addNetwork(String ssid, String password) {
        WifiConfiguration wc = new WifiConfiguration();

        wc.SSID = NetworkUtils.quote(ssid);

        if (password != null) {
            wc.preSharedKey = NetworkUtils.quote(password);

            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

            wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

            wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        } else {
            wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }

        wc.priority = getHighestNetworkPriority();

        AwsLog.d(TAG, "Add network config: " + ssid);

        return wifiManager.addNetwork(wc);
    }

    public void connectToNetwork(final String ssid, final String password, final NetworkConnectionCallback callback) {
        String quotedSSID = NetworkUtils.quote(ssid);

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // If the phone is already on the requested SSID, onConnected runs at once and Wi-Fi state
        // is not touched.
        if (wifiInfo != null && NetworkUtils.isSameNetwork(wifiInfo.getSSID(), quotedSSID)) {
            // already connected
            callback.onConnected();
            return;
        }

        wifiManager.setWifiEnabled(true);

        int networkId = getConfiguredNetwork(quotedSSID);

        if (networkId == -1) {
            // try add network
            networkId = addNetwork(ssid, password);

            // A failed add falls back to a second lookup by SSID. Only when both give -1 does the
            // call report failure.
            if (networkId == -1) {
                networkId = getConfiguredNetwork(quotedSSID);
            }
        }

        if (networkId == -1) {
            AwsLog.e(TAG, "Failed to add network: " + ssid);
            callback.onFailure();
            return;
        }

        AwsLog.d(TAG, "Connecting to network: " + networkId);

        // Passing true disables the other configured networks, so the system tries to join this
        // one.
        wifiManager.enableNetwork(networkId, true);

        // wait for network state change
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Registering delivers the last sticky NETWORK_STATE_CHANGED broadcast at once.
                // That broadcast describes the state from before the switch, so it is ignored.
                if (isInitialStickyBroadcast()) {
                    return;
                }

                NetworkInfo netInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

                AwsLog.d(TAG, "Network info: " + netInfo);

                if (ConnectivityManager.TYPE_WIFI != netInfo.getType()) {
                    return;
                }

                WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                AwsLog.d(TAG, "Wifi info: " + wifiInfo);

                // Intermediate supplicant states return early and leave the receiver registered
                // for the next broadcast.
                if (wifiInfo.getSupplicantState() != SupplicantState.COMPLETED) {
                    return;
                }

                AwsLog.d(TAG, String.format(Locale.ENGLISH, "Wifi ssid '%s' state '%s'",
                        wifiInfo.getSSID(), netInfo.getDetailedState()));

                // The receiver is unregistered before either callback runs, so only one callback
                // fires. If the phone joins a different SSID, the call still ends, with onFailure.
                if (netInfo.isConnected()) {
                    // wifi connected
                    AwsLog.d(TAG, "Connected: " + wifiInfo.getSSID());

                    unregisterReceiver(this);

                    if (NetworkUtils.isSameNetwork(ssid, wifiInfo.getSSID())) {
                        callback.onConnected();
                    } else {
                        AwsLog.e(TAG, "Failed to connect to " + ssid);
                        callback.onFailure();
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        registerReceiver(receiver, intentFilter);
    }

    /**
     * Returns the networkId of the first configured entry that NetworkUtils.isSameNetwork matches
     * to ssid, or -1 if the list is null or nothing matches. connectToNetwork passes the quoted
     * SSID.
     */
    public int getConfiguredNetwork(final String ssid) {
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks == null) {
            return -1;
        }
        for (WifiConfiguration config: configuredNetworks) {
            if (NetworkUtils.isSameNetwork(ssid, config.SSID)) {
                return config.networkId;
            }
        }
        return -1;
    }

    public List<ScanResult> getScanResults() {
        return wifiManager.getScanResults();
    }
    
    /**
     * Unregisters every pending receiver and ignores failures. The scan or connection callbacks of
     * those receivers never run.
     */
    public void release() {
        for (BroadcastReceiver receiver: receivers) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
            }
        }
        receivers.clear();
    }

    /**
     * Removes every configured network whose unquoted SSID ButtonUtils.isButtonNetwork accepts.
     */
    public void removeAllButtonNetworks() {
        if (wifiManager.getConfiguredNetworks() != null) {
            for (WifiConfiguration config: wifiManager.getConfiguredNetworks()) {
                if (ButtonUtils.isButtonNetwork(NetworkUtils.unquote(config.SSID))) {
                    wifiManager.removeNetwork(config.networkId);
                    AwsLog.d(TAG, "Removed " + config.SSID);
                }
            }
        }
    }

    public void removeConfiguredNetwork(final String ssid) {
        if (wifiManager.getConfiguredNetworks() != null) {
            for (WifiConfiguration config: wifiManager.getConfiguredNetworks()) {
                if (NetworkUtils.isSameNetwork(ssid, config.SSID)) {
                    wifiManager.removeNetwork(config.networkId);
                    AwsLog.d(TAG, "Removed " + config.SSID);
                }
            }
        }

    }

    /**
     * Restores the saved Wi-Fi enabled flag first. If Wi-Fi was on and the phone is not on the
     * saved SSID, it re-enables that SSID's configuration and reconnects. If the saved SSID has no
     * configuration, nothing further happens.
     */
    public void restoreNetworkState() {
        AwsLog.d(TAG, "Restoring network");

        // restore enabled
        if (wifiManager.isWifiEnabled() != savedWifiEnabled) {
            wifiManager.setWifiEnabled(savedWifiEnabled);
        }

        // connect original wifi if needed
        if (savedWifiEnabled) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null || !NetworkUtils.isSameNetwork(wifiInfo.getSSID(), savedWifiInfo.getSSID())) {
                int networkId = getConfiguredNetwork(savedWifiInfo.getSSID());
                if (networkId != -1) {
                    wifiManager.enableNetwork(networkId, true);
                    wifiManager.reconnect();
                }
            }
        }
    }

    public void saveNetworkState() {
        savedWifiEnabled = wifiManager.isWifiEnabled();
        savedWifiInfo = wifiManager.getConnectionInfo();
    }

    /**
     * The receiver is registered before startScan, so the results broadcast cannot arrive
     * unobserved. It ignores the sticky broadcast, removes itself on the first fresh one, and
     * passes the current scan list to the callback.
     */
    public void scanNetwork(final NetworkScanCallback callback) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isInitialStickyBroadcast()) {
                    return;
                }

                unregisterReceiver(this);

                callback.onScanResults(wifiManager.getScanResults());
            }
        };

        IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        registerReceiver(receiver, intentFilter);

        wifiManager.startScan();
    }
}
