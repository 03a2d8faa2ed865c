/*
 * Lets the user add a default attribute to a project's placement template, change its value or
 * blank it out, then sends the updated project through the console client. onCreate reads the
 * project and an optional attribute from the intent. The two text watchers keep isKeyValid and
 * isValueValid current and call notifySaveButton, which enables Save only when both are valid and
 * something differs from the starting attribute. Save and Delete each rewrite the
 * default-attributes map and call updateProject on a background thread. On success they set an OK
 * result naming the project and finish; failures go to processError.
 */
package com.amazonaws.oneclick.activity.management;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.amazonaws.oneclick.model.Attribute;

import java.util.HashMap;

public class EditProjectAttributeActivity extends BaseActivity {
    private static final String TAG = "EditAttribute";

    private ConsoleSalsaClient  consoleSalsaClient;

    /**
     * The attribute being edited. For a new entry it is an empty Attribute whose key is null, and
     * isChanged treats that as always changed.
     */
    private Attribute           attribute;
    private ProjectDefinition   project;

    /**
     * Only the text watchers write these flags. Both start false, so for a new attribute
     * notifySaveButton cannot enable Save until both fields have been edited.
     */
    private boolean             isKeyValid = false;
    private boolean             isValueValid = false;

    Toolbar toolbar;

    TextInputLayout tilKey;

    EditText txtKey;

    TextInputLayout tilValue;

    EditText txtValue;

    Button btnSave;

    Button btnDelete;


    /**
     * Reads the template's default-attributes map, drops the entry under the starting key and puts
     * the current key and value. It then sets the map back on the template and returns the same
     * project object, which is what gets sent. For a new attribute the starting key is null, so
     * remove finds nothing to drop.
     */
    private ProjectDefinition updateProject(ProjectDefinition project) {
        HashMap<String, String> defaultAttributes = project.getPlacementTemplate().getDefaultAttributes();

        defaultAttributes.remove(attribute.getKey());
        defaultAttributes.put(txtKey.getText().toString(), txtValue.getText().toString());
        project.getPlacementTemplate().setDefaultAttributes(defaultAttributes);

        return project;
    }

    /**
     * Deletion is expressed as the current key mapped to an empty string, not as a missing key:
     * "mode"="fast" becomes "mode"="". The key field is disabled for existing attributes, so the
     * current key equals the starting one.
     */
    private ProjectDefinition deleteAttribute(ProjectDefinition project) {
        HashMap<String, String> defaultAttributes = project.getPlacementTemplate().getDefaultAttributes();
        defaultAttributes.remove(attribute.getKey());
        defaultAttributes.put(txtKey.getText().toString(), "");
        project.getPlacementTemplate().setDefaultAttributes(defaultAttributes);

        return project;
    }

    /**
     * True for a new attribute (null key) or when either field differs from its starting value.
     * The comparisons are exact, so adding a trailing space to the value counts as a change.
     */
    private boolean isChanged() {
        if (attribute.getKey() == null ||!txtKey.getText().toString().equals(attribute.getKey()) || !txtValue.getText().toString().equals(attribute.getValue())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The one place that sets Save's enabled state. Both text watchers end by calling it.
     */
    private void notifySaveButton() {
        if (isKeyValid && isValueValid && isChanged()) {
            btnSave.setEnabled(true);
        } else {
            btnSave.setEnabled(false);
        }
    }

    /**
     * Shows a success toast and sets RESULT_OK with the project name in the result intent. The
     * subscriber calls finish right after this.
     */
    private void nextActivity() {
        Toast.makeText(this, R.string.activity_project_attribute_toast_project_attribute_updated_successfully, Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(this, ProjectDetailsActivity.class);
        intent.putExtra("projectName", project.getProjectName());
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_attribute);
        // Binding must come before the setText calls below, because it attaches the watchers that
        // validate the prefilled text and stores btnSave, which they touch.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        showBackButton();

        // The project extra is read unconditionally. The attribute extra is optional, and its
        // absence means a new attribute.
        project = (ProjectDefinition) this.getIntent().getExtras().get("project");
        attribute = this.getIntent().getParcelableExtra("attribute");

        // if it is a new attribute
        if (attribute == null) {
            attribute = new Attribute();
            // A new attribute has nothing to delete yet.
            btnDelete.setVisibility(View.GONE);
        } else {
            // These setText calls fire the watchers, so both flags are set from the prefilled
            // text. Unchanged text makes isChanged false, so Save is disabled. The key is then
            // locked, leaving only the value editable.
            txtKey.setText(attribute.getKey());
            txtValue.setText(attribute.getValue());
            txtKey.setEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Toolbar back arrow: reports cancellation and closes without sending anything.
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
        // The client is fetched on every resume, so Save and Delete, which can only be tapped
        // while resumed, use the application's current client.
        consoleSalsaClient = OneClickApplication.getConsoleSalsaClient();
    }

    public void onSaveClick() {
        showProgressDialog(getString(R.string.progress_dialog_edit_project_detail_activity));

        // updateProject(project) runs at once on the main thread and rewrites the map before the
        // request is built. The network call runs on the io scheduler, and the callbacks return to
        // the main thread so they can show the toast and finish.
        mDisposable = consoleSalsaClient.updateProject(project.getProjectName(), updateProject(project))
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
        // Added to the inherited composite so it is tracked with the activity's other
        // subscriptions.
        mCompositeDisposable.add(mDisposable);
    }

    public void onDeleteClick() {
        showProgressDialog(getString(R.string.progress_dialog_edit_project_detail_activity));

        // Same request and callbacks as Save, but the project sent carries the blanked attribute
        // from deleteAttribute.
        mDisposable = consoleSalsaClient.updateProject(project.getProjectName(), deleteAttribute(project))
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

    public void afterKeyTextChanged(Editable editable) {
        // The key is trimmed before the check, so "   " is rejected as empty.
        if (editable.toString().trim().equals("")) {
            tilKey.setErrorEnabled(true);
            tilKey.setError(getString(R.string.activity_edit_attribute_key_error_input));
            isKeyValid = false;
        } else {
            tilKey.setErrorEnabled(false);
            isKeyValid = true;
        }
        notifySaveButton();
    }

    public void afterValueTextChanged(Editable editable) {
        // The value is not trimmed: "   " passes, and only a truly empty field shows the error.
        if (editable.toString().equals("")) {
            tilValue.setErrorEnabled(true);
            tilValue.setError(getString(R.string.activity_edit_attribute_value_error_input));
            isValueValid = false;
        } else {
            tilValue.setErrorEnabled(false);
            isValueValid = true;
        }
        notifySaveButton();
    }
}
