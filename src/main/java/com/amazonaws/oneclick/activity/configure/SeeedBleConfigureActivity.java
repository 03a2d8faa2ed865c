/*
 * Configures a batch of BLE buttons to join one Wi-Fi network; the buttons are listed by DSN in
 * the launching intent. onResume works through a chain of preconditions: an adapter that exists
 * and is on, the fine-location permission, and a regulatory region taken from the device location.
 * startScan then finds the first remaining button, and the networks that button can see fill the
 * SSID suggestions. Confirming starts one scan per remaining button through saveNext, and
 * saveSettings writes the credentials to each button and shows the result in its list row.
 * remainingBleEndpoints, pickedBleEndpoints and endpointNameToIndexMap are the state these steps
 * share.
 */
package com.amazonaws.oneclick.activity.configure;

import butterknife.ButterKnife;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Editable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import io.reactivex.functions.Function;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.CancelMenuActivity;
import com.amazonaws.oneclick.activity.WelcomeActivity;
import com.amazonaws.oneclick.activity.management.MainActivity;
import com.amazonaws.oneclick.adapter.DeviceSetupAdapter;
import com.amazonaws.oneclick.bluetooth.RxSeeedBleDevice;
import com.amazonaws.oneclick.bluetooth.RxSeeedBleManager;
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
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SeeedBleConfigureActivity extends CancelMenuActivity {
    private static final String TAG = "SeeedBleConfigure";

    private static final int REQUEST_PERMISSION_ACCESS_FINE_LOCATION = 34;

    /**
     * Child indices of flipper; they must match the order of the flipper's children in
     * activity_batch_ble_configure.
     */
    private static final int VIEW_SWITCHER_PAGE_BUTTON_SCAN = 0;
    private static final int VIEW_SWITCHER_PAGE_BUTTON_CONFIGURE = 1;
    private static final int VIEW_SWITCHER_PAGE_BUTTON_LIST = 2;

    /**
     * Request codes routed in onActivityResult; the two must differ so that each result reaches
     * its own branch.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_ENABLE_LOCATION_SERVICE = 2;

    /**
     * Key under which onConfirmClick stores the SSID, so that onCreate can prefill the field next
     * time.
     */
    private static final String SHARED_PREFERENCES_WIFI_SSID_KEY = "wifi_ssid";
    private SharedPreferences sharedPreferences;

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

    ImageView imgSeeedButton;

    /**
     * Maps each button's BLE name to its row in deviceSetupAdapter, filled in onCreate in DSN
     * order; updateItemStatus uses it to find the row.
     */
    private Map<String, Integer> endpointNameToIndexMap;

    private DeviceSetupAdapter deviceSetupAdapter;
    private ArrayList<String> dsns;
    /**
     * BLE names of buttons with no status read back yet. saveSettings removes a name only when the
     * button answers, so a button that failed stays here and a later confirm tries it again.
     */
    private HashSet<String> remainingBleEndpoints;
    /**
     * Names already taken by the scans of the last confirm, so each of its scans takes another
     * button.
     */
    private HashSet<String> pickedBleEndpoints = new HashSet<>();
    /**
     * Null until getRegulatoryRegion succeeds. startScan is only reached once it is set, which
     * matters because listWifi writes it to the button.
     */
    private String regulatoryRegion;
    private String target;

    private BluetoothAdapter bleAdapter;
    /**
     * True from onCreate and false once onResume finds Bluetooth off; onStop then turns off the
     * adapter that this screen asked the user to enable.
     */
    private boolean savedBleEnabled;
    /**
     * Created once in onResume, and only after the adapter is known to be on.
     */
    private RxSeeedBleManager mRxBleManager;
    private RxLocationManager mRxLocationManager;

    private boolean isFirst;

    private boolean checkAccessFineLocationPermissions() {
        int permissionState = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The dialog cannot be cancelled, so its one button is the only way out and it finishes the
     * activity; used for errors this screen cannot recover from.
     */
    private void finishActivityWithDialog(final int resID) {
        dismiss(mDialog);

        final String errMessage = getString(resID);
        mDialog = new AlertDialog.Builder(this)
                .setMessage(errMessage)
                .setPositiveButton(R.string.dialog_ble_configure_exit, (dialog, which) -> finish())
                .setCancelable(false)
                .create();

        showDialog(mDialog);
    }


    /**
     * Caches the adapter after the first success. While none is available it returns null and
     * shows the unavailable dialog on every call, so callers must check for null.
     */
    private BluetoothAdapter getBleAdapter() {
        if (bleAdapter == null) {
            BluetoothManager bleManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bleManager == null || bleManager.getAdapter() == null) {
                showBleUnavailableDialog();
            } else {
                bleAdapter = bleManager.getAdapter();
            }
        }
        return bleAdapter;
    }

    /**
     * Turns the device location into a regulatory region, then starts scanning. Locations from
     * getLocationUpdates are geocoded by fromLocation. An IOException resubscribes the chain from
     * initialize() up to two more times, firstElement keeps only the first region, and the whole
     * lookup must produce a region within 10 s or it fails with TimeoutException.
     */
    private void getRegulatoryRegion() {
        final io.reactivex.disposables.Disposable disposable = mRxLocationManager.initialize()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .andThen(mRxLocationManager.checkLocationSettings())
                .andThen(mRxLocationManager.getLocationUpdates(5000L))
                .doFinally(() -> {
                    // doFinally runs whenever the upstream ends, fails before a retry, or is
                    // disposed by firstElement, so the location manager is closed after every
                    // attempt.
                    AwsLog.i(TAG, "close location manager");
                    mRxLocationManager.close();
                })
                .flatMapMaybe((Function<Location, MaybeSource<android.location.Address>>) location -> {
                    AwsLog.d(TAG, "location: " + location);
                    return mRxLocationManager.fromLocation(location);
                })
                .retry(2L, e -> e instanceof IOException)
                .map(address -> mRxLocationManager.getRegulatoryRegion(address))
                .timeout(10L, TimeUnit.SECONDS)
                .firstElement()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(regulatoryRegion -> {
                    AwsLog.d(TAG, "regulatoryRegion: " + regulatoryRegion);
                    this.regulatoryRegion = regulatoryRegion;
                    // The region is stored before startScan because listWifi writes it to the
                    // button it connects to.
                    startScan();
                    Toast.makeText(SeeedBleConfigureActivity.this,
                            getString(R.string.activity_bath_ble_configure_regulatory_region_toast, regulatoryRegion),
                            Toast.LENGTH_SHORT).show();
                }, e -> {
                    AwsLog.e(TAG, "Failed to detect location", e);
                    // Three outcomes. A location-settings problem that has a resolution opens the
                    // system prompt, whose answer arrives in onActivityResult. A timeout offers a
                    // retry. Anything else, including a settings problem without a resolution,
                    // ends the screen with a dialog.
                    if (e instanceof GoogleLocationException) {
                        final GoogleLocationException locEx = (GoogleLocationException) e;
                        if (locEx.hasResolution()) {
                            locEx.startResolutionForResult(this, REQUEST_ENABLE_LOCATION_SERVICE);
                            return;
                        }
                    } else if (e instanceof TimeoutException) {
                        showRetryGetRegulatoryRegion();
                        return;
                    }
                    finishActivityWithDialog(R.string.dialog_ble_configure_failed_get_location);
                });
        mCompositeDisposable.add(disposable);
    }



    /**
     * Connects to one button, writes the regulatory region and reads the networks it can see.
     * connect emits connection states; takeUntil completes after the first STATE_CONNECTED, and
     * ignoreElements turns that into a completion, so the GATT steps start only once connected.
     * The MTU request of 155 matches saveSettings. Each attempt has 10 s, one failure of any kind
     * resubscribes once from connect, and disconnect runs when the final result or error is
     * delivered or the subscription is disposed.
     */
    private void listWifi(BluetoothDevice device) {
        AwsLog.d(TAG, "Called List Wifi task");
        RxSeeedBleDevice gatt = new RxSeeedBleDevice(this, device);

        final Single<java.util.List<String>> listWifi = gatt.connect()
                .takeUntil((io.reactivex.functions.Predicate<Integer>) state -> {
                    AwsLog.d(TAG, "state: " + state);
                    return state == BluetoothGatt.STATE_CONNECTED;
                })
                .ignoreElements()
                .andThen(gatt.discoverService())
                .andThen(gatt.updateMtu(155))
                .andThen(gatt.saveRegulatoryRegion(regulatoryRegion))
                .andThen(gatt.getVisibleNetwork())
                .timeout(10L, TimeUnit.SECONDS)
                .retry(1L)
                .doFinally(gatt::disconnect);

        final io.reactivex.disposables.Disposable disposable = listWifi
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    //Setup the autocomplete based wifi lookup
                    tvWifiSsid.setAdapter(
                            new ArrayAdapter<>(SeeedBleConfigureActivity.this, android.R.layout.simple_dropdown_item_1line, list));

                    // The Wi-Fi form is shown once suggestions are in place, whichever page
                    // onResume left showing.
                    setPage(VIEW_SWITCHER_PAGE_BUTTON_CONFIGURE);
                    isFirst = false;
                }, e -> {
                    // When both attempts fail, the screen goes back to the scan page and searches
                    // again instead of showing an error.
                    AwsLog.e(TAG, "Failed to list wifi", e);
                    setPage(VIEW_SWITCHER_PAGE_BUTTON_SCAN);
                    startScan();
                });
        mCompositeDisposable.add(disposable);
    }
    /**
     * Leaves the batch. The claim target goes to ClickBeforeClaimActivity, passing the intent's
     * allDevices list on under the key dsns. Any other target, including null, goes to
     * MainActivity when signed in and otherwise to WelcomeActivity. FLAG_ACTIVITY_CLEAR_TOP
     * removes the activities above the destination when it is already in the task.
     */
    private void nextActivity() {
        if (ConfigureTarget.TARGET_CLAIM.equals(target)) {
            ArrayList<String> allDevices = getIntent().getStringArrayListExtra("allDevices");
            Intent intent = new Intent(SeeedBleConfigureActivity.this, ClickBeforeClaimActivity.class);
            intent.putExtra(ConfigureTarget.TARGET_INTENT_KEY, target);
            intent.putStringArrayListExtra("dsns", allDevices);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            if (OneClickApplication.isSignedIn()) {
                final Intent mainActivity = new Intent(this, MainActivity.class);
                mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainActivity);
            } else {
                final Intent welcomeActivity = new Intent(this, WelcomeActivity.class);
                welcomeActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(welcomeActivity);
            }
        }
    }
    /**
     * Each watcher updates its own error flag before calling this, so both flags are current when
     * the button state is set.
     */
    private void notifyEnableBtnConfirm() {
        btnConfirm.setEnabled(!tilPassword.isErrorEnabled() && !tilSsid.isErrorEnabled());
    }

    /**
     * If Android reports that the user declined before, a rationale dialog comes first and its OK
     * button makes the same request; otherwise the system prompt opens directly. Either way the
     * answer arrives in onRequestPermissionsResult.
     */
    private void requestAccessFineLocationPermissions() {
        AwsLog.w(TAG, "Location permission is not granted. Requesting permission");

        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            AwsLog.d(TAG, "Displaying permission rationale to provide additional context.");
            requestLocationPermissionDialog();
        } else {
            AwsLog.d(TAG, "Requesting permission");
            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSION_ACCESS_FINE_LOCATION);

        }
    }

    private void requestLocationPermissionDialog() {
        dismiss(mDialog);
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_alert_title)
                .setMessage(R.string.permission_rationale)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> android.support.v4.app.ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_PERMISSION_ACCESS_FINE_LOCATION))
                .setCancelable(false)
                .create();

        showDialog(mDialog);
    }

    /**
     * Passes a scanned device to saveSettings only if its advertised name is still remaining and
     * not taken by another scan of the same confirm. Already-handled and unrelated devices are
     * ignored.
     */
    private void saveNext() {
        // Because of &&, pickedBleEndpoints.add runs only for a remaining name, and it returns
        // false when another scan of this confirm has already claimed that name. Example: with
        // remaining {A, B}, the first scan sees A and claims it; the second scan also sees A, add
        // returns false, and it keeps scanning until it sees B. firstElement then ends the scan.
        final io.reactivex.disposables.Disposable disposable = mRxBleManager
                .scanDevices()
                .filter(device -> remainingBleEndpoints.contains(device.getName())
                        && pickedBleEndpoints.add(device.getName()))
                .firstElement()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(device -> {
                    saveSettings(device);
                }, e -> AwsLog.e(TAG, "Failed to scan", e));
        mCompositeDisposable.add(disposable);
    }

    /**
     * Writes the form's SSID and password to one button and reads back whether it configured. Both
     * texts are read when the chain is built, at call time. After saveNetwork it waits 2 s before
     * getConfigurationStatus, the whole chain must finish within 15 s of subscribing, and the
     * button is disconnected when the chain ends or is disposed.
     */
    private void saveSettings(BluetoothDevice device) {
        final String endpointName = device.getName();
        AwsLog.i(TAG, "Saving settings: " + endpointName);

        final RxSeeedBleDevice gatt = new RxSeeedBleDevice(this, device);

        final Single<Boolean> saveResult = gatt.connect()
                .takeUntil((io.reactivex.functions.Predicate<Integer>) state -> {
                    AwsLog.d(TAG, "state: " + state);
                    return state == BluetoothGatt.STATE_CONNECTED;
                })
                .ignoreElements()
                .andThen(gatt.discoverService())
                .andThen(gatt.updateMtu(155))
                .andThen(gatt.saveNetwork(tvWifiSsid.getText().toString(), tvWifiPassword.getText().toString()))
                .delay(2L, TimeUnit.SECONDS)
                .andThen(gatt.getConfigurationStatus())
                .timeout(15L, TimeUnit.SECONDS)
                .doFinally(gatt::disconnect);

        final io.reactivex.disposables.Disposable disposable = saveResult
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> {
                    // doOnSubscribe runs on the subscribing thread, which is the main thread
                    // because saveNext delivers there, so the row shows connecting before any BLE
                    // work starts.
                    updateItemStatus(endpointName,
                            getString(R.string.activity_batch_ble_configure_connecting),
                            R.drawable.blue_indicator);
                }).subscribe(success -> {
                    // Either answer ends this button's attempt: true shows success and false shows
                    // a Wi-Fi error.
                    if (success) {
                        updateItemStatus(endpointName,
                                getString(R.string.activity_bath_ble_configure_button_aws_iot_success),
                                R.drawable.green_indicator);
                    } else {
                        updateItemStatus(endpointName,
                                getString(R.string.activity_bath_ble_configure_button_wifi_error),
                                R.drawable.red_indicator);
                    }
                    // Removed in both cases so that a later confirm skips this button, and Back
                    // Home becomes usable once any button has answered.
                    remainingBleEndpoints.remove(endpointName);
                    backHome.setEnabled(true);
                }, (e) -> {
                    // A timeout or BLE error marks the row failed but leaves the name in
                    // remainingBleEndpoints and in pickedBleEndpoints. Only a new confirm, which
                    // clears the picked set, can retry it.
                    AwsLog.e(TAG, "Failed to configure: " + endpointName);

                    updateItemStatus(endpointName,
                            getString(R.string.activity_batch_ble_configure_fail_to_configure),
                            R.drawable.red_indicator);
                });
        mCompositeDisposable.add(disposable);
    }

    private void setPage(int page) {
        if (flipper.getDisplayedChild() != page) {
            flipper.setDisplayedChild(page);
        }
    }

    private void showBleUnavailableDialog() {
        dismiss(mDialog);
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_alert_title)
                .setMessage(R.string.activity_batch_ble_configure_activity_ble_unavailable_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                .setCancelable(false).create();
        showDialog(mDialog);
    }

    /**
     * Shown from onCreate when the intent carries no DSNs; the only button finishes the activity.
     */
    private void showInvalidDsnWarning() {
        dismiss(mDialog);
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_batch_ble_config_invalid_dsn_title)
                .setMessage(R.string.dialog_batch_ble_config_invalid_dsn_message)
                .setPositiveButton(R.string.dialog_batch_ble_config_invalid_dsn_positivie_button,(dialog, which) -> finish())
                .setCancelable(false).create();
        showDialog(mDialog);
    }

    /**
     * Retry reruns the whole location lookup from initialize(); exit finishes the activity.
     */
    private void showRetryGetRegulatoryRegion() {
        dismiss(mDialog);
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_ble_configure_title_retry)
                .setMessage(R.string.dialog_ble_configure_failed_get_location)
                .setPositiveButton(R.string.dialog_ble_configure_retry, (dialog, which) -> getRegulatoryRegion())
                .setNegativeButton(R.string.dialog_ble_configure_exit, (dialog, which) -> finish())
                .setCancelable(false)
                .create();

        showDialog(mDialog);
    }

    void onWifiSsidClick(final View view) {
        tvWifiSsid.showDropDown();
    }

    public void onBackHomeClick(final View view) {
        dismiss(mDialog);

        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_batch_ble_configure_finish_dialog_title)
                .setMessage(R.string.dialog_batch_ble_configure_finish_dialog_message)
                .setPositiveButton(R.string.dialog_batch_ble_configure_finish_dialog_message_yes, (dialog, which) -> {
                    nextActivity();
                })
                .setNegativeButton(R.string.dialog_batch_ble_configure_finish_dialog_message_no, null)
                .setCancelable(false)
                .create();

        showDialog(mDialog);
    }

    /**
     * Saves the SSID for next time, shows the list page and starts one scan per remaining button.
     * pickedBleEndpoints is cleared first so that names claimed by an earlier confirm can be
     * claimed again. Example: three remaining names give range(0, 3), so saveNext runs three times
     * and each scan takes a different button. With no names remaining, the range is empty and
     * nothing is scanned.
     */
    public void onConfirmClick(final View view) {
        sharedPreferences.edit().putString(SHARED_PREFERENCES_WIFI_SSID_KEY, tvWifiSsid.getText().toString()).apply();
        setPage(VIEW_SWITCHER_PAGE_BUTTON_LIST);
        pickedBleEndpoints.clear();

        final io.reactivex.disposables.Disposable disposable = Observable.range(0, remainingBleEndpoints.size())
                .subscribe(i -> saveNext());
        mCompositeDisposable.add(disposable);
    }

    /**
     * Both enable requests end the screen when refused. When one is accepted nothing starts here:
     * the activity resumes afterwards, and onResume continues from the step it stopped at, now
     * finding Bluetooth on or the location settings met.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode != RESULT_OK) {
                AwsLog.d(TAG, "Bluetooth not enabled. Stop!");
                finish();
            }
        } else if (requestCode == REQUEST_ENABLE_LOCATION_SERVICE) {
            // Result for requesting location service
            if (resultCode != RESULT_OK) {
                AwsLog.d(TAG, "Location service not enabled. Stop!");
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reads the DSN list and builds one grey list row per DSN. When the list is missing or empty
     * it returns right after showing the warning dialog, leaving the location manager, preferences
     * and endpoint sets unset, which is why onResume and onStop check dsns first.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_ble_configure);
        // Binding before the setText calls below matters. The text watchers are already attached,
        // so the stored SSID and the cleared password are validated at once and the confirm button
        // starts in the right state. Example: with no stored SSID the field is empty, the SSID
        // error shows and confirm is disabled.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        dsns = getIntent().getStringArrayListExtra("dsns");
        if (dsns == null || dsns.isEmpty()) {
            AwsLog.e(TAG, "Invalid dsns");
            showInvalidDsnWarning();
            return;
        }
        savedBleEnabled = true;
        mRxLocationManager = new RxLocationManager(this);

        isFirst = true;
        tvButtonConnectionStatus.setText(R.string.activity_configure_wifi_scanning_button);

        sharedPreferences = OneClickApplication.getSharedPreferences();

        tvWifiSsid.setText(sharedPreferences.getString(SHARED_PREFERENCES_WIFI_SSID_KEY, ""));
        tvWifiSsid.setThreshold(255);	//Display none of the suggestions below.  Very hacky way of doing a showdown list
        tvWifiPassword.setText("");

        imgSeeedButton.setImageResource(R.drawable.device_seeed);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        deviceSetupAdapter = new DeviceSetupAdapter(this, R.layout.layout_device_setup_item);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(deviceSetupAdapter);

        target = getIntent().getStringExtra(ConfigureTarget.TARGET_INTENT_KEY);

        endpointNameToIndexMap = new HashMap<>();

        remainingBleEndpoints = new HashSet<>();
        // Row i of the adapter and index i in endpointNameToIndexMap both belong to dsns[i]. If
        // two DSNs give the same BLE name, the set keeps one entry and the map keeps the later
        // index, so status updates reach only that row.
        for (int i = 0; i < dsns.size(); i++) {
            final String dsn = dsns.get(i);
            final String endpointName = Utils.getButtonBleSsid(dsn);
            remainingBleEndpoints.add(endpointName);
            endpointNameToIndexMap.put(endpointName, i);
            DeviceSetupItem deviceSetupItem = new DeviceSetupItem();
            deviceSetupItem.setDsn(dsn);
            deviceSetupItem.setType(Utils.getDeviceName(dsn));
            deviceSetupItem.setIndicator(R.drawable.grey_indicator);
            deviceSetupItem.setStatus(getString(R.string.activity_batch_ble_configure_button_item));
            deviceSetupAdapter.add(deviceSetupItem);
        }
        deviceSetupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        AwsLog.d(TAG, "onRequestPermissionResult: " + Arrays.toString(grantResults));
        // A denial or an empty result ends the screen. A grant needs nothing here, because the
        // next onResume passes the permission check and carries on.
        if (requestCode == REQUEST_PERMISSION_ACCESS_FINE_LOCATION) {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finishActivityWithDialog(R.string.dialog_ble_configure_no_location_permission);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Works through the setup steps in order and returns at the first one that must wait: adapter
     * present, Bluetooth on, scan manager created, location permission granted. After that it
     * scans at once if the region is known; otherwise it looks the region up first, and that
     * lookup starts the scan itself. Every resume that gets this far starts a new scan.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (dsns == null || dsns.isEmpty()) {
            return;
        }

        final BluetoothAdapter bleAdapter = getBleAdapter();
        if (bleAdapter == null) {
            return;
        }
        if (!bleAdapter.isEnabled()) {
            savedBleEnabled = false;
            tryEnableBluetooth(this);
            return;
        }

        if (mRxBleManager == null) {
            mRxBleManager = new RxSeeedBleManager(bleAdapter);
        }

        if (!checkAccessFineLocationPermissions()) {
            requestAccessFineLocationPermissions();
            return;
        }

        // With no SSID the scan page is shown; with a saved one, whichever page is showing stays.
        if (tvWifiSsid.getText().length() == 0) {
            setPage(VIEW_SWITCHER_PAGE_BUTTON_SCAN);
        }

        if (regulatoryRegion != null) {
            startScan();
            return;
        }
        getRegulatoryRegion();
    }

    /**
     * Stops all work this screen started. The early return mirrors onCreate, which never creates
     * mRxLocationManager without DSNs.
     */
    @Override
    protected void onStop() {
        super.onStop();

        dismiss(mDialog);

        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }

        if (dsns == null || dsns.isEmpty()) {
            return;
        }
        mRxLocationManager.close();
        // clear() disposes every scan, connection and location subscription but leaves the
        // container usable, so the next onResume can add new ones.
        mCompositeDisposable.clear();

        // Turns Bluetooth off again only if this screen found it off and asked for it to be
        // enabled.
        if (!savedBleEnabled && bleAdapter != null) {
            bleAdapter.disable();
        }
    }

    @Override
    protected String getCancelMessage() {
        return getString(R.string.activity_bath_ble_configure_cancel_message);
    }

    /**
     * Searches until an advertising button with a remaining name is seen, then lists that button's
     * Wi-Fi networks. The search runs until a match or until the subscription is cleared, and scan
     * errors are only logged, leaving the scanning text in place.
     */
    private void startScan() {
        AwsLog.i(TAG, "Scanning for Bluetooth Endpoint");

        tvButtonConnectionStatus.setText(R.string.activity_configure_wifi_scanning_button);

        // scan only the endpoints for remaining buttons
        AwsLog.d(TAG, "Buttons to scan: " + remainingBleEndpoints);

        final io.reactivex.disposables.Disposable disposable = mRxBleManager
                .scanDevices()
                .filter(device -> remainingBleEndpoints.contains(device.getName()))
                .firstElement()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(device -> {
                    listWifi(device);
                }, e -> AwsLog.e(TAG, "Failed to scan", e));
        mCompositeDisposable.add(disposable);
    }

    private void tryEnableBluetooth(final Activity activity) {
        final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
    }

    /**
     * A name that is not from the DSN list is ignored; a known name updates its row in place, and
     * only that position is redrawn.
     */
    private void updateItemStatus(final String endpointName, final String status, final int icon) {
        if (endpointNameToIndexMap.containsKey(endpointName)) {
            final int itemIndex = endpointNameToIndexMap.get(endpointName);

            deviceSetupAdapter.getItem(itemIndex).setStatus(status);
            deviceSetupAdapter.getItem(itemIndex).setIndicator(icon);
            deviceSetupAdapter.notifyItemChanged(itemIndex);
        }
    }

    /**
     * A valid SSID is 1 to 32 characters long by String length. For example, an empty field or 33
     * characters sets the error and disables confirm.
     */
    void afterSSIDChanged(final Editable input) {
        if (input.toString().isEmpty() || input.toString().length() > 32) {
            tilSsid.setErrorEnabled(true);
            tilSsid.setError(getString(R.string.activity_configure_wifi_error_invalid_wifi));
        } else {
            tilSsid.setErrorEnabled(false);
        }
        notifyEnableBtnConfirm();
    }

    void afterPwdChanged(final Editable input) {
        // Only an upper bound applies: an empty password is accepted, while more than 63 characters
        // (the longest WPA passphrase) is rejected.
        if (input.toString().length() > 63) {
            tilPassword.setErrorEnabled(true);
            tilPassword.setError(getString(R.string.activity_configure_wifi_error_invalid_password));
        } else {
            tilPassword.setErrorEnabled(false);
        }
        notifyEnableBtnConfirm();
    }
}
