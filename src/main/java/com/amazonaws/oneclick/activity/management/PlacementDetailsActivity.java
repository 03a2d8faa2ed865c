/*
 * Shows one placement of a project as a sectioned list and sends the user to editor screens from
 * it. Each time the screen resumes, loadDetails requests the placement, its associated devices and
 * the owning project together and stores the three results in fields. loadData then turns those
 * fields into header, detail, device, attribute and footer rows for the adapter. Tapping a row
 * opens the editor chosen by the row's type, and an attribute edit can hand back new project and
 * placement names for the next reload.
 */
package com.amazonaws.oneclick.activity.management;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.Single;

import com.amazonaws.iotbutton.salsaService.ConsoleSalsaClient;
import com.amazonaws.iotbutton.salsaService.model.placement.AssociatedDevicesResponse;
import com.amazonaws.iotbutton.salsaService.model.placement.Placement;
import com.amazonaws.iotbutton.salsaService.model.placement.PlacementResponse;
import com.amazonaws.iotbutton.salsaService.model.project.ProjectDefinition;
import com.amazonaws.iotbutton.salsaService.model.project.ProjectDetailResponse;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseActivity;
import com.amazonaws.oneclick.adapter.OnRecyclerViewItemClickedListener;
import com.amazonaws.oneclick.adapter.PlacementDetailAdapter;
import com.amazonaws.oneclick.model.Detail;
import com.amazonaws.oneclick.model.Footer;
import com.amazonaws.oneclick.model.Header;
import com.amazonaws.oneclick.model.ListItem;
import com.amazonaws.oneclick.model.PlacementAttributeItem;
import com.amazonaws.oneclick.model.PlacementDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlacementDetailsActivity extends BaseActivity {
    private static final String TAG = "PlacementDetails";
    /**
     * Request codes that tell onActivityResult which editor returned; only REQUEST_EDIT_ATTRIBUTE
     * is handled here, and the device request falls through to the superclass.
     */
    private static final int REQUEST_EDIT_ATTRIBUTE = 0;
    private static final int REQUEST_EDIT_DEVICE = 1;

    /**
     * Package-visible rather than private so the generated ViewBinder in this package can assign
     * it during ButterKnife.bind.
     */
    Toolbar toolbar;

    SwipeRefreshLayout swipe;
    RecyclerView recyclerView;
    private PlacementDetailAdapter placementDetailAdapter;

    private ConsoleSalsaClient consoleSalsaClient;
    private String projectName;
    /**
     * Both names come from the launching intent and key every service call; a successful attribute
     * edit may replace them.
     */
    private String placementName;
    private ProjectDefinition project;
    private Placement placement;
    /**
     * Maps a device alias from the project's placement template to the id of the device assigned
     * to it in this placement.
     */
    private HashMap<String, String> devices;

    /**
     * Cap on attribute rows, checked before the footer opens a new attribute editor.
     */
    private static final int NUMBER_OF_ATTRIBUTE = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placement_details);
        // Must follow setContentView so the binder finds its views in the inflated layout;
        // setSupportActionBar below needs toolbar already assigned.
        butterknife.ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        showBackButton();

        projectName = getIntent().getStringExtra("projectName");
        placementName = getIntent().getStringExtra("placementName");

        setTitle(getString(R.string.activity_placement_detail_title, placementName));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // vertical orientation
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Layouts are given in the order header, detail, device, attribute, footer, matching the
        // row kinds loadData builds.
        placementDetailAdapter = new PlacementDetailAdapter(
                this,
                R.layout.layout_recyclerview_header,
                R.layout.layout_detail_item,
                R.layout.layout_placement_device_item,
                R.layout.layout_attribute_item,
                R.layout.layout_recyclerview_add_item_footer
        );
        placementDetailAdapter.setOnItemClickedListener(new OnRecyclerViewItemClickedListener() {
            @Override
            public void onItemClicked(View v, RecyclerView.Adapter<?> adapter, int position) {
                PlacementDetailAdapter detailAdapter = (PlacementDetailAdapter) adapter;
                ListItem item = detailAdapter.getItem(position);

                Bundle extras = new Bundle();
                // Rows exist only after a successful load, so the placement attached here is the
                // one those rows were built from.
                extras.putSerializable("placement", placement);

                if (item instanceof PlacementAttributeItem) {
                    PlacementAttributeItem attr = (PlacementAttributeItem) item;
                    Intent intent = new Intent(PlacementDetailsActivity.this, EditPlacementAttributeActivity.class);
                    intent.putExtra("attributeItem", attr);
                    intent.putExtra("projectName", projectName);
                    intent.putExtras(extras);
                    startActivityForResult(intent, REQUEST_EDIT_ATTRIBUTE);
                } else if (item instanceof Footer) {
                    if (isMoreAttributesAllowed()) {
                        Intent intent = new Intent(PlacementDetailsActivity.this, EditPlacementAttributeActivity.class);
                        intent.putExtras(extras);
                        intent.putExtra("projectName", projectName);
                        startActivityForResult(intent, REQUEST_EDIT_ATTRIBUTE);
                    } else {
                        showAttributeLimitWarning();
                    }
                } else if (item instanceof PlacementDevice) {
                    PlacementDevice device = (PlacementDevice) item;
                    Intent intent = new Intent(PlacementDetailsActivity.this, SelectDeviceActivity.class);
                    intent.putExtra("placementName", placementName);
                    intent.putExtra("projectName", projectName);
                    intent.putExtra("alias", device.getAlias());
                    intent.putExtra("deviceId", device.getDeviceId());
                    startActivityForResult(intent, REQUEST_EDIT_DEVICE);
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(placementDetailAdapter);

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDetails();
            }
        });
    }

    /**
     * Counts attribute rows in the adapter, which reflect the last successful load. With 24 such
     * rows it returns true; at 25 it returns false and the footer shows the limit warning.
     */
    private boolean isMoreAttributesAllowed() {
        int count = 0;
        for (ListItem item : placementDetailAdapter.getItems()) {
            if (item instanceof PlacementAttributeItem)
                count++;
        }
        return count < NUMBER_OF_ATTRIBUTE;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume refreshes the list after returning from an editor; Android
        // delivers onActivityResult before onResume, so names changed by an edit are already set
        // here.
        consoleSalsaClient = OneClickApplication.getConsoleSalsaClient();
        loadDetails();
    }

    private void loadDetails() {
        swipe.setRefreshing(true);

        // zip emits once all three requests succeed; if any one fails the error consumer runs
        // instead and no field changes.
        mDisposable = Single.zip(
                consoleSalsaClient.describePlacement(projectName, placementName),
                consoleSalsaClient.getPlacementDevices(projectName, placementName),
                consoleSalsaClient.describeProject(projectName),
                new Function3<PlacementResponse, AssociatedDevicesResponse, ProjectDetailResponse, Triplet>() {
                    @Override
                    public Triplet apply(PlacementResponse placementResponse, AssociatedDevicesResponse associatedDevicesResponse, ProjectDetailResponse projectDetailResponse) throws Exception {
                        return new Triplet(placementResponse, associatedDevicesResponse, projectDetailResponse);
                    }
                }
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Triplet>() {
            @Override
            public void accept(Triplet triplet) throws Exception {
                // All three fields must be assigned before loadData, which reads each of them.
                placement = triplet.placementResponse.getPlacement();
                devices = triplet.associatedDevicesResponse.getDevices();
                project = triplet.projectDetailResponse.getProject();
                loadData();
                swipe.setRefreshing(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) throws Exception {
                swipe.setRefreshing(false);
                processError(TAG, getString(R.string.error_message_get_placement_detail), t);
            }
        });
        // Each load's subscription goes into the inherited composite as well as mDisposable, which
        // the next load overwrites.
        mCompositeDisposable.add(mDisposable);
    }

    /**
     * Rebuilds every row in a fixed order and clears the adapter before adding them, so the list
     * is replaced rather than appended to.
     */
    private void loadData() {
        List<ListItem> items = new ArrayList<>();
        items.add(new Header(getString(R.string.activity_placement_detail_header_detail)));
        items.add(new Detail(getString(R.string.activity_placement_detail_item_placement_name), placement.getPlacementName()));

        items.add(new Header(getString(R.string.activity_placement_detail_header_devices)));
        // A null device map leaves the devices section as just its header; otherwise each template
        // alias gets a row.
        if (devices != null) {
            Set<String> aliases = project.getPlacementTemplate().getDeviceTemplates().keySet();
            for (String alias : aliases) {
                String id = devices.get(alias);
                items.add(new PlacementDevice(alias, id));
            }
        }

        items.add(new Header(getString(R.string.activity_placement_detail_header_attributes)));
        HashMap<String, String> templateAttrs = project.getPlacementTemplate().getDefaultAttributes();
        HashMap<String, String> placementAttrs = placement.getAttributes();
        // Template defaults the placement leaves unset come first with an empty value, then every
        // placement attribute with its template default or null. Example: template {a=1, b=2} and
        // placement {b=5, c=7} give (a, "", 1), (b, 5, 2), (c, 7, null); order within each loop
        // follows unspecified HashMap iteration.
        for (Map.Entry<String, String> entry : templateAttrs.entrySet()) {
            if (placementAttrs.get(entry.getKey()) == null)
                items.add(new PlacementAttributeItem(entry.getKey(), "", entry.getValue()));
        }
        for (Map.Entry<String, String> entry : placementAttrs.entrySet()) {
            items.add(new PlacementAttributeItem(entry.getKey(), entry.getValue(), templateAttrs.get(entry.getKey())));
        }

        items.add(new Footer(getString(R.string.activity_define_project_step3_btn_add_attribute)));

        placementDetailAdapter.clear();
        placementDetailAdapter.addAll(items);
        placementDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Non-cancelable warning with only an OK button, kept in the inherited mDialog field.
     */
    protected void showAttributeLimitWarning() {
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_warning_title)
                .setMessage(R.string.dialog_attribute_limit_warning_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_EDIT_ATTRIBUTE:
                if (resultCode == RESULT_OK) {
                    // A missing extra here sets the name to null before the reload in onResume.
                    projectName = data.getStringExtra("projectName");
                    placementName = data.getStringExtra("placementName");
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The toolbar's up button closes this screen.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
