/*
 * Edits a project's description. onCreate shows the field name and current value from the intent,
 * and each edit rechecks whether Save should be enabled. Save writes the text into the project and
 * sends it through the console client off the main thread. On success it sets an OK result with
 * the project name and finishes; on failure it hands the error to processError.
 */
package com.amazonaws.oneclick.activity.management;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.amazonaws.iotbutton.salsaService.ConsoleSalsaClient;
import com.amazonaws.iotbutton.salsaService.model.project.ProjectDefinition;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseActivity;

public class EditProjectDetailActivity extends BaseActivity {
    private static final String TAG = "EditDetail";

    /**
     * Starting description passed in as the "value" extra; may be null.
     */
    private String            value;
    private ProjectDefinition project;
    private ConsoleSalsaClient consoleSalsaClient;

    Toolbar toolbar;

    TextView txtName;

    EditText txtDetail;

    Button btnSave;

    /**
     * Stores the text untrimmed, so spaces typed around the description are sent with it.
     */
    private void updateProject() {
        project.setDescription(txtDetail.getText().toString());
    }

    /**
     * Only the edited text is trimmed. With value null, any non-blank text counts as a change.
     * With value "Demo", text "Demo  " trims to "Demo" and does not. A value "Demo " never equals
     * trimmed text, so it always reads as changed.
     */
    private boolean isChanged() {
        if (value == null) {
            return !txtDetail.getText().toString().trim().isEmpty();
        } else {
            return !txtDetail.getText().toString().trim().equals(value);
        }
    }

    private void notifySaveButton() {
        if (isChanged()) {
            btnSave.setEnabled(true);
        } else {
            btnSave.setEnabled(false);
        }
    }

    private void nextActivity() {
        Toast.makeText(this, R.string.activity_project_detail_toast_project_detail_updated_successfully, Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(this, ProjectDetailsActivity.class);
        intent.putExtra("projectName", project.getProjectName());
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_detail);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        showBackButton();

        Bundle extras = getIntent().getExtras();
        project = (ProjectDefinition)extras.get("project");

        String name = getIntent().getStringExtra("name");
        // setText below fires the watcher, so Save's state is set from the prefilled text at once:
        // disabled when it matches value. A null value shows as an empty field.
        value       = getIntent().getStringExtra("value");
        txtName.setText(name);
        txtDetail.setText(value);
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
        // The client is refreshed on each resume, before the Save button can be tapped.
        consoleSalsaClient = OneClickApplication.getConsoleSalsaClient();
    }

    public void onSaveClick() {
        showProgressDialog(getString(R.string.progress_dialog_edit_project_detail_activity));

        // The project is edited on the main thread before the request, which then sends that same
        // object.
        updateProject();
        // The network call runs on the io scheduler. Results come back on the main thread for the
        // toast, setResult and finish.
        mDisposable = consoleSalsaClient.updateProject(project.getProjectName(), project)
                          .subscribeOn(Schedulers.io())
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
        mCompositeDisposable.add(mDisposable);
    }

    public void afterTextChanged(Editable editable) {
        notifySaveButton();
    }
}
