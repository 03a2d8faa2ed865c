/*
 * Shows one device's details and lets the user enable or disable it. Each resume or
 * pull-to-refresh fetches the device description on an io thread and handles it on the main
 * thread. The description becomes a list of attribute rows plus a footer in the RecyclerView.
 * Tapping the project or placement row, or the footer, opens another screen. consoleSalsaClient is
 * only assigned in onResume, so loading and status changes depend on a resume having happened.
 * Every subscription is written to mDisposable and also added to mCompositeDisposable.
 */
package com.amazonaws.oneclick.activity.management;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import io.reactivex.functions.Consumer;

import com.amazonaws.iotbutton.salsaService.ConsoleSalsaClient;
import com.amazonaws.iotbutton.salsaService.model.device.Device;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceDescriptionResponse;
import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseActivity;
import com.amazonaws.oneclick.adapter.DeviceDetailAdapter;
import com.amazonaws.oneclick.adapter.OnRecyclerViewItemClickedListener;
import com.amazonaws.oneclick.model.Attribute;
import com.amazonaws.oneclick.model.Footer;
import com.amazonaws.oneclick.model.ListItem;
import com.amazonaws.oneclick.utils.Utils;

import java.util.ArrayList;

public class DeviceDetailActivity extends BaseActivity {
    private static final String TAG = "DeviceDetails";

    /**
     * Assigned by the generated view binder during ButterKnife.bind in onCreate. They are
     * package-private so that binder can write them.
     */
    Toolbar toolbar;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipe;

    SwitchCompat switchStatus;
    View statusView;
    ImageView ivDevice;

    /**
     * Fetched from the application on every onResume and null before the first one.
     */
    private ConsoleSalsaClient consoleSalsaClient;
    /**
     * Read from the "deviceId" extra. Used for every service call and for choosing the device
     * image.
     */
    private String deviceId;
    /**
     * Last description received. It stays null until a load succeeds, and the project and
     * placement rows that read it only exist after that.
     */
    private Device device;
    private DeviceDetailAdapter deviceDetailAdapter;

    /**
     * Picks the call from the switch's new state: true enables the device, false disables it.
     */
    private io.reactivex.Completable changeStatus(Boolean enabled){
        return enabled ? consoleSalsaClient.enableDevice(deviceId) : consoleSalsaClient.disableDevice(deviceId);
    }

    /**
     * Opens placement details only when the device's projectRegion equals the app's current
     * region, otherwise shows an alert naming that region. The placement name comes from the
     * tapped row and the project name from the device attributes.
     */
    private void jumpToPlacement(Attribute attribute) {
        String region = device.getAttributes().get("projectRegion");
        if(region.equals(OneClickApplication.getRegion())){
            Intent intent = new Intent(this, PlacementDetailsActivity.class);
            intent.putExtra("placementName", attribute.getValue());
            intent.putExtra("projectName", device.getAttributes().get("projectName"));
            startActivity(intent);
        }else{
            showRegionAlert(region);
        }
    }

    /**
     * Uses the same region check as jumpToPlacement, passing the tapped row's value as
     * projectName.
     */
    private void jumpToProject(Attribute attribute) {
        String region = device.getAttributes().get("projectRegion");
        if(region.equals(OneClickApplication.getRegion())){
            startActivity(new Intent(this, ProjectDetailsActivity.class)
                    .putExtra("projectName", attribute.getValue()));

        }else{
            showRegionAlert(region);
        }
    }

    /**
     * The spinner is turned on here and off in both handlers. A success replaces the rows, stores
     * the device, reveals the status bar and syncs the switch.
     */
    private void loadPage() {
        swipe.setRefreshing(true);

        mDisposable = consoleSalsaClient.describeDevice(deviceId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DeviceDescriptionResponse>() {
                    @Override
                    public void accept(DeviceDescriptionResponse deviceDescriptionResponse) throws Exception {
                        swipe.setRefreshing(false);
                        AwsLog.d(TAG, "recieved device details");
                        // Clearing first stops a refresh from appending a second copy of the rows.
                        deviceDetailAdapter.clear();
                        device = deviceDescriptionResponse.getDeviceDescription();
                        deviceDetailAdapter.addAll(toList(deviceDescriptionResponse.getDeviceDescription()));
                        deviceDetailAdapter.notifyDataSetChanged();
                        statusView.setVisibility(View.VISIBLE);
                        // setChecked does not fire the switch's click listener, so syncing the
                        // state here sends no enable or disable call.
                        switchStatus.setChecked(deviceDescriptionResponse.getDeviceDescription().isEnabled());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        swipe.setRefreshing(false);
                        processError(TAG ,getString(R.string.error_message_get_device_details), throwable);
                    }
                });
        // The composite keeps a handle to this subscription even after the next call overwrites
        // mDisposable.
        mCompositeDisposable.add(mDisposable);
    }

    /**
     * Any current dialog is dismissed first, so mDialog holds only this alert. It cannot be
     * cancelled with back; only its OK button closes it.
     */
    private void showRegionAlert(String region) {
        dismiss(mDialog);
        String officialRegion = Utils.convertToOfficialRegion(this, region);
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_alert_title)
                .setMessage(getString(R.string.activity_device_detail_dialog_region_title, officialRegion))
                .setCancelable(false)
                .setNeutralButton(android.R.string.ok, null)
                .create();

        showDialog(mDialog);
    }

    /**
     * Rows come in a fixed order: device id, remaining life as a percent, localized type, then
     * region, project and placement when those attributes are present, and the footer last. For
     * example, a device with only projectName gives five items: three fixed rows, the project row
     * and the footer.
     */
    private ArrayList<ListItem> toList(final Device res){
        // The header image is also set here, from deviceId rather than from res.
        ivDevice.setImageResource(Utils.getDeviceImg(deviceId));
        ArrayList<ListItem> listItems = new ArrayList<>();
        listItems.add(new Attribute(getString(R.string.activity_device_detail_item_device_id), res.getDeviceId()));
        listItems.add(new Attribute(getString(R.string.activity_device_detail_item_remaining_life),
                Utils.toPercent(res.getRemainingLife())));
        listItems.add(new Attribute(getString(R.string.activity_device_detail_item_device_type),
                Utils.localizeDeviceType(this, res.getType())));
        if(res.getAttributes().get("projectRegion") != null) {
            String region = res.getAttributes().get("projectRegion");
            listItems.add(new Attribute(getString(R.string.activity_device_detail_item_project_region),
                    Utils.convertToOfficialRegion(this, region)));
        }
        if(res.getAttributes().get("projectName") != null) {
            listItems.add(new Attribute(getString(R.string.activity_device_detail_item_project),
                    res.getAttributes().get("projectName")));
        }
        if(res.getAttributes().get("placementName") != null) {
            listItems.add(new Attribute(getString(R.string.activity_device_detail_item_placement),
                    res.getAttributes().get("placementName")));
        }

        Footer showMore = new Footer(getString(R.string.activity_device_detail_footer_show_device_event));
        listItems.add(showMore);

        return listItems;
    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);

        setContentView(R.layout.activity_device_detail);
        // bind must follow setContentView, since it looks views up in the inflated layout. It must
        // precede setSupportActionBar, which needs toolbar.
        butterknife.ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        showBackButton();

        deviceId = getIntent().getStringExtra("deviceId");
        setTitle(getString(R.string.activity_device_detail_title, deviceId));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        deviceDetailAdapter = new DeviceDetailAdapter(this,
                                                      R.layout.layout_detail_item,
                                                      R.layout.layout_recyclerview_add_item_footer);
        // The footer opens this device's event list. Attribute rows are matched by their localized
        // key text, so only the project and placement rows navigate and other rows ignore taps.
        deviceDetailAdapter.setOnItemClickedListener(new OnRecyclerViewItemClickedListener() {
            @Override
            public void onItemClicked(View view, RecyclerView.Adapter<?> adapter, int position) {
                Object item = ((DeviceDetailAdapter)adapter).getItem(position);
                if (item instanceof Footer) {
                    startActivity(new Intent(DeviceDetailActivity.this,
                            DeviceEventActivity.class).putExtra("deviceId", deviceId));
                }else if(item instanceof Attribute){
                    Attribute attribute = (Attribute) item;
                    if(attribute.getKey().equals(getString(R.string.activity_device_detail_item_project))){
                        jumpToProject(attribute);
                    }else if(attribute.getKey().equals(getString(R.string.activity_device_detail_item_placement))){
                        jumpToPlacement(attribute);
                    }
                }
            }
        });

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(deviceDetailAdapter);
        // Pulling down runs the same load as onResume.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The toolbar's home button closes this screen; other items go to the superclass.
        switch(item.getItemId() ){
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume(){
        super.onResume();

        // The client is re-read before each load. Loading here refreshes the details every time
        // the screen returns to the foreground.
        consoleSalsaClient = OneClickApplication.getConsoleSalsaClient();
        loadPage();
    }

    /**
     * Runs from the binder after the switch has already toggled, so isChecked is the requested
     * state. On success the dialog is dismissed and a toast shown. For example, a failed enable
     * flips the switch back to off.
     */
    public void onStatusClicked(){
        showProgressDialog(getString(R.string.progress_dialog_device_detail_activity));

        mDisposable = changeStatus(switchStatus.isChecked())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        dismiss(mDialog);
                        Toast.makeText(DeviceDetailActivity.this,
                                R.string.activity_device_detail_toast_status_change_successfully, Toast.LENGTH_SHORT).show();
                        AwsLog.d(TAG, "succeed to change button status");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // revert the switch to its previous state
                        switchStatus.setChecked(!switchStatus.isChecked());
                        processError(TAG ,getString(R.string.error_message_enable_device), throwable);
                    }
                });
        mCompositeDisposable.add(mDisposable);
    }
}
