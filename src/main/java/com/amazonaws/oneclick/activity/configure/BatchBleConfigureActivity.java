/*
 * Configures a batch of buttons over Bluetooth LE, one after another: each DSN passed in the
 * intent becomes a row in a status list, and a scan hands over matching endpoints one at a time.
 * The first button that connects supplies the Wi-Fi networks it can see. The user picks an SSID
 * and password, and these are saved to that button together with the AWS endpoint values from
 * loadMetadata and the regulatory region found from the device location. Later buttons found are
 * connected and given the same settings without asking again, while scanFlowControl holds the scan
 * whenever the user is still on the settings page. onResume must obtain Bluetooth, location
 * permission and the region before startScan runs; with target TARGET_OTA the list is shown
 * straight away and no scan starts.
 */
package com.amazonaws.oneclick.activity.configure;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.util.Pair;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import com.a.provisioning.Endpoint;
import com.a.e.a.button.ButtonStatus;
import com.iot.setup.network.EndpointData;
import com.iot.setup.network.WifiConfiguration;
import com.amazonaws.iotbutton.salsaService.MetadataClient;
import com.amazonaws.iotbutton.salsaService.model.metadata.Metadata;
import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.iotbutton.util.NetworkUtils;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.CancelMenuActivity;
import com.amazonaws.oneclick.activity.WelcomeActivity;
import com.amazonaws.oneclick.activity.management.MainActivity;
import com.amazonaws.oneclick.adapter.DeviceSetupAdapter;
import com.amazonaws.oneclick.bluetooth.RxBleClient;
import com.amazonaws.oneclick.bluetooth.RxBleManager;
import com.amazonaws.oneclick.location.GoogleLocationException;
import com.amazonaws.oneclick.location.RxLocationManager;
import com.amazonaws.oneclick.model.ConfigureTarget;
import com.amazonaws.oneclick.model.DeviceSetupItem;
import com.amazonaws.oneclick.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * mDialog, mDisposable, mCompositeDisposable, dismiss and showDialog are inherited. mDisposable is
 * overwritten by each scan, connect, save and location subscription, so only the latest one is
 * disposed directly. Each of them is also added to mCompositeDisposable, which onStop clears.
 */
public class BatchBleConfigureActivity extends CancelMenuActivity {
    /**
     * Request codes let onActivityResult and onRequestPermissionsResult tell their callbacks
     * apart. Any other code is passed to the superclass.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_ENABLE_LOCATION_SERVICE = 2;
    private static final int REQUEST_PERMISSION_ACCESS_FINE_LOCATION = 34;
    private static final String TAG = "BatchBleConfigure";
    /**
     * Key under which onConfirmClick stores the last SSID, so that onCreate can prefill it.
     */
    private static final String SHARED_PREFERENCES_WIFI_SSID_KEY = "wifi_ssid";
    private boolean savedBleEnabled;
    /**
     * Sent to each button by saveSettings until loadMetadata replaces these with the endpoint
     * subdomain and region from the metadata service.
     */
    private static final String DEFAULT_AWS_SUBDOMAIN = "YOUR_AWS_ENDPOINT_SUBDOMAIN";
    private static final String DEFAULT_AWS_REGION = "us-west-2";
    /**
     * Child indexes of the ViewFlipper in layout order, passed to setPage.
     */
    private static final int VIEW_SWITCHER_PAGE_BUTTON_SCAN = 0;
    private static final int VIEW_SWITCHER_PAGE_BUTTON_CONFIGURE = 1;
    private static final int VIEW_SWITCHER_PAGE_BUTTON_LIST = 2;

    private MetadataClient metadataClient;
    private RxLocationManager mRxLocationManager;
    private RxBleManager mRxBleManager;
    private RxBleClient mRxBleClient;
    /**
     * DSNs from the "dsns" intent extra. When null or empty, onCreate shows a warning, and
     * onResume and onStop return early because the managers and executors were never created.
     */
    private ArrayList<String> dsns;
    /**
     * BLE names of buttons not yet configured. The scan filter reads this set live, so a name
     * removed after a reported status is skipped by any later scan started from onResume.
     */
    private HashSet<String> remainingBleEndpoints;
    /**
     * Maps a button's BLE name to its row in deviceSetupAdapter. Row i belongs to dsns.get(i).
     */
    private Map<String, Integer> endpointNameToIndexMap;

    private String awsEndpointSubdomain = DEFAULT_AWS_SUBDOMAIN;
    private String awsEndpointRegion = DEFAULT_AWS_REGION;
    /**
     * Recreated on each onResume because onStop shuts both down. Each has one thread, so connects
     * run one at a time and saves run one at a time.
     */
    private ExecutorService connectThreadPoolExecutor;
    private ExecutorService configureThreadPoolExecutor;
    /**
     * Null until getRegulatoryRegion succeeds. It is kept across onResume, so after one success
     * the location lookup is not repeated by this instance.
     */
    private String regulatoryRegion;

    /**
     * Set by the text watchers. Confirm is enabled only when both are true.
     */
    private boolean isSsidValid;
    private boolean isPwdValid;

    private SharedPreferences sharedPreferences;
    private BluetoothAdapter bleAdapter;

    /**
     * ConfigureTarget value from the intent. TARGET_OTA skips scanning, and TARGET_CLAIM changes
     * where nextActivity goes.
     */
    private String target;
    /**
     * Stays true until the Wi-Fi list of the first connected button is shown, or until settings are
     * confirmed with no button connected. Until then a scanned endpoint takes the list-and-ask path
     * rather than the direct save.
     */
    private boolean isFirst;
    Toolbar toolbar;
    ViewFlipper flipper;
    TextView tvHoldButtonHeader;
    TextView tvButtonConnectionStatus;
    AutoCompleteTextView tvWifiSsid;
    TextView tvWifiPassword;
    RecyclerView recyclerView;
    Button backHome;
    Button btnConfirm;
    TextInputLayout tilSsid;
    TextInputLayout tilPassword;
    private DeviceSetupAdapter deviceSetupAdapter;

    /**
     * Null until onConfirmClick. Once it is set, each later button found is sent these settings
     * directly, and onResume no longer switches back to the scan page.
     */
    private WifiConfiguration wifiConfiguration;
    /**
     * Drives the scan valve: false holds the endpoints found while the first button is being set
     * up, and true lets them through again.
     */
    private io.reactivex.processors.PublishProcessor<Boolean> scanFlowControl = io.reactivex.processors.PublishProcessor.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_ble_configure);
        butterknife.ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        dsns = getIntent().getStringArrayListExtra("dsns");

        // Without DSNs nothing else is set up. The warning's only button finishes the activity.
        if (null == dsns || dsns.isEmpty()) {
            AwsLog.e(TAG, "Invalid dsns");
            showInvalidDsnWarning();
        } else {

            // onStop turns the adapter off only while this is false. onResume sets it to false when
            // Bluetooth was off and had to be requested.
            savedBleEnabled = true;

            mRxLocationManager = new RxLocationManager(this);
            mRxBleManager = new RxBleManager(this);

            isFirst = true;

            tvButtonConnectionStatus.setText(R.string.activity_configure_wifi_scanning_button);
            sharedPreferences = OneClickApplication.getSharedPreferences();
            tvWifiSsid.setText(sharedPreferences.getString(SHARED_PREFERENCES_WIFI_SSID_KEY, ""));
            tvWifiSsid.setThreshold(255); // prevent use as autocomplete
            tvWifiPassword.setText("");
            // The two setText calls above already ran the watchers attached by ButterKnife.bind,
            // which set the error hints and Confirm's enabled state from the restored text. These
            // lines reset only the flags, and the next edit recomputes them.
            isSsidValid = false;
            isPwdValid = false;

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);


            deviceSetupAdapter = new DeviceSetupAdapter(this, R.layout.layout_device_setup_item);

            recyclerView.setItemAnimator(new DefaultItemAnimator());

            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(deviceSetupAdapter);

            target = getIntent().getStringExtra(ConfigureTarget.TARGET_INTENT_KEY);
            endpointNameToIndexMap = new HashMap<>();
            remainingBleEndpoints = new HashSet<>();
            // Each DSN gives one row keyed by its BLE name from Utils.getButtonBleSsid. Two DSNs
            // with the same BLE name would share one set entry, and the map would keep the later
            // index.
            for (int i = 0; i < dsns.size(); i++) {
                remainingBleEndpoints.add(Utils.getButtonBleSsid(dsns.get(i)));
                endpointNameToIndexMap.put(Utils.getButtonBleSsid(dsns.get(i)), i);
                DeviceSetupItem item = new DeviceSetupItem();
                item.setDsn(dsns.get(i));
                item.setType(Utils.getDeviceName(dsns.get(i)));
                item.setIndicator(R.drawable.grey_indicator);
                // OTA rows start with the update prompt and otaNeeded set to true; all other rows
                // start with the plain button text.
                if (ConfigureTarget.TARGET_OTA.equals(target)) {
                    item.setStatus(getString(R.string.activity_batch_ble_configure_start_update));
                    item.setOtaNeeded(true);
                } else {
                    item.setStatus(getString(R.string.activity_batch_ble_configure_button_item));
                    item.setOtaNeeded(false);
                }
                deviceSetupAdapter.add(item);
            }
            deviceSetupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null == dsns || dsns.isEmpty()) {
            return;
        }
        // Fetched again on every resume. The values arrive asynchronously, and saveSettings uses
        // whatever is stored when it runs.
        loadMetadata();
        connectThreadPoolExecutor = Executors.newSingleThreadExecutor();
        configureThreadPoolExecutor = Executors.newFixedThreadPool(1);
        // For OTA, only the list page is shown and Confirm is enabled. No Bluetooth, permission or
        // scan work is done here.
        if (ConfigureTarget.TARGET_OTA.equals(target)) {
            btnConfirm.setEnabled(true);
            tvHoldButtonHeader.setText(R.string.title_select_for_update);
            setPage(VIEW_SWITCHER_PAGE_BUTTON_LIST);
        } else {
            // getBleAdapter has already shown the unavailable dialog when it returns null.
            if (getBleAdapter() == null) {
                return;
            }
            // Each missing prerequisite starts one request and stops here. The answer comes back
            // through onActivityResult or onRequestPermissionsResult, and the checks run again on
            // the next onResume.
            if (!getBleAdapter().isEnabled()) {
                savedBleEnabled = false;
                tryEnableBluetooth(this);
            } else if (!checkAccessFineLocationPermissions()) {
                requestAccessFineLocationPermissions();
            } else {
                // When settings were already confirmed, the list page stays in front after
                // returning to the activity.
                if (wifiConfiguration == null) {
                    setPage(VIEW_SWITCHER_PAGE_BUTTON_SCAN);
                }
                // With a cached region the scan starts at once; otherwise getRegulatoryRegion
                // starts it once the region is known.
                if (regulatoryRegion != null) {
                    startScan();
                } else {
                    getRegulatoryRegion();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful result needs no action here. onResume runs after it, repeats the checks and
        // now passes this step.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode != RESULT_OK) {
                AwsLog.d(TAG, "Bluetooth not enabled. Stop!");
                finish();
            }
        } else if (requestCode == REQUEST_ENABLE_LOCATION_SERVICE) {
            if (resultCode != RESULT_OK) {
                AwsLog.d(TAG, "Location service not enabled. Stop!");
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // These first steps also run without DSNs, where the warning dialog may be the only thing
        // open.
        dismiss(mDialog);
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (mRxBleClient != null) {
            mRxBleClient.close();
        }
        if (null == dsns || dsns.isEmpty()) {
            return;
        }
        mRxLocationManager.close();
        // clear, unlike dispose, disposes the contents but leaves the container usable for the
        // subscriptions the next onResume adds.
        mCompositeDisposable.clear();
        // shutdown lets queued work finish but accepts no new tasks. onResume creates fresh
        // executors.
        connectThreadPoolExecutor.shutdown();
        configureThreadPoolExecutor.shutdown();

        if (!savedBleEnabled && bleAdapter != null) {
            bleAdapter.disable();
        }
    }

    private boolean checkAccessFineLocationPermissions() {
        int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    private void requestAccessFineLocationPermissions() {
        AwsLog.w(TAG, "Location permission is not granted. Requesting permission");

        // This is true when the user denied the permission before without choosing not to be asked
        // again. In that case an explanation dialog comes before the system prompt.
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_FINE_LOCATION);

        if (shouldProvideRationale) {
            AwsLog.d(TAG, "Displaying permission rationale to provide additional context.");

            requestLocationPermissionDialog();
        } else {
            AwsLog.d(TAG, "Requesting permission");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSION_ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        AwsLog.d(TAG, "onRequestPermissionResult: " + Arrays.toString(grantResults));
        // A grant needs no action here. The checks in onResume carry on when it next runs.
        if (requestCode == REQUEST_PERMISSION_ACCESS_FINE_LOCATION) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // permission refused or cancelled
                finishActivityWithDialog(R.string.dialog_ble_configure_no_location_permission);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void requestLocationPermissionDialog() {
        dismiss(mDialog);
        // The dialog cannot be cancelled, so the only way on is OK, which opens the system
        // permission prompt.
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_alert_title)
                .setMessage(R.string.permission_rationale)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                REQUEST_PERMISSION_ACCESS_FINE_LOCATION))
                .setCancelable(false)
                .create();
        showDialog(mDialog);
    }

    /**
     * Each dialog helper dismisses the current dialog before replacing mDialog, so no earlier
     * dialog is left showing without a reference. This one has only an exit button, which finishes
     * the activity.
     */
    private void finishActivityWithDialog(int messageRes) {
        dismiss(mDialog);
        String message = getString(messageRes);
        mDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_ble_configure_exit, (dialog, which) ->
                        finish())
                .setCancelable(false)
                .create();
        showDialog(mDialog);
    }

    /**
     * The system asks the user to turn Bluetooth on. The answer arrives in onActivityResult under
     * REQUEST_ENABLE_BT.
     */
    private void tryEnableBluetooth(Activity activity) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(intent, REQUEST_ENABLE_BT);
    }

    /**
     * Builds the scan pipeline. Only endpoints whose name is still in remainingBleEndpoints pass,
     * and the stream completes after dsns.size() distinct matches. For example, with three DSNs,
     * take(3) ends the scan after the third match even if one of those buttons fails. Items are
     * requested one at a time, and each handler below ends with request(1), so the next endpoint
     * is handled only after the previous one's work has finished.
     */
    private void startScan() {
        AwsLog.i(TAG, "Scanning for Bluetooth Endpoint");
        tvButtonConnectionStatus.setText(R.string.activity_configure_wifi_scanning_button);

        mDisposable =
                mRxBleManager.scanEndpoints()
                        .filter(new io.reactivex.functions.Predicate<Endpoint>() {
                            @Override
                            public boolean test(Endpoint endpoint) throws Exception {
                                // Compared against the BLE names that onCreate derived from the
                                // DSNs.
                                return remainingBleEndpoints.contains(endpoint.name);
                            }
                        })
                        .distinct()
                        .take(dsns.size())
                        .compose(hu.akarnokd.rxjava2.operators.FlowableTransformers.valve(scanFlowControl, true))
                        // A buffer of one, so the closed valve holds the buttons found meanwhile.
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread(), false, 1)
                        .subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<Endpoint>() {
                            @Override
                            public void onStart() {
                                // Only one item is requested up front. Later requests come from
                                // the per-endpoint handlers.
                                request(1);
                            }

                            @Override
                            public void onNext(Endpoint endpoint) {
                                AwsLog.i(TAG, "Scanned Endpoint found: " + endpoint.name);

                                // The row turns blue before any connection attempt. A failure
                                // recolours it from connectButtonBle or saveSettings.
                                updateItemStatus(endpoint, getString(R.string.activity_batch_ble_configure_connecting), R.drawable.blue_indicator);

                                // For the first button the valve is closed, so no other button is
                                // handled until the user confirms the Wi-Fi settings.
                                // onConfirmClick opens the valve again.
                                if (isFirst) {
                                    scanFlowControl.onNext(false);
                                    tvButtonConnectionStatus.setText(getString(R.string
                                                    .activity_configure_wifi_connecting, endpoint.name));
                                    mDisposable = connectButtonBle(endpoint)
                                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                            .flatMap(new io.reactivex.functions.Function<RxBleClient, MaybeSource<List<String>>>() {
                                                @Override
                                                public MaybeSource<List<String>> apply(RxBleClient rxBleClient) throws
                                                        Exception {
                                                    // Kept so that onConfirmClick saves the settings
                                                    // through this same connection.
                                                    mRxBleClient = rxBleClient;
                                                    return listWifi(rxBleClient);
                                                }
                                            })
                                            .subscribe(new io.reactivex.functions.Consumer<List<String>>() {
                                                @Override
                                                public void accept(List<String> ssidList) throws Exception {
                                                    // The visible networks become the SSID dropdown
                                                    // entries, opened with the dropdown button.
                                                    tvWifiSsid.setAdapter(new ArrayAdapter<>(
                                                            BatchBleConfigureActivity.this,
                                                            android.R.layout.simple_dropdown_item_1line,
                                                            ssidList));
                                                    setPage(VIEW_SWITCHER_PAGE_BUTTON_CONFIGURE);
                                                    // isFirst is cleared here when the list arrives,
                                                    // or in onConfirmClick when no button connected.
                                                    // After a failed listing, the next endpoint found
                                                    // goes through the listing path again.
                                                    isFirst = false;
                                                    // This only readies the next item. Because the valve
                                                    // is still closed, that item arrives after
                                                    // onConfirmClick.
                                                    request(1);
                                                }
                                            }, new io.reactivex.functions.Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    AwsLog.e(TAG, "Failed list wifi", throwable);
                                                    // A failed connect or listing still opens the
                                                    // configure page, so the SSID can be typed by hand.
                                                    // isFirst stays true in this case.
                                                    setPage(VIEW_SWITCHER_PAGE_BUTTON_CONFIGURE);
                                                    request(1);
                                                }
                                            }, new io.reactivex.functions.Action() {
                                                @Override
                                                public void run() throws Exception {
                                                    // If the chain completes without a list, the valve
                                                    // reopens and isFirst stays true, so the next
                                                    // endpoint found takes this path again.
                                                    scanFlowControl.onNext(true);

                                                    request(1);
                                                }
                                            });
                                } else {
                                    // Later buttons skip the page flow: the app connects, sends
                                    // the stored wifiConfiguration, then colours the row.
                                    mDisposable = connectButtonBle(endpoint)
                                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                            .flatMap(new io.reactivex.functions.Function<RxBleClient, MaybeSource<Pair<Endpoint, ButtonStatus>>>() {
                                                @Override
                                                public MaybeSource<Pair<Endpoint, ButtonStatus>> apply(RxBleClient rxBleClient) throws Exception {
                                                    mRxBleClient = rxBleClient;
                                                    return saveSettings(rxBleClient, wifiConfiguration);
                                                }
                                            })
                                            .subscribe(new io.reactivex.functions.Consumer<Pair<Endpoint, ButtonStatus>>() {
                                                @Override
                                                public void accept(Pair<Endpoint, ButtonStatus> ret) throws Exception {
                                                    AwsLog.d(TAG, "Provisioned " + ret.first +
                                                            " result " + getConnectionMessage(ret.second));
                                                    // Success is decided by comparing the message text
                                                    // with the success string. It therefore matches
                                                    // exactly the status that getConnectionMessage maps
                                                    // to that text.
                                                    if (getConnectionMessage(ret.second).equals(getString(R.string.activity_bath_ble_configure_button_aws_iot_success))) {
                                                        updateItemStatus(ret.first, getConnectionMessage(ret.second), R.drawable.green_indicator);
                                                    } else {
                                                        updateItemStatus(ret.first, getConnectionMessage(ret.second), R.drawable.red_indicator);
                                                    }
                                                    // Removed after any reported status, green or red.
                                                    // After a thrown error the name stays in the set.
                                                    remainingBleEndpoints.remove(ret.first.name);
                                                    request(1);
                                                }
                                            }, new io.reactivex.functions.Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    AwsLog.e(TAG, "Failed to connect", throwable);
                                                    request(1);
                                                }
                                            }, new io.reactivex.functions.Action() {
                                                @Override
                                                public void run() throws Exception {
                                                    request(1);
                                                }
                                            });

                                }
                                // mDisposable now holds this button's chain. The scan subscription
                                // itself is still reachable through mCompositeDisposable.
                                mCompositeDisposable.add(mDisposable);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A scan error ends the subscription. Nothing restarts it until
                                // startScan is called again from onResume or the region callback.
                                AwsLog.e(TAG, "Failed to scan", e);
                            }

                            @Override
                            public void onComplete() {
                                AwsLog.e(TAG, "Complete");
                            }
                        });
        mCompositeDisposable.add(mDisposable);
    }


    /**
     * Asks before leaving. Yes goes on to nextActivity, and No only closes the dialog.
     */
    public void onBackHomeClick(View view) {
        dismiss(mDialog);

        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_batch_ble_configure_finish_dialog_title)
                .setMessage(R.string.dialog_batch_ble_configure_finish_dialog_message)
                .setPositiveButton(R.string.dialog_batch_ble_configure_finish_dialog_message_yes, (dialog, which) ->
                        nextActivity())
                .setNegativeButton(R.string.dialog_batch_ble_configure_finish_dialog_message_no, null)
                .setCancelable(false)
                .create();
        showDialog(mDialog);
    }

    private void notifyEnableBtnConfirm() {
        ////Should decide on enable btn_confirm

        boolean enable= isSsidValid && isPwdValid;

        btnConfirm.setEnabled(enable);

    }

    public void onWifiSsidClick(View view) {
        tvWifiSsid.showDropDown();}

    /**
     * An SSID must have 1 to 32 characters, counted as UTF-16 chars rather than bytes. For
     * example, a 33-character name shows the error and leaves Confirm disabled.
     */
    public void afterSSIDChanged(Editable s) {
        if (s.toString().isEmpty() || s.toString().length() > 32) {
            tilSsid.setErrorEnabled(true);
            tilSsid.setError(getString(R.string.activity_configure_wifi_error_invalid_wifi));
            isSsidValid = false;

        } else {
            tilSsid.setErrorEnabled(false);
            isSsidValid = true;

        }
        notifyEnableBtnConfirm();
    }

    /**
     * An empty password is accepted and leads onConfirmClick to the one-argument
     * WifiConfiguration.create. Only more than 63 characters is rejected.
     */
    public void afterPwdChanged(Editable s) {
        if (s.toString().length() > 63) {
            tilPassword.setErrorEnabled(true);
            tilPassword.setError(getString(R.string.activity_configure_wifi_error_invalid_password));
            isPwdValid = false;
        } else {
            tilPassword.setErrorEnabled(false);
            isPwdValid = true;

        }
        notifyEnableBtnConfirm();
    }


    /**
     * Builds the Wi-Fi configuration from the fields and saves it to the first connected button.
     * When no button is connected, it instead releases the scan so that later buttons receive the
     * configuration.
     */
    public void onConfirmClick(View view) {
        String ssid;
        String pwd;
        String ssidWithQuotes;
        String pwdWithQuotes;

        ssid = tvWifiSsid.getText().toString();
        // Both values are wrapped in double quotes, so MyNet becomes "MyNet" with the quotes as
        // part of the string. The preference keeps the unquoted SSID.
        ssidWithQuotes = "\"" + ssid + "\"";
        sharedPreferences.edit().putString(SHARED_PREFERENCES_WIFI_SSID_KEY, ssid).apply();

        pwd = tvWifiPassword.getText().toString();
        pwdWithQuotes = "\"" + pwd + "\"";

        // An empty password selects the SSID-only create. Otherwise the quoted password is passed
        // along with the other arguments.
        if (pwd.isEmpty()) {
            wifiConfiguration = WifiConfiguration.create(ssidWithQuotes);
        } else {
            wifiConfiguration = WifiConfiguration.create(ssidWithQuotes, pwdWithQuotes, 0, false);
        }
        // The list page is shown at once, and the rows then report each button's progress.
        setPage(VIEW_SWITCHER_PAGE_BUTTON_LIST);
        if (mRxBleClient == null) {
            // The first button could not be connected: the buttons found next get these settings.
            isFirst = false;
            backHome.setEnabled(true);
            scanFlowControl.onNext(true);
            return;
        }
        mDisposable = saveSettings(mRxBleClient, wifiConfiguration)
                .subscribe(new io.reactivex.functions.Consumer<Pair<Endpoint, ButtonStatus>>() {
                    @Override
                    public void accept(Pair<Endpoint, ButtonStatus> ret) throws Exception {
                        AwsLog.i(TAG, "Configuration result: " + ret.second);
                        String connectMsg = getConnectionMessage(ret.second);
                        // The connect-failure case compares the negated status, the same way
                        // getConnectionMessage does. Such a button is shown grey with the
                        // update-needed text and flagged otaNeeded instead of being marked red.
                        if (ret.second.getStatus() == ButtonStatus.AWS_IOT_SUCCESS) {
                            updateItemStatus(ret.first, connectMsg, R.drawable.green_indicator);
                        } else if (ButtonStatus.AWS_IOT_CONNECT_FAIL == -ret.second.getStatus()) {
                            updateItemStatus(ret.first, getString(R.string.activity_batch_ble_configure_fail_ota_needed), R.drawable.grey_indicator);
                            updateItemOtaNeeded(ret.first, true);
                        } else {
                            updateItemStatus(ret.first, connectMsg, R.drawable.red_indicator);
                        }
                        // Only after a status is reported is Back enabled and the valve opened.
                        // Since isFirst is already false, every endpoint released from now on
                        // takes the direct-save path.
                        remainingBleEndpoints.remove(ret.first.name);
                        backHome.setEnabled(true);
                        mRxBleClient.close();
                        scanFlowControl.onNext(true);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AwsLog.e(TAG, "Failed to save settings", throwable);
                        // On failure the client is closed and the scan resumes. backHome is not
                        // enabled here, and the button stays in remainingBleEndpoints.
                        mRxBleClient.close();
                        scanFlowControl.onNext(true);
                    }
                });
        mCompositeDisposable.add(mDisposable);
    }

    /**
     * Connects on the single connect thread and returns the client as a Maybe. On failure the row
     * is marked red before the error reaches the caller.
     */
    private Maybe<RxBleClient> connectButtonBle(Endpoint endpoint) {
        AwsLog.i(TAG, "Connecting to the Endpoint");

        return mRxBleManager.connect(endpoint)
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(connectThreadPoolExecutor))
                .toMaybe()
                .doOnError(new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AwsLog.e(TAG, "Failed to connect: " + endpoint.name, throwable);
                        updateItemStatus(endpoint, getString(R.string.activity_batch_ble_configure_fail_to_connect), R.drawable.red_indicator);
                    }
                })
                .hide();
    }

    /**
     * Raises the MTU and the connection priority, then collects the SSIDs the button can see, with
     * their quotes stripped by NetworkUtils.unquote.
     */
    private Maybe<List<String>> listWifi(RxBleClient rxBleClient) {
        AwsLog.i(TAG, "Called List Wifi task");
        return rxBleClient.updateMtu(155)
                .andThen(rxBleClient.updateConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH))
                .andThen(rxBleClient.getVisibleNetworks())
                .map(new io.reactivex.functions.Function<EndpointData, String>() {
                    @Override
                    public String apply(EndpointData endpointData) throws Exception {
                        return NetworkUtils.unquote(endpointData.getSsid());
                    }
                })
                .toList()
                .retry(2L) // retry twice
                .timeout(10, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .toMaybe();
    }

    /**
     * Finds the regulatory region from the device location, and starts the scan once the region is
     * known.
     */
    private void getRegulatoryRegion() {
        mDisposable =
                mRxLocationManager.initialize()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .andThen(mRxLocationManager.checkLocationSettings())
                        .andThen(mRxLocationManager.getLocationUpdates(5000))
                        .doFinally(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                AwsLog.i(TAG, "close location manager");
                                mRxLocationManager.close();
                            }
                        })
                        .flatMapMaybe(new io.reactivex.functions.Function<Location, MaybeSource<Address>>() {
                            @Override
                            public MaybeSource<Address> apply(Location location) throws Exception {
                                AwsLog.d(TAG, "location: " + location);
                                return mRxLocationManager.fromLocation(location);
                            }
                        })
                        .retry(2L, new io.reactivex.functions.Predicate<Throwable>() {
                            @Override
                            public boolean test(Throwable throwable) throws Exception {
                                return throwable instanceof IOException;
                            }
                        })
                        .map(new io.reactivex.functions.Function<Address, String>() {
                            @Override
                            public String apply(Address address) throws Exception {
                                return mRxLocationManager.getRegulatoryRegion(address);
                            }
                        })
                        .timeout(15, TimeUnit.SECONDS)
                        .firstElement()
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer<String>() {
                            @Override
                            public void accept(String region) throws Exception {
                                AwsLog.d(TAG, "regulatoryRegion: " + region);
                                regulatoryRegion = region;
                                startScan();
                                Toast.makeText(BatchBleConfigureActivity.this, getString(R.string
                                        .activity_bath_ble_configure_regulatory_region_toast, region), Toast.LENGTH_SHORT).show();
                            }
                        }, new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                AwsLog.e(TAG, "Failed to detect location", throwable);
                                // A location-settings problem the user can resolve opens the
                                // system resolution, whose answer comes back under
                                // REQUEST_ENABLE_LOCATION_SERVICE. After an OK, onResume finds the
                                // region still null and calls this method again.
                                if (throwable instanceof GoogleLocationException) {
                                    GoogleLocationException ex = (GoogleLocationException) throwable;
                                    if (ex.hasResolution()) {
                                        ex.startResolutionForResult(BatchBleConfigureActivity.this, REQUEST_ENABLE_LOCATION_SERVICE);
                                        return;
                                    }
                                } else if (throwable instanceof TimeoutException) {
                                    showRetryGetRegulatoryRegion();
                                    return;
                                }
                                // Any other error, including a GoogleLocationException without a
                                // resolution, ends with the exit dialog.
                                finishActivityWithDialog(R.string.dialog_ble_configure_failed_get_location);
                            }
                        });
        mCompositeDisposable.add(mDisposable);
    }

    /**
     * Retry runs getRegulatoryRegion again, and Exit finishes the activity.
     */
    private void showRetryGetRegulatoryRegion() {
        dismiss(mDialog);
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_ble_configure_title_retry)
                .setMessage(R.string.dialog_ble_configure_failed_get_location)
                .setPositiveButton(R.string.dialog_ble_configure_retry, (dialog, which) ->
                        getRegulatoryRegion())
                .setNegativeButton(R.string.dialog_ble_configure_exit, (dialog, which) ->
                        finish())
                .setCancelable(false)
                .create();
        showDialog(mDialog);
    }

    private void showBleUnavailableDialog() {
        dismiss(mDialog);
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_alert_title)
                .setMessage(R.string.activity_batch_ble_configure_activity_ble_unavailable_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        finish())
                .setCancelable(false)
                .create();
        showDialog(mDialog);
    }

    private void showInvalidDsnWarning() {
        dismiss(mDialog);
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_batch_ble_config_invalid_dsn_title)
                .setMessage(R.string.dialog_batch_ble_config_invalid_dsn_message)
                .setPositiveButton(R.string.dialog_batch_ble_config_invalid_dsn_positivie_button, (dialog, which) ->
                        finish())
                .setCancelable(false)
                .create();
        showDialog(mDialog);
    }


    /**
     * Returns an empty message for the OTA target and the configuration cancel warning for any
     * other target.
     */
    @Override
    protected String getCancelMessage() {
        return ConfigureTarget.TARGET_OTA.equals(target) ? "" : getString(R.string.activity_bath_ble_configure_cancel_message);
    }


    /**
     * Changes the flipper only when the page differs, so repeated calls from onResume and the scan
     * callbacks leave the current page as it is.
     */
    private void setPage(int page) {
        if (flipper.getDisplayedChild() != page) {
            flipper.setDisplayedChild(page);
        }
    }

    /**
     * Caches the adapter after the first success. While none is available, each call shows the
     * unavailable dialog again and returns null.
     */
    private BluetoothAdapter getBleAdapter() {
        if (bleAdapter == null) {
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null && bluetoothManager.getAdapter() != null) {
                bleAdapter = bluetoothManager.getAdapter();
            } else {
                showBleUnavailableDialog();
            }
        }
        return bleAdapter;
    }

    /**
     * Fetches the endpoint region and subdomain on an IO thread and stores them on the main
     * thread. On failure the earlier values, at first the defaults, stay in use.
     */
    private void loadMetadata() {
        if (metadataClient == null) {
            metadataClient = OneClickApplication.getMetadataClient();
        }

        mCompositeDisposable.add(metadataClient.getMetadata()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Metadata>() {
                    @Override
                    public void accept(Metadata metadata) throws Exception {
                        awsEndpointRegion = metadata.getEndpointMetadata().getEndpointRegion();
                        awsEndpointSubdomain = metadata.getEndpointMetadata().getEndpointSubdomain();
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AwsLog.e(TAG, "Unable to load endpoint metadata", throwable);
                    }
                }));
    }

    /**
     * Sends, in order, the endpoint prefix, endpoint region, regulatory region and Wi-Fi network,
     * then reads the button's transaction status, all on the configure thread. The 10-second
     * timeout covers the whole sequence.
     */
    private Maybe<Pair<Endpoint, ButtonStatus>> saveSettings(final RxBleClient rxBleClient,
                                                         WifiConfiguration wifiConfiguration) {
        AwsLog.i(TAG, "Saving settings: " + rxBleClient.getProvisioningEndpoint());
        // regulatoryRegion is set by this point, because startScan, the only route here, runs only
        // after the region is known.
        return rxBleClient.setAwsEndpointPrefix(awsEndpointSubdomain)
                .andThen(rxBleClient.setAwsEndpointRegion(awsEndpointRegion))
                .andThen(rxBleClient.setRegulatoryRegion(regulatoryRegion))
                .andThen(rxBleClient.saveWifiNetwork(wifiConfiguration))
                .andThen(rxBleClient.getButtonTransactionStatus())
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(configureThreadPoolExecutor))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .timeout(10, TimeUnit.SECONDS)
                .toMaybe()
                .map(new io.reactivex.functions.Function<ButtonStatus, Pair<Endpoint, ButtonStatus>>() {
                    @Override
                    public Pair<Endpoint, ButtonStatus> apply(ButtonStatus buttonStatus) throws Exception {
                        Pair<Endpoint, ButtonStatus> pair;
                        // The endpoint comes from the client, so the pair names the button that
                        // answered. The client is closed as soon as the status has been read.
                        pair = new Pair<>(rxBleClient.getProvisioningEndpoint(), buttonStatus);
                        rxBleClient.close();
                        return pair;
                    }
                })
                .hide().doOnError(new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AwsLog.e(TAG, "Failed to save settings: " + rxBleClient.getProvisioningEndpoint(), throwable);
                        updateItemStatus(rxBleClient.getProvisioningEndpoint(), getString(R.string.activity_batch_ble_configure_fail_to_configure), R.drawable.red_indicator);
                        rxBleClient.close();
                    }
                });
    }


    /**
     * Maps the negated status to a message, so a status arriving as -X selects case X. A status
     * that matches no case gets the generic configuration-failure text.
     */
    private String getConnectionMessage(ButtonStatus buttonStatus) {
        String result;
        switch (-buttonStatus.getStatus()) {
            case ButtonStatus.NOT_CONFIGURED:
                result = getString(R.string.activity_bath_ble_configure_button_not_configured);
                break;
            case ButtonStatus.DEREGISTERED:
                result = getString(R.string.activity_bath_ble_configure_button_deregistered);
                break;
            case ButtonStatus.WIFI_ERROR:
                result = getString(R.string.activity_bath_ble_configure_button_wifi_error);
                break;
            case ButtonStatus.DHCP_FAIL:
                result = getString(R.string.activity_bath_ble_configure_button_dhcp_fail);
                break;
            case ButtonStatus.DNS_FAIL:
                result = getString(R.string.activity_bath_ble_configure_button_dns_fail);
                break;
            case ButtonStatus.AWS_IOT_CONNECT_FAIL:
                result = getString(R.string.activity_bath_ble_configure_button_aws_iot_connect_failt);
                break;
            case ButtonStatus.AWS_IOT_HTTP_UNKNOWN_ERROR:
                result = getString(R.string.activity_bath_ble_configure_button_aws_iot_http_unknown_error);
                break;
            case ButtonStatus.AWS_IOT_NETWORKING_ERROR:
                result = getString(R.string.activity_bath_ble_configure_button_aws_iot_networking_error);
                break;
            case ButtonStatus.AWS_IOT_HTTP_4XX_ERROR:
                result = getString(R.string.activity_bath_ble_configure_button_aws_iot_4xx_error);
                break;
            case ButtonStatus.AWS_IOT_SUCCESS:
                result = getString(R.string.activity_bath_ble_configure_button_aws_iot_success);
                break;
            case ButtonStatus.FATAL_INTERNAL_ERROR:
                result = getString(R.string.activity_bath_ble_configure_button_fatal_internal_error);
                break;
            default:
                result = getString(R.string.activity_bath_ble_configure_button_button_configuration_fail);
        }

        return result;
    }

    /**
     * The claim flow goes to ClickBeforeClaimActivity and passes the full list from the allDevices
     * extra on as dsns. Otherwise it goes to the main screen when signed in, else to the welcome
     * screen. FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing instance of the
     * target.
     */
    private void nextActivity() {
        if (ConfigureTarget.TARGET_CLAIM.equals(target)) {
            ArrayList<String> dsns = getIntent().getStringArrayListExtra("allDevices");
            Intent intent = new Intent(this, ClickBeforeClaimActivity.class);
            intent.putExtra(ConfigureTarget.TARGET_INTENT_KEY, target);
            intent.putStringArrayListExtra("dsns", dsns);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (OneClickApplication.isSignedIn()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Finds the row by BLE name and redraws it. The Integer from the map is unboxed, so a name not
     * in endpointNameToIndexMap throws NullPointerException. Scanned endpoints pass the
     * remainingBleEndpoints filter, whose names come from the same loop as the map keys.
     */
    private void updateItemStatus(Endpoint endpoint, final String statusInString, int drawableIndicator) {
        final int index = endpointNameToIndexMap.get(endpoint.name);
        deviceSetupAdapter.getItem(index).setStatus(statusInString);
        deviceSetupAdapter.getItem(index).setIndicator(drawableIndicator);
        deviceSetupAdapter.notifyItemChanged(index);
    }

    /**
     * Same as the version above, with the BLE name derived from a DSN by Utils.getButtonBleSsid,
     * the same key that onCreate used.
     */
    private void updateItemStatus(String dsn, final String statusInString, int drawableIndicator) {
        final int index = endpointNameToIndexMap.get(Utils.getButtonBleSsid(dsn));
        deviceSetupAdapter.getItem(index).setStatus(statusInString);
        deviceSetupAdapter.getItem(index).setIndicator(drawableIndicator);
        deviceSetupAdapter.notifyItemChanged(index);
    }

    /**
     * Sets the flag without calling notifyItemChanged. In onConfirmClick, the updateItemStatus
     * call just before it has already redrawn the row.
     */
    private void updateItemOtaNeeded(Endpoint endpoint, final boolean isOtaNeeded) {
        final int index = endpointNameToIndexMap.get(endpoint.name);
        deviceSetupAdapter.getItem(index).setOtaNeeded(isOtaNeeded);
    }

    /**
     * DSN variant, keyed the same way as updateItemStatus(String, ...).
     */
    private void updateItemOtaNeeded(String dsn, final boolean isOtaNeeded) {
        final int index = endpointNameToIndexMap.get(Utils.getButtonBleSsid(dsn));
        deviceSetupAdapter.getItem(index).setOtaNeeded(isOtaNeeded);
    }

}
