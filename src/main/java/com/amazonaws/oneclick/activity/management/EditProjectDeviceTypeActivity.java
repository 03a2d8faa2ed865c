/*
 * Edits which lambda handles one device type in a project. onCreate shows the type and alias
 * read-only with the current lambda ARN, and the lambda can be replaced by picking one in
 * SelectLambdaActivity. Save first adds a permission for the lambda scoped to the project's ARN
 * and only then sends the updated project, so the update is not sent if the permission step fails.
 * On success it sets an OK result with the project name and finishes.
 */
package com.amazonaws.oneclick.activity.management;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.amazonaws.iotbutton.salsaService.ConsoleSalsaClient;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceProperty;
import com.amazonaws.iotbutton.salsaService.model.project.ProjectDefinition;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseActivity;
import com.amazonaws.oneclick.model.DeviceType;
import com.amazonaws.oneclick.utils.Utils;

public class EditProjectDeviceTypeActivity extends BaseActivity {
    private static final String TAG                  = "EditDeviceType";
    /**
     * Request code matched in onActivityResult to recognise the lambda picker's reply.
     */
    private static final int    REQUEST_CODE_SELECT_LAMBDA = 0;

    /**
     * Device type from the intent. Its alias keys the device template, and its lambda is the
     * baseline for isChanged.
     */
    private DeviceType              deviceType;
    private ProjectDefinition       project;
    private ConsoleSalsaClient      consoleSalsaClient;


    Toolbar toolbar;

    EditText txtType;

    EditText txtAlias;

    EditText txtLambda;

    Button btnSave;

    /**
     * Looks up the device template by alias and writes the lambda text into its callback overrides
     * under the key from the handler string resource, replacing any earlier value there. It
     * returns the same project object.
     */
    private ProjectDefinition updateProject(ProjectDefinition project) {
        DeviceProperty deviceProperty = project.getPlacementTemplate().getDeviceTemplates().get(deviceType.getAlias());
        deviceProperty.getCallbackOverrides().put(getString(R.string.activity_edit_device_type_handler), txtLambda.getText().toString());
        return project;
    }

    /**
     * Exact string comparison with the starting lambda. It is only reached after a pick, so Save
     * turns on only when the picked ARN differs.
     */
    private boolean isChanged() {
        return !txtLambda.getText().toString().equals(deviceType.getLambda());
    }

    private void notifySaveButton() {
        btnSave.setEnabled(isChanged());
    }

    private void nextActivity() {
        Intent intent = new Intent(this, ProjectDetailsActivity.class);
        intent.putExtra("projectName", project.getProjectName());
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SELECT_LAMBDA:
                // A cancelled pick leaves the field and Save as they were.
                if (resultCode == Activity.RESULT_OK) {
                    String arn = data.getStringExtra("arn");
                    txtLambda.setText(arn);
                    // The lambda field has no text watcher, so this is the only path that rechecks
                    // Save.
                    notifySaveButton();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_device_type);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        showBackButton();

        deviceType = getIntent().getParcelableExtra("deviceType");
        project    = (ProjectDefinition)this.getIntent().getExtras().get("project");

        // Type and alias are display only; the lambda field stays enabled.
        txtAlias.setEnabled(false);
        txtType.setEnabled(false);
        txtAlias.setText(deviceType.getAlias());
        txtType.setText(deviceType.getType());
        txtLambda.setText(deviceType.getLambda());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(Activity.RESULT_CANCELED);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        consoleSalsaClient = OneClickApplication.getConsoleSalsaClient();
    }

    /**
     * Builds the updated project and project ARN, then chains the permission call before the
     * project update.
     */
    public void onSaveClick() {
        showProgressDialog(getString(R.string.progress_dialog_edit_project_detail_activity));

        // Applied before the request is built, so the project object already carries the new
        // handler when it is sent.
        project = updateProject(project);

        // The project ARN, built from account, region and project name, is what the permission
        // call is scoped to.
        String projectArn = Utils.getProjectArn(
                               OneClickApplication.getAccountId(),
                               OneClickApplication.getRegion(),
                               project.getProjectName()
                           );

        // The permission call runs first on the io scheduler. andThen subscribes to the update
        // only after it completes, and an error in either step skips the rest and goes to the
        // error consumer. Results are observed on the main thread so the callbacks can finish the
        // activity.
        mDisposable = Utils.addLambdaPermission(projectArn, txtLambda.getText().toString())
                          .subscribeOn(Schedulers.io())
                          .andThen(consoleSalsaClient.updateProject(project.getProjectName(), project))
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(
                              new Action() {
                                  @Override
                                  public void run() throws Exception {
                                      nextActivity();
                                      finish();
                                  }
                              },
                              new Consumer<Throwable>() {
                                  @Override
                                  public void accept(Throwable throwable) throws Exception {
                                      processError(TAG, getString(R.string.error_message_update_project), throwable);
                                  }
                              }
                          );
        // Added to the inherited composite so it is tracked with the activity's other
        // subscriptions.
        mCompositeDisposable.add(mDisposable);
    }

    /**
     * Package-private, which still lets the binder in this package call it. The picker's reply
     * arrives in onActivityResult under REQUEST_CODE_SELECT_LAMBDA.
     */
    void onSelectClick() {
        Intent intent = new Intent(this, SelectLambdaActivity.class);
        intent.putExtra("from", "edit");
        intent.putExtra("arn", txtLambda.getText().toString());
        intent.putExtra("projectName", project.getProjectName());
        startActivityForResult(intent, REQUEST_CODE_SELECT_LAMBDA);
    }

}
