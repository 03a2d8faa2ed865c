/*
 * Second step of defining a project: the user builds a list of device types and default
 * attributes, then submits them to create the project. Two maps, templates keyed by alias and
 * attributes keyed by key, are the source of truth; loadData rebuilds the adapter rows from them,
 * and row clicks start editor activities whose results onActivityResult writes back into the maps.
 * The create button stays disabled until a device type comes back, and onNextButtonClicked turns
 * the rows into a ProjectDefinition, sends it through the client fetched in onResume, and opens
 * the success screen when the call completes.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import io.reactivex.functions.Consumer;

import com.amazonaws.iotbutton.salsaService.ConsoleSalsaClient;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceProperty;
import com.amazonaws.iotbutton.salsaService.model.project.PlacementTemplate;
import com.amazonaws.iotbutton.salsaService.model.project.ProjectDefinition;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.CancelMenuActivity;
import com.amazonaws.oneclick.adapter.DeviceTypeAdapter;
import com.amazonaws.oneclick.adapter.OnRecyclerViewItemClickedListener;
import com.amazonaws.oneclick.model.Attribute;
import com.amazonaws.oneclick.model.DeviceType;
import com.amazonaws.oneclick.model.Footer;
import com.amazonaws.oneclick.model.Header;
import com.amazonaws.oneclick.model.ListItem;

import java.util.ArrayList;
import java.util.HashMap;

public class DefineProjectStep2Activity extends CancelMenuActivity {

    private static final String TAG = "DefineProject-deviceType";

    /**
     * Request codes that let onActivityResult tell a device type editor result from an attribute
     * editor result.
     */
    private static final int REQUEST_EDIT_DEVICE_TYPE = 0;
    
    private static final int REQUEST_EDIT_ATTRIBUTE = 1;

    /**
     * Assigned by DefineProjectStep2Activity$$ViewBinder during ButterKnife.bind and nulled by its
     * unbind, which is why these fields are package-visible.
     */
    Toolbar toolbar;

    RecyclerView recyclerView;

    Button btnCreate;

    /**
     * Device types keyed by alias; the add footer refuses new ones once this holds 5 entries.
     */
    private HashMap<String, DeviceType> templates;

    /**
     * Default attributes keyed by attribute key, filled by the attribute editor and by the
     * attributes a device type editor returns; adding is refused at 25 entries.
     */
    private HashMap<String, Attribute> attributes;

    private DeviceTypeAdapter deviceTypeAdapter;

    // The alias of the device type being edited, replaced by the one the editor returns.
    private String editedAlias;

    /**
     * Last project built by onNextButtonClicked, kept so nextActivity can pass it on.
     */
    private ProjectDefinition project;

    /**
     * Fetched on each onResume, so it is set before any button click can reach createProject.
     */
    private ConsoleSalsaClient consoleSalsaClient;

    /**
     * Builds the request from the adapter's current rows, not from templates directly, skipping
     * headers, footers and attribute rows. Each device type becomes a DeviceProperty under its
     * alias with a one-entry callback override map from handler to lambda; for example, two device
     * types aliased a and b give a two-entry template map. Name and description come from this
     * intent's extras.
     */
    private ProjectDefinition createProject() {

        ProjectDefinition project = new ProjectDefinition();
        project.setProjectName(getIntent().getStringExtra("name"));
        project.setDescription(getIntent().getStringExtra("description"));

        HashMap<String, DeviceProperty> templates = new HashMap<>();
        for (ListItem item : deviceTypeAdapter.getItems()) {
            if (item instanceof DeviceType) {

                DeviceType deviceType = (DeviceType) item;
                DeviceProperty deviceProperty = new DeviceProperty();
                deviceProperty.setDeviceType(deviceType.getType());
                HashMap<String, String> override = new HashMap<>();
                override.put(deviceType.getHandler(), deviceType.getLambda());
                deviceProperty.setCallbackOverrides(override);
                templates.put(deviceType.getAlias(), deviceProperty);
            }
        }

        PlacementTemplate placementTemplate = new PlacementTemplate();
        placementTemplate.setDeviceTemplates(templates);

        // Attributes are flattened to plain key/value pairs; the source map is already keyed by
        // key, so no two entries collide here.
        HashMap<String, String> defaultAttributes = new HashMap<>();
        for (Attribute attribute : attributes.values()) {
            defaultAttributes.put(attribute.getKey(), attribute.getValue());
        }
        placementTemplate.setDefaultAttributes(defaultAttributes);

        project.setPlacementTemplate(placementTemplate);

        return project;
    }

    /**
     * Creates the adapter with its four row layouts (header, device type, attribute, footer) and
     * click handling, then attaches it to the list. It adds no rows; loadData does that.
     */
    private void initList() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // vertical orientation
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        deviceTypeAdapter = new DeviceTypeAdapter(this,
                R.layout.layout_recyclerview_header,
                R.layout.layout_device_type_item,
                R.layout.layout_attribute_item,
                R.layout.layout_recyclerview_add_item_footer);
        deviceTypeAdapter.setOnItemClickedListener(new OnRecyclerViewItemClickedListener() {
            @Override
            public void onItemClicked(View v, RecyclerView.Adapter<?> adapter, int position) {
                // The row type decides the action: a device type or attribute row opens its editor
                // preloaded with that item, and a footer opens an empty editor.
                ListItem baseItem = ((DeviceTypeAdapter)adapter).getItem(position);
                if (baseItem instanceof DeviceType) {

                    DeviceType deviceType = (DeviceType) baseItem;

                    // edit a device type in a list
                    Intent intent = new Intent(DefineProjectStep2Activity.this, DefineDeviceTypeActivity.class);
                    intent.putExtra("projectName", getIntent().getStringExtra("name"));
                    intent.putExtra("deviceType", deviceType);
                    // Remembered so the result can replace this entry even if the editor changes
                    // its alias.
                    editedAlias = deviceType.getAlias();
                    startActivityForResult(intent, REQUEST_EDIT_DEVICE_TYPE);

                } else if (baseItem instanceof Attribute) {

                    Attribute attribute = (Attribute) baseItem;

                    // edit an attribute in a list
                    Intent intent = new Intent(DefineProjectStep2Activity.this, DefineAttributeActivity.class);
                    intent.putExtra("attribute", attribute);
                    startActivityForResult(intent, REQUEST_EDIT_ATTRIBUTE);

                } else if (baseItem instanceof Footer) {

                    Footer footer = (Footer) baseItem;

                    // add a device type/attribute in a list
                    if (footer.getText().equals(getString(R.string.activity_define_project_step2_btn_add_device_type))) {

                        // At most 5 device types: with 5 already present, the warning is shown
                        // instead of the editor.
                        if (templates.size() < 5) {
                            // Cleared so that onActivityResult removes nothing when a newly added
                            // device type comes back.
                            editedAlias = null;
                            Intent intent = new Intent(DefineProjectStep2Activity.this, DefineDeviceTypeActivity.class);
                            intent.putExtra("projectName", getIntent().getStringExtra("name"));
                            startActivityForResult(intent, REQUEST_EDIT_DEVICE_TYPE);
                        } else {
                            // warning
                            showDeviceTypeLimitWarning();
                        }

                    } else {

                        // At most 25 attributes, checked the same way as device types.
                        if (attributes.size() < 25) {
                            Intent intent = new Intent(DefineProjectStep2Activity.this, DefineAttributeActivity.class);
                            startActivityForResult(intent, REQUEST_EDIT_ATTRIBUTE);
                        } else {
                            // warning
                            showAttributeLimitWarning();
                        }
                    }

                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(deviceTypeAdapter);

    }

    /**
     * Rebuilds every row from the two maps in a fixed order: device type header, device types,
     * add-device-type footer, attribute header, attributes, add-attribute footer. Clearing first
     * keeps repeated calls from duplicating rows. HashMap iteration order leaves the rows within a
     * section unsorted.
     */
    private void loadData() {

        deviceTypeAdapter.clear();

        deviceTypeAdapter.add(new Header(
                getString(R.string.activity_define_project_step2_device_template_header),
                getString(R.string.activity_define_project_step2_template_description)));

        for (DeviceType dt : templates.values()) {
            deviceTypeAdapter.add(dt);
        }

        deviceTypeAdapter.add(new Footer(getString(R.string.activity_define_project_step2_btn_add_device_type)));

        deviceTypeAdapter.add(new Header(
                getString(R.string.activity_define_project_step2_attribute_header),
                getString(R.string.activity_define_project_step2_attribute_description)));


        for (Attribute attribute : attributes.values()) {
            deviceTypeAdapter.add(attribute);
        }

        deviceTypeAdapter.add(new Footer(getString(R.string.activity_define_project_step3_btn_add_attribute)));

        // A single full refresh after all adds, since the whole list was replaced.
        deviceTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Passes the created project to the success screen as a serializable extra.
     */
    private void nextActivity() {

        Intent intent = new Intent(this, DefineProjectSuccessActivity.class);

        Bundle options = new Bundle();

        options.putSerializable("project", project);

        intent.putExtras(options);

        startActivity(intent);
    }

    /**
     * Only OK results for the two request codes are handled; anything else goes to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_EDIT_DEVICE_TYPE && resultCode == Activity.RESULT_OK) {

            // Attributes returned with a device type are merged in by key, replacing any existing
            // entry that has the same key.
            ArrayList<Attribute> dynamicAttributes = data.getParcelableArrayListExtra("attributes");

            for (Attribute attribute : dynamicAttributes) {
                attributes.put(attribute.getKey(), attribute);
            }

            DeviceType deviceType = data.getParcelableExtra("deviceType");
            // Removing the old alias first makes a renamed device type replace its entry instead
            // of leaving both. When adding, editedAlias is null and nothing is removed. Example:
            // editing a and getting back b leaves only b.
            templates.remove(editedAlias);
            templates.put(deviceType.getAlias(), deviceType);
            // The first returned device type enables creation; nothing in this class disables the
            // button again.
            btnCreate.setEnabled(true);

            loadData();

        } else if (requestCode == REQUEST_EDIT_ATTRIBUTE && resultCode == Activity.RESULT_OK) {

            Attribute attribute = data.getParcelableExtra("attribute");

            // An attribute that comes back with an empty value is deleted by key; otherwise it is
            // added or overwrites the entry with that key.
            if (attribute.getValue().equals("")) {
                attributes.remove(attribute.getKey());
            } else {
                attributes.put(attribute.getKey(), attribute);
            }

            loadData();

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * ButterKnife.bind must assign toolbar before setSupportActionBar uses it, and the maps must
     * exist before onResume calls loadData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_define_project_step2);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        showBackButton();

        attributes = new HashMap<>();
        templates = new HashMap<>();

        initList();

        // Creation stays off until a device type result arrives.
        btnCreate.setEnabled(false);
    }

    /**
     * Shows progress, builds the project, and runs createProject on the io scheduler with
     * callbacks on the main thread, so the dialog and toast are touched on the UI thread. The
     * subscription is kept in mDisposable, and errors go to processError with the tag and a
     * message.
     */
    public void onNextButtonClicked() {

        showProgressDialog(getString(R.string.activity_define_project_step4_progress_dialog_create_project));

        project = createProject();

        mDisposable = consoleSalsaClient.createProject(project).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        // Success dismisses the progress dialog before the toast and the move to
                        // the next screen.
                        mDialog.dismiss();
                        Toast.makeText(DefineProjectStep2Activity.this, R.string.activity_define_project_step3_toast_create_successfully, Toast.LENGTH_SHORT).show();
                        nextActivity();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        processError(TAG, getString(R.string.error_message_create_project), throwable);
                    }
                });
    }

    /**
     * The up arrow asks for confirmation instead of leaving at once; unhandled items go to super
     * and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                showBackPressedConfirmation();
                break;
            case R.id.menu_cancel:
                showCancelSetupConfirmation();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Android calls onActivityResult before onResume, so the list is rebuilt from the maps each
     * time the activity returns to the foreground, including after an editor closes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        consoleSalsaClient = OneClickApplication.getConsoleSalsaClient();

        // update the list
        loadData();
    }


    /**
     * Dismisses any current mDialog before replacing it with a warning that only offers OK.
     */
    protected void showAttributeLimitWarning() {
        dismiss(mDialog);

        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_warning_title)
                .setMessage(R.string.dialog_attribute_limit_warning_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .create();

        showDialog(mDialog);
    }

    /**
     * The yes button finishes only this activity, returning to the previous step; no keeps the
     * user here.
     */
    protected void showBackPressedConfirmation() {
        dismiss(mDialog);

        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_confirm_exit_setup_title)
                .setMessage(R.string.dialog_confirm_back_press_message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_confirm_exit_setup_no, null)
                .setNegativeButton(R.string.dialog_confirm_exit_setup_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();

        showDialog(mDialog);
    }

    /**
     * Confirming opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which closes the activities
     * above it on the back stack.
     */
    @Override
    protected void showCancelSetupConfirmation() {

        String message = getString(R.string.dialog_confirm_exit_setup_message, "");

        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_confirm_exit_setup_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_confirm_exit_setup_no, null)
                .setNegativeButton(R.string.dialog_confirm_exit_setup_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(DefineProjectStep2Activity.this, MainActivity.class);
                        startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                })
                .create();

        showDialog(mDialog);
    }

    /**
     * Shown when the 5 device type limit is reached; OK just closes it.
     */
    protected void showDeviceTypeLimitWarning() {
        dismiss(mDialog);

        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_create_project_warning_title)
                .setMessage(R.string.dialog_define_project_step2_device_type_limit_warning_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .show();

        showDialog(mDialog);
    }
}
