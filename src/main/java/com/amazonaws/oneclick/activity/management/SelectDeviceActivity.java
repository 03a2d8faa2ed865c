/*
 * Lets the user pick an available button device for a placement, then attach it, swap it for the
 * device already attached, or detach the current one. onResume fetches the device list page by
 * page through ConsoleSalsaClient and keeps only the devices that Utils.filterAvailableDevices
 * passes. Tapping a row asks for confirmation and then hands the chosen id to exit. When the
 * intent carries no placementName, exit only returns the choice to the caller. Otherwise exit runs
 * the association calls itself and reports success through nextActivity. Each subscription is
 * added to mCompositeDisposable from BaseActivity.
 */
package com.amazonaws.oneclick.activity.management;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.functions.Consumer;

import com.amazonaws.iotbutton.salsaService.ConsoleSalsaClient;
import com.amazonaws.iotbutton.salsaService.model.device.Device;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceListResponse;
import com.amazonaws.iotbutton.salsaService.model.placement.DeviceAssociateRequest;
import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseActivity;
import com.amazonaws.oneclick.adapter.OnRecyclerViewItemClickedListener;
import com.amazonaws.oneclick.adapter.SelectDeviceAdapter;
import com.amazonaws.oneclick.utils.Utils;

/**
 * Allows the user to select a device to attach to a placement
 */
public class SelectDeviceActivity extends BaseActivity {

    /**
     * Tag passed to AwsLog and processError for this screen.
     */
    private final String TAG = "SelectDevice";

    Toolbar toolbar;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    // empty view
    View emptyView;
    TextView emptyTitle;
    TextView emptyInstruction;

    // existing bound device
    View currentDeviceView;
    TextView txtDsn;
    TextView txtDetach;

    /**
     * Id of the device currently attached, from the "deviceId" extra; null means nothing is
     * attached, which hides the current-device row and makes a confirmed choice an attach rather
     * than a swap.
     */
    private String deviceId;
    private String projectName;
    /**
     * A null placementName marks the placement-definition flow, where the choice is returned to
     * the caller rather than applied here.
     */
    private String placementName;
    private String alias;
    
    /**
     * Paging token from the last list response; null before the first request and after the last
     * page.
     */
    private String nextToken;

    /**
     * Assigned in onResume rather than onCreate, so loading, detaching and attaching all rely on
     * onResume having run.
     */
    private ConsoleSalsaClient consoleSalsaClient;

    private SelectDeviceAdapter selectDeviceAdapter;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device);
        butterknife.ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        showBackButton();

        // pan the window so the focused view stays visible above the keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The extras read here set the mode: deviceId chooses swap or attach, and placementName
        // chooses define or edit.
        deviceId = getIntent().getStringExtra("deviceId");
        if ( deviceId == null ) {
            currentDeviceView.setVisibility(View.GONE);
        } else {
            currentDeviceView.setVisibility(View.VISIBLE);
            txtDsn.setText(deviceId);
        }

        alias = getIntent().getStringExtra("alias");
        projectName = getIntent().getStringExtra("projectName");
        placementName = getIntent().getStringExtra("placementName");

        // recycler view
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        selectDeviceAdapter = new SelectDeviceAdapter(this, R.layout.layout_device_list_item);
        selectDeviceAdapter.setOnItemClickedListener(new OnRecyclerViewItemClickedListener() {
            @Override public void onItemClicked(View v, RecyclerView.Adapter<?> adapter, int position) {
                // The adapter holds only the filtered available devices, so the position indexes
                // that filtered list.
                Device selectedDevice = ((SelectDeviceAdapter) adapter).getItem(position);
                showAttachConfirmation(selectedDevice.getDeviceId());
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(selectDeviceAdapter);

        // empty view
        emptyTitle.setText(R.string.empty_title_no_available_device);
        emptyInstruction.setText(R.string.empty_instruction_no_available_device);

        // swipe to refresh
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // A pull restarts from the first page; the old rows stay visible until the first
                // response clears them.
                loadPage(true);
            }
        });
    }

    @Override public void onResume() {
        super.onResume();
        consoleSalsaClient = OneClickApplication.getConsoleSalsaClient();
        // Reloading on every resume refreshes the list after returning from another screen.
        loadPage(true);
    }

    /**
     * Loads every page by recursion. A fresh call clears the token and requests page one. Each
     * success appends that page's available devices and calls loadPage(false), which requests the
     * next page while a token remains. For example, a response with 3 available devices and token
     * "t1", then one with 2 devices and no token, leaves 5 rows. The final loadPage(false) then
     * sees a null token, hides the empty view, refreshes the list and stops the spinner.
     */
    private void loadPage(final boolean fresh) {
        if ( fresh ) {
            nextToken = null;
            emptyView.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(true);
        } else {
            // Reached only after a response; a null token means the last page is in, so the screen
            // settles here instead of requesting more.
            if ( nextToken == null ) {
                if ( selectDeviceAdapter.getItemCount() == 0 ) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    selectDeviceAdapter.notifyDataSetChanged();
                }
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
        }
        // The request runs on the io scheduler and the callbacks on the main thread, because they
        // touch the adapter and views.
        mDisposable = consoleSalsaClient.listDevices(nextToken, "250")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DeviceListResponse>() {
                    @Override public void accept(DeviceListResponse response) throws Exception {
                        nextToken = response.getNextToken();
                        if ( fresh ) {
                            // Clearing only on the first page of a fresh load lets later pages
                            // append to it.
                            selectDeviceAdapter.clear();
                        }
                        AwsLog.d(TAG, "Received devices: " + response.getDevices().size());
                        selectDeviceAdapter.addAll(Utils.filterAvailableDevices(response.getDevices()));
                        loadPage(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        // On failure the spinner stops, rows already loaded stay, and no further
                        // pages are requested.
                        swipeRefreshLayout.setRefreshing(false);
                        processError(TAG, getString(R.string.error_message_get_device_list), throwable);
                    }
                });
        mCompositeDisposable.add(mDisposable);
    }

    /**
     * Detaches the current device by disassociating its alias from the placement and then
     * disabling the device, and on success finishes through exit(null), which leads to
     * nextActivity. In the define flow nothing exists on the server yet, so exit(null) returns at
     * once with no device.
     */
    public void onDetachClicked() {
        if (placementName == null) { exit(null); return; }
        // disassociate the device
        // set the device status to disabled
        showProgressDialog(getString(R.string.progress_dialog_edit_placement_device_activity_detaching, deviceId));
        // andThen starts each step only after the previous one completes, so a failed
        // disassociation skips disabling and goes straight to the error handler.
        mDisposable = consoleSalsaClient.disassociateDevice(projectName, placementName, alias)
                .andThen(disableDevice(deviceId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Action() {
                    @Override public void run() throws Exception {
                        AwsLog.d(TAG, "disassociate succeeded");
                        exit(null);
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        // On failure the activity stays open, so the user can try the detach
                        // again.
                        processError(TAG, getString(R.string.error_message_detach_device), throwable);
                    }
                });
        mCompositeDisposable.add(mDisposable);
    }

    /**
     * Disables device
     */
    private io.reactivex.Completable disableDevice(String deviceId) {
        return consoleSalsaClient.disableDevice(deviceId);
    }

    /**
     * Enables device
     */
    private io.reactivex.Completable enableDevice(String deviceId) {
        return consoleSalsaClient.enableDevice(deviceId);
    }

    /**
     * Shows dialog to confirm attach
     * @param dsn: dsn of the chosen button device
     */
    private void showAttachConfirmation(final String dsn) {
        // Any dialog already showing is dismissed first, so only one confirmation is open at a
        // time.
        dismiss(mDialog);

        String message;
        // The message differs by whether a device is already attached, since confirming then
        // replaces that device.
        if ( deviceId == null ) {
            message = getString(R.string.dialog_confirm_attach_device_message2, dsn);
        } else {
            message = getString(R.string.dialog_confirm_attach_device_message, dsn);
        }

        // The dialog cannot be cancelled, so the user must answer; the negative button only closes
        // it and keeps the list.
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_confirm_attach_device_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_confirm_attach_device_btn_yes, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        exit(dsn);
                    }
                })
                .setNegativeButton(R.string.dialog_confirm_attach_device_btn_no, null)
                .create();
        showDialog(mDialog);
    }

    /**
     * Ends the selection with the chosen device id, or with null for a detach. In the define flow
     * it returns the id and alias as the result. In the edit flow a null id goes straight to
     * nextActivity. Any other id is associated with the placement and enabled, after the existing
     * device, if there is one, is detached and disabled.
     */
    private void exit(String dsn) {
        // Nothing is associated here; the caller receives the "deviceId" and "alias" extras and
        // creates the placement itself.
        if ( placementName == null ) { // define placement
            Intent intent = new Intent(this, DefinePlacementActivity.class);
            intent.putExtra("deviceId", dsn);
            intent.putExtra("alias", getIntent().getStringExtra("alias"));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if ( dsn == null ) { // detach existing device succeeded, no new device being attached
                nextActivity();
                return;
            }

            // attach to an existing placement
            showProgressDialog(getString(R.string.progress_dialog_create_placement_step2_activity_attaching));
            // The request carries only the new device id; the alias names the slot within the
            // placement.
            final DeviceAssociateRequest request = new DeviceAssociateRequest(dsn);
            if ( deviceId != null ) { // swap existing device
                // Swap order: free the alias from the old device, disable the old device,
                // associate the new one under the same alias, then enable it. A failure stops the
                // chain, and the steps already finished stay done.
                mDisposable = consoleSalsaClient.disassociateDevice(projectName, placementName, alias)
                        .andThen(disableDevice(deviceId))
                        .andThen(consoleSalsaClient.associateDevice(projectName, placementName, alias, request))
                        .andThen(enableDevice(dsn))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Action() {
                            @Override public void run() throws Exception {
                                AwsLog.d(TAG, "Swap Succeed");
                                nextActivity();
                            }
                        }, new Consumer<Throwable>() {
                            @Override public void accept(Throwable throwable) throws Exception {
                                processError(TAG, getString(R.string.error_message_change_device), throwable);
                            }
                        });
            } else { // attach device
                // With no existing device, only the association and the enabling run.
                mDisposable = consoleSalsaClient.associateDevice(projectName, placementName, alias, request)
                        .andThen(enableDevice(dsn))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Action() {
                            @Override public void run() throws Exception {
                                AwsLog.d(TAG, "associate succeed");
                                nextActivity();
                            }
                        }, new Consumer<Throwable>() {
                            @Override public void accept(Throwable throwable) throws Exception {
                                processError(TAG, getString(R.string.error_message_attach_device), throwable);
                            }
                        });
            }
            mCompositeDisposable.add(mDisposable);
        }
    }

    /**
     * Reports success and returns RESULT_OK with the project and placement names, so the caller
     * can show that placement.
     */
    private void nextActivity() {
        Toast.makeText(this, R.string.activity_select_device_toast_device_updated_successfully, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, PlacementDetailsActivity.class);
        intent.putExtra("projectName", projectName);
        intent.putExtra("placementName", placementName);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Gets called when a menu item, such as the home button, is selected
     * @param menuItem: the item clicked
     * @return: false to allow normal menu processing to proceed, true to consume it here
     */
    @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch ( menuItem.getItemId() ) {
            // The toolbar back arrow cancels, so the caller gets RESULT_CANCELED with no data.
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

}
