/*
 * Shows a project's definition as a sectioned list and opens its editors, report and placements
 * from there. Each resume disables the two buttons and calls loadPage to fetch the project. On
 * success, toList turns the project into detail, device template and attribute rows and the
 * buttons are enabled; on failure they stay disabled. Every row editor uses one request code, and
 * its OK result may supply a new project name for the next reload.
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
import android.widget.Button;

import io.reactivex.functions.Consumer;

import com.amazonaws.iotbutton.salsaService.ConsoleSalsaClient;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceProperty;
import com.amazonaws.iotbutton.salsaService.model.project.ProjectDefinition;
import com.amazonaws.iotbutton.salsaService.model.project.ProjectDetailResponse;
import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseActivity;
import com.amazonaws.oneclick.adapter.OnRecyclerViewItemClickedListener;
import com.amazonaws.oneclick.adapter.ProjectDetailAdapter;
import com.amazonaws.oneclick.model.Attribute;
import com.amazonaws.oneclick.model.Detail;
import com.amazonaws.oneclick.model.DeviceType;
import com.amazonaws.oneclick.model.Footer;
import com.amazonaws.oneclick.model.Header;
import com.amazonaws.oneclick.model.ListItem;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class ProjectDetailsActivity extends BaseActivity {
    private static final String TAG = "ProjectDetails";
    /**
     * Shared by all four editors started from rows, so onActivityResult treats their results
     * alike.
     */
    private static final int REQUEST_EDIT_PROJECT = 0;

    public ProjectDetailsActivity() {
    }

    Toolbar toolbar;

    SwipeRefreshLayout swipe;
    RecyclerView recyclerView;
    /**
     * Package-visible so the generated binder can assign them and attach their click handlers.
     */
    Button btnReport;
    Button btnPlacement;
    private ProjectDetailAdapter projectDetailAdapter;

    private ConsoleSalsaClient consoleSalsaClient;
    private String projectName;
    /**
     * Null until the first successful load; the row editors and onPlacementClick both serialize
     * it.
     */
    private ProjectDefinition project;
    private static final int NUMBER_OF_ATTRIBUTE = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
        butterknife.ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        showBackButton();

        projectName = getIntent().getStringExtra("projectName");
        setTitle(getString(R.string.activity_project_detail_title, projectName));

        // The list and its listeners are set up once; data arrives only from onResume and
        // pull-to-refresh.
        initList();
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // vertical orientation
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        projectDetailAdapter = new ProjectDetailAdapter(
                this,
                R.layout.layout_recyclerview_header,
                R.layout.layout_detail_item,
                R.layout.layout_device_type_item,
                R.layout.layout_attribute_item,
                R.layout.layout_recyclerview_add_item_footer
        );
        projectDetailAdapter.setOnItemClickedListener(new OnRecyclerViewItemClickedListener() {
            @Override
            public void onItemClicked(View v, RecyclerView.Adapter<?> adapter, int position) {
                ProjectDetailAdapter detailAdapter = (ProjectDetailAdapter) adapter;
                Object item = detailAdapter.getItem(position);

                Bundle extras = new Bundle();
                extras.putSerializable("project", project);
                if (item instanceof Detail) {
                    // Both the name and description rows go to the same editor, told apart by the
                    // label passed as name.
                    Detail detail = (Detail) item;
                    Intent intent = new Intent(ProjectDetailsActivity.this, EditProjectDetailActivity.class);
                    intent.putExtra("value", detail.getValue());
                    intent.putExtra("name", detail.getKey());
                    intent.putExtras(extras);
                    startActivityForResult(intent, REQUEST_EDIT_PROJECT);
                } else if (item instanceof DeviceType) {
                    DeviceType deviceType = (DeviceType) item;
                    Intent intent = new Intent(ProjectDetailsActivity.this, EditProjectDeviceTypeActivity.class);
                    intent.putExtra("deviceType", deviceType);
                    intent.putExtras(extras);
                    startActivityForResult(intent, REQUEST_EDIT_PROJECT);
                } else if (item instanceof Attribute) {
                    Attribute attribute = (Attribute) item;
                    Intent intent = new Intent(ProjectDetailsActivity.this, EditProjectAttributeActivity.class);
                    intent.putExtra("attribute", attribute);
                    intent.putExtras(extras);
                    startActivityForResult(intent, REQUEST_EDIT_PROJECT);
                } else if (item instanceof Footer) {
                    // The footer opens the attribute editor with only the project, under the same
                    // 25-row cap as the placement screen.
                    if (isMoreAttributesAllowed()) {
                        Intent intent = new Intent(ProjectDetailsActivity.this, EditProjectAttributeActivity.class);
                        intent.putExtras(extras);
                        startActivityForResult(intent, REQUEST_EDIT_PROJECT);
                    } else {
                        showAttributeLimitWarning();
                    }
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(projectDetailAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Tells the list its own size may change with content, which it does as rows are replaced
        // on each load.
        recyclerView.setHasFixedSize(false);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage();
            }
        });
    }

    /**
     * Counts Attribute rows from the last load: 24 allows another, 25 shows the warning.
     */
    private boolean isMoreAttributesAllowed() {
        int count = 0;
        for (ListItem item : projectDetailAdapter.getItems()) {
            if (item instanceof Attribute)
                count++;
        }
        return count < NUMBER_OF_ATTRIBUTE;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Buttons stay disabled until a load succeeds, so neither report nor placement screen
        // opens before project is set.
        enableButtons(false);
        consoleSalsaClient = OneClickApplication.getConsoleSalsaClient();
        loadPage();
    }

    private void enableButtons(boolean flag)
    {
        btnReport.setEnabled(flag);
        btnPlacement.setEnabled(flag);
    }

    private void loadPage() {
        swipe.setRefreshing(true);
        // The request runs on the io scheduler, and its result is handled on the main thread,
        // where views may be touched.
        mDisposable = consoleSalsaClient.describeProject(projectName)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProjectDetailResponse>() {
                    @Override
                    public void accept(ProjectDetailResponse response) {
                        swipe.setRefreshing(false);
                        AwsLog.d(TAG, "Received details");
                        project = response.getProject();
                        // Replacing the contents wholesale means rows removed from the project
                        // disappear on refresh.
                        projectDetailAdapter.clear();
                        projectDetailAdapter.addAll(toList(project));
                        projectDetailAdapter.notifyDataSetChanged();

                        enableButtons(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        swipe.setRefreshing(false);
                        // A failed refresh disables the buttons again even after an earlier
                        // success, while the old rows stay listed.
                        enableButtons(false);
                        processError(TAG, getString(R.string.error_message_get_project_detail), error);
                    }
                });
    }

    /**
     * Order: details header with name and description, device templates header with one DeviceType
     * per alias, attributes header with one row per default attribute, then the add footer.
     */
    private ArrayList<ListItem> toList(ProjectDefinition projectDefinition) {
        ArrayList<ListItem> list = new ArrayList<>();

        list.add(new Header(getString(R.string.activity_project_detail_header_details)));
        list.add(new Detail(getString(R.string.activity_project_detail_item_project_name), projectDefinition.getProjectName()));
        list.add(new Detail(getString(R.string.activity_project_detail_item_description), projectDefinition.getDescription()));

        list.add(new Header(getString(R.string.activity_project_detail_header_device_templates)));
        Set<Map.Entry<String, DeviceProperty>> aliases = projectDefinition.getPlacementTemplate().getDeviceTemplates().entrySet();
        for (Map.Entry<String, DeviceProperty> alias : aliases) {
            DeviceType deviceType = new DeviceType();
            deviceType.setAlias(alias.getKey());
            deviceType.setType(alias.getValue().getDeviceType());
            // Each override overwrites handler and lambda, so the row keeps only the last entry
            // iterated. With no overrides both are left unset. Example: {onClick=fnA} gives
            // handler onClick and lambda fnA.
            Set<Map.Entry<String, String>> entries = alias.getValue().getCallbackOverrides().entrySet();
            for (Map.Entry<String, String> entry : entries) {
                deviceType.setHandler(entry.getKey());
                deviceType.setLambda(entry.getValue());
            }
            list.add(deviceType);
        }

        list.add(new Header(getString(R.string.activity_project_detail_header_attributes)));
        Set<Map.Entry<String, String>> attributes = projectDefinition.getPlacementTemplate().getDefaultAttributes().entrySet();
        for (Map.Entry<String, String> entry : attributes) {
            list.add(new Attribute(entry.getKey(), entry.getValue()));
        }
        list.add(new Footer(getString(R.string.activity_define_project_step3_btn_add_attribute)));

        return list;
    }

    public void onReportClick() {
        Intent intent = new Intent(this, ReportActivity.class);
        // Only the project name is passed to the report screen.
        intent.putExtra("projectName", projectName);
        startActivity(intent);
    }

    public void onPlacementClick() {
        Intent intent = new Intent(this, PlacementActivity.class);
        Bundle extras = new Bundle();
        // Sends the whole loaded project, which is set by the time the enabled button can be
        // pressed.
        extras.putSerializable("project", project);
        intent.putExtras(extras);
        startActivity(intent);
    }

    protected void showAttributeLimitWarning() {
        // Any previous dialog goes to the inherited dismiss helper before mDialog is replaced; the
        // new one is shown through showDialog.
        dismiss(mDialog);

        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_warning_title)
                .setMessage(R.string.dialog_attribute_limit_warning_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        showDialog(mDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_EDIT_PROJECT:
                if (resultCode == RESULT_OK) {
                    // An editor's OK may carry a renamed project; onResume runs after this
                    // callback and reloads under it, and a missing extra sets the name to null.
                    projectName = data.getStringExtra("projectName");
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
