/*
 * Lets the user name a placement in a project, assign a device to each device alias of the
 * project's template, and override template attributes, then creates the placement on the service.
 * The project and an optional existing placement arrive as intent extras; without a placement, a
 * new one is seeded with every template alias unassigned. placementItem is the shared working
 * state: onActivityResult writes picker and editor results into it, and the list is rebuilt from
 * it on every resume. Saving creates the placement, then associates and enables each assigned
 * device, and on success returns the placement to the caller or simply closes.
 */
package com.amazonaws.oneclick.activity.management;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import io.reactivex.Completable;
import io.reactivex.functions.Consumer;

import com.amazonaws.iotbutton.salsaService.ConsoleSalsaClient;
import com.amazonaws.iotbutton.salsaService.model.placement.CreatePlacementRequest;
import com.amazonaws.iotbutton.salsaService.model.placement.DeviceAssociateRequest;
import com.amazonaws.iotbutton.salsaService.model.project.ProjectDefinition;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseActivity;
import com.amazonaws.oneclick.adapter.OnRecyclerViewItemClickedListener;
import com.amazonaws.oneclick.adapter.PlacementDetailAdapter;
import com.amazonaws.oneclick.model.Footer;
import com.amazonaws.oneclick.model.Header;
import com.amazonaws.oneclick.model.ListItem;
import com.amazonaws.oneclick.model.PlacementAttributeItem;
import com.amazonaws.oneclick.model.PlacementDevice;
import com.amazonaws.oneclick.model.PlacementItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Placement Details Screen
 * User can create new placement or edit an existing placement.
 */
public class DefinePlacementActivity extends BaseActivity{
    private static final String TAG = "DefinePlacement";

    //For starting another activity with an intent and requesting for the result
    private static final int REQUEST_CODE_SELECT_DEVICE = 0;
    private static final int REQUEST_CODE_EDIT_ATTRIBUTE = 1;

    /**
     * Set by the generated view binder during ButterKnife.bind in onCreate, and nulled again on
     * unbind.
     */
    Toolbar toolbar;
    RecyclerView recyclerView;
    TextInputLayout tilName;
    EditText txtName;
    Button btnCreate;

    /**
     * Set only by afterTextChanged; the save button needs it true.
     */
    private boolean isNameValid = false;
    /**
     * Holds the trimmed name from the last valid input, and is used both for creation and for
     * every device association.
     */
    private String placementName;

    /**
     * Devices map alias to device id, with null meaning unassigned; attributes map key to override
     * value.
     */
    private PlacementItem placementItem;
    private ProjectDefinition project;
    private ConsoleSalsaClient consoleSalsaClient;
    private PlacementDetailAdapter placementDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_define_placement);
        butterknife.ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        showBackButton();

        // The project extra must be present, since the template drives both seeding and the list;
        // a missing placement extra selects create mode.
        project = (ProjectDefinition)getIntent().getExtras().get("project");
        placementItem = (PlacementItem) getIntent().getExtras().get("placement");

        // The adapter has to exist before onResume, which runs after onCreate and fills it.
        initList();

        if(placementItem == null){
            createNewPlacementItem();
        }else{
            // setText fires the bound text watcher, so afterTextChanged runs and fills
            // placementName and isNameValid from the existing name.
            txtName.setText(placementItem.getPlacementName());
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        // Fetched on each resume; onSaveClick and generateDeviceObservables depend on it being
        // set.
        consoleSalsaClient = OneClickApplication.getConsoleSalsaClient();

        loadPlacement();
    }

    /**
     * For template aliases "left" and "right" this yields devices {left: null, right: null}, so
     * both show as unassigned rows and neither is sent on save until a device is picked.
     */
    private void createNewPlacementItem(){
        placementItem = new PlacementItem();
        placementItem.setAttributes(new HashMap<>());
        HashMap<String, String> devices = new HashMap<>();
        for(String alias : project.getPlacementTemplate().getDeviceTemplates().keySet()){
            devices.put(alias, null);
        }

        placementItem.setDevices(devices);
    }

    /**
     * Wraps the per-device requests into one task. Any failure is reported through processError
     * with the attach-device message and then passed on, so the save does not go on to succeed.
     */
    private Completable associateDevices(){
        //Asynchronously invoke the associate API and enable API for all devices.
        return Completable.merge(generateDeviceObservables())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Reported with the attach-device message here; the error then continues
                        // down the chain.
                        processError(TAG, getString(R.string.error_message_attach_device), throwable);
                    }
                });
    }

    /**
     * Builds one deferred task per assigned alias; nothing runs until the merged Completable is
     * subscribed. Unassigned aliases are skipped, and with none assigned the list is empty, so the
     * merge completes at once and the save still succeeds.
     */
    private List<Completable> generateDeviceObservables(){
        // The entries are copied into a list before the loop walks them.
        List<Map.Entry<String,String>> entries = new ArrayList<>(placementItem.getDevices().entrySet());
        List<Completable> apis = new ArrayList<>();

        for(Map.Entry<String, String> entry : entries){
            if(entry.getValue() != null) {
                // Held as a final local for use while building the request chain.
                final String alias = entry.getKey();
                DeviceAssociateRequest deviceAssociateRequest = new DeviceAssociateRequest(entry.getValue());

                //Associate API and enable API need to be executed in sequence
                apis.add(
                        consoleSalsaClient.associateDevice(project.getProjectName(), placementName, alias, deviceAssociateRequest)
                            .andThen(consoleSalsaClient.enableDevice(entry.getValue()))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                );
            }
        }
        return apis;
    }

    /**
     * Sets up the list and routes taps by item type: a device row opens the device picker, an
     * attribute row opens the editor with that item, and the footer opens the editor empty to add
     * a new attribute. Both editor launches share one request code, so onActivityResult treats
     * edits and additions the same way.
     */
    private void initList(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        placementDetailAdapter = new PlacementDetailAdapter(this,
                R.layout.layout_recyclerview_header,
                R.layout.layout_detail_item,
                R.layout.layout_placement_device_item,
                R.layout.layout_attribute_item,
                R.layout.layout_recyclerview_add_item_footer);

        placementDetailAdapter.setOnItemClickedListener(new OnRecyclerViewItemClickedListener() {
            @Override
            public void onItemClicked(View view, RecyclerView.Adapter<?> adapter, int position) {
                PlacementDetailAdapter placementDetailAdapter = (PlacementDetailAdapter) adapter;
                ListItem item = placementDetailAdapter.getItem(position);
                if (item instanceof PlacementDevice) {
                    PlacementDevice device = ((PlacementDevice)item);
                    Intent assignDeviceIntent = new Intent(DefinePlacementActivity.this, SelectDeviceActivity.class);
                    // The device id is null when the alias has no device yet.
                    assignDeviceIntent.putExtra("deviceId", device.getDeviceId());
                    assignDeviceIntent.putExtra("alias", device.getAlias());
                    // The picker is expected to return "alias" and "deviceId", which
                    // onActivityResult puts back into the devices map.
                    startActivityForResult(assignDeviceIntent, REQUEST_CODE_SELECT_DEVICE);
                } else if (item instanceof PlacementAttributeItem) {
                    PlacementAttributeItem placementAttributeItem = (PlacementAttributeItem) item;
                    Intent updateAttributeIntent = new Intent(DefinePlacementActivity.this, EditPlacementAttributeActivity.class);
                    updateAttributeIntent.putExtra("attributeItem", placementAttributeItem);
                    // Tells the editor which screen opened it.
                    updateAttributeIntent.putExtra("from", "definePlacement");
                    startActivityForResult(updateAttributeIntent, REQUEST_CODE_EDIT_ATTRIBUTE);
                } else if (item instanceof Footer) {
                    Intent addNewAttributeIntent = new Intent(DefinePlacementActivity.this, EditPlacementAttributeActivity.class);
                    addNewAttributeIntent.putExtra("from", "definePlacement");
                    startActivityForResult(addNewAttributeIntent, REQUEST_CODE_EDIT_ATTRIBUTE);
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(placementDetailAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Item count changes with every rebuild, so the size is not fixed.
        recyclerView.setHasFixedSize(false);
    }

    /**
     * Rebuilds every row from placementItem, in this order: devices header, one row per alias,
     * attributes header, template defaults without an override, overridden attributes, then the
     * add footer. For example, template {color: red, size: M} with overrides {size: L} gives rows
     * color("", red) then size(L, M).
     */
    private void loadPlacement(){
        placementDetailAdapter.clear();

        //adding devices
        placementDetailAdapter.add(new Header(getString(R.string.activity_placement_detail_header_devices)));
        for(Map.Entry<String,String> entry : placementItem.getDevices().entrySet()){
            placementDetailAdapter.add(new PlacementDevice(entry.getKey(), entry.getValue()));
        }

        // adding attributes
        placementDetailAdapter.add(new Header(
                getString(R.string.activity_placement_detail_header_attributes),
                getString(R.string.activity_define_placement_attribute_description)));

        HashMap<String,String> templateAttributes = project.getPlacementTemplate().getDefaultAttributes();
        HashMap<String, String> placementAttributes = placementItem.getAttributes();
        for(Map.Entry<String, String> e :templateAttributes.entrySet()){
            // A template key with no override is shown with an empty override and its default
            // value.
            if(placementAttributes.get(e.getKey())==null){
                PlacementAttributeItem item = new PlacementAttributeItem(e.getKey(), "", e.getValue());
                placementDetailAdapter.add(item);
            }
        }
        for(Map.Entry<String, String> e : placementAttributes.entrySet()){
            // An attribute added through the footer may have no template entry, in which case its
            // default is null.
            PlacementAttributeItem item = new PlacementAttributeItem(e.getKey(), e.getValue(), templateAttributes.get(e.getKey()));
            placementDetailAdapter.add(item);
        }
        placementDetailAdapter.add(new Footer(getString(R.string.activity_define_project_step3_btn_add_attribute)));

        // One refresh after all adds, since clear and add alone are followed by this explicit
        // notify.
        placementDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Validates each edit and recomputes the button state. For example, "my-button_1" passes, "my
     * button" fails on the space, and an empty field fails because the pattern needs at least one
     * character.
     */
    public void afterTextChanged(Editable s){
        //Names may only contain letters, digits, '_' and '-', and be at most 128 characters long.
        if (!s.toString().matches("^[0-9A-Za-z_-]+$")||s.toString().length()>128) {
            tilName.setErrorEnabled(true);
            isNameValid = false;
            tilName.setError(getString(R.string.activity_create_project_step1_error_input));
        } else {
            tilName.setErrorEnabled(false);
            isNameValid = true;
            // Taken from the field after trimming; on invalid input the previous valid name is
            // kept, but the button is disabled.
            placementName = txtName.getText().toString().trim();
        }
        notifySaveButton();
    }

    /**
     * Android delivers this before onResume, so the loadPlacement call there shows these updates.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SELECT_DEVICE && resultCode == RESULT_OK) {
            // Replaces whatever device the alias had before.
            placementItem.getDevices().put(data.getStringExtra("alias"), data.getStringExtra("deviceId"));
            notifySaveButton();
        }else if(requestCode == REQUEST_CODE_EDIT_ATTRIBUTE && resultCode == RESULT_OK){
            PlacementAttributeItem edited = data.getParcelableExtra("attributeItem");
            //If the attribute is to be reset then remove that
            if(edited.getOverrideValue().equals("")){
                placementItem.getAttributes().remove(edited.getKey());
            }
            else{
                placementItem.getAttributes().put(edited.getKey(),edited.getOverrideValue());
            }
            notifySaveButton();
        }else {
            // Cancelled results and other request codes go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Creates the placement first and starts the device requests only after creation completes,
     * because andThen subscribes associateDevices only then. A failure at any step ends the chain
     * in the error consumer; success leads to nextActivity.
     */
    public void onSaveClick(){
        showProgressDialog(getString(R.string.activity_define_project_step4_progress_dialog_create_placement));

        CreatePlacementRequest createPlacementRequest = new CreatePlacementRequest(placementName, placementItem.getAttributes());
        mDisposable = consoleSalsaClient.createPlacement(project.getProjectName(), createPlacementRequest)
            .andThen(associateDevices())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new io.reactivex.functions.Action() {
                @Override
                public void run() throws Exception {
                    nextActivity();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    processError(TAG, getString(R.string.error_message_create_placement), throwable);
                }
            });
        // Use the composite disposable to manage disposables.
        mCompositeDisposable.add(mDisposable);
    }

    //Without a "from" extra the placement is returned to the caller as the result;
    //otherwise the placement list is opened.
    private void nextActivity(){
        Toast.makeText(this, R.string.activity_define_placement_toast_create_successfully, Toast.LENGTH_SHORT).show();
        // With no "from" extra, the name is stored on the placement and the placement is sent back
        // as the result, together with the caller's "pos" (default 0).
        if(getIntent().getStringExtra("from")==null) {
            placementItem.setPlacementName(placementName);
            Intent nextStep = new Intent(this, DefineProjectStep4Activity.class);
            nextStep.putExtra("pos", getIntent().getIntExtra("pos", 0));
            Bundle bundle = new Bundle();
            bundle.putSerializable("placement", placementItem);
            nextStep.putExtras(bundle);
            setResult(RESULT_OK, nextStep);
            finish();
        }else{
            finish();
        }
    }

    private void notifySaveButton(){
        boolean changesMade = true;
        // Changes count as absent only in edit mode, when the working placement equals the
        // placement extra by PlacementItem.equals; create mode always counts as changed.
        if (getIntent().getExtras().get("placement") != null && Objects.equals(getIntent().getExtras().get("placement"), placementItem)) {
            changesMade = false;
        }

        // Both a valid name and a change are needed to enable saving.
        btnCreate.setEnabled(changesMade && isNameValid);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow asks for confirmation instead of leaving at once.
        switch (item.getItemId()) {
            case android.R.id.home:
                showBackPressedConfirmation();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Any open dialog is dismissed first, so only one is shown. The dialog cannot be cancelled
     * outside its buttons: "no" just closes it, and "yes" returns RESULT_CANCELED and finishes.
     */
    protected void showBackPressedConfirmation(){
        dismiss(mDialog);

        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_confirm_exit_setup_title)
                .setMessage(R.string.dialog_confirm_back_press_message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_confirm_exit_setup_no,null)
                .setNegativeButton(R.string.dialog_confirm_exit_setup_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       setResult(RESULT_CANCELED);
                       finish();
                    }
                })
                .create();

        showDialog(mDialog);
    }

}
