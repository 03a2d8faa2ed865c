/*
 * Edits one attribute of a placement, with a key and an override value. The mode depends on the
 * "projectName" extra. Without it, save and delete only return the edited item as an
 * "attributeItem" result, with no network call. With it, the placement's attribute map is changed
 * and sent through updatePlacement, and the screen finishes on success. The text watchers keep the
 * save button enabled only while the key is non-blank, the value is non-empty and the value
 * differs from the stored override, or the item is new.
 */
package com.amazonaws.oneclick.activity.management;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.functions.Consumer;

import com.amazonaws.iotbutton.salsaService.ConsoleSalsaClient;
import com.amazonaws.iotbutton.salsaService.model.placement.Placement;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseActivity;
import com.amazonaws.oneclick.model.PlacementAttributeItem;

/**
 * The screen to edit a Placement Attribute.
 */
public class EditPlacementAttributeActivity extends BaseActivity {
    private static final String TAG = "EditAttribute";

    Toolbar toolbar;
    TextInputLayout tilKey;
    EditText txtKey;

    TextView valueLabel;
    TextInputLayout tilValue;
    EditText txtValue;

    Button btnSave;
    Button btnDelete;

    /**
     * Both flags start false and are set only by the text watchers, including the calls those
     * watchers get from setText in onCreate.
     */
    private boolean isKeyValid = false;
    private boolean isValueValid = false;

    private ConsoleSalsaClient consoleSalsaClient;
    private Placement placement;
    private PlacementAttributeItem attributeItem;
    private String projectName;

    /**
     * Deleting writes an empty string under the key instead of removing the entry from the map.
     */
    private Placement deleteAttribute(Placement placement) {
        placement.getAttributes().put(attributeItem.getKey(), "");

        return placement;
    }

    /**
     * Compares the trimmed value with the stored override. Example: with an override of "a",
     * typing "a " trims to "a", counts as unchanged and keeps save disabled.
     */
    private boolean isChanged() {
        // a new attribute has no key yet and always counts as changed
        return attributeItem.getKey() == null ||
                !txtValue.getText().toString().trim().equals(attributeItem.getOverrideValue());
    }

    /**
     * Only sets the result with the project and placement names; it does not start
     * PlacementDetailsActivity. updatePlacement calls finish right after.
     */
    private void nextActivity() {
        Toast.makeText(this, R.string.activity_placement_attribute_toast_placement_attribute_updated_successfully, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, PlacementDetailsActivity.class);
        intent.putExtra("projectName", projectName);
        intent.putExtra("placementName", placement.getPlacementName());
        setResult(RESULT_OK, intent);
    }

    private void notifySaveButton() {
        if (isKeyValid && isValueValid && isChanged()) {
            btnSave.setEnabled(true);
        } else {
            btnSave.setEnabled(false);
        }
    }

    /**
     * Stores the key and value untrimmed, although validation trims the key, so "  k " is saved
     * with its spaces.
     */
    private Placement updateAttribute(Placement placement) {
        String key = txtKey.getText().toString();
        String value = txtValue.getText().toString();
        placement.getAttributes().put(key, value);

        return placement;
    }

    private void updatePlacement(Placement placement) {
        showProgressDialog(getString(R.string.progress_dialog_edit_placement_attribute_activity));
        // On success, sets the result and closes the screen. On error, reports the error and stays
        // open so the user can retry.
        mDisposable = consoleSalsaClient.updatePlacement(projectName, placement.getPlacementName(), placement)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        nextActivity();
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        processError(TAG, getString(R.string.error_message_update_placement), throwable);
                    }
                });
        mCompositeDisposable.add(mDisposable);
    }

    public void afterKeyTextChanged(Editable text) {
        // A whitespace-only key is rejected, but the value check below rejects only the empty
        // string, so a value of "   " counts as valid.
        if (text.toString().trim().equals("")) {
            tilKey.setErrorEnabled(true);
            tilKey.setError(getString(R.string.activity_edit_attribute_key_error_input));
            isKeyValid = false;
        } else {
            tilKey.setErrorEnabled(false);
            isKeyValid = true;
        }
        notifySaveButton();
    }

    public void afterValueTextChanged(Editable text) {
        if (text.toString().isEmpty()) {
            tilValue.setErrorEnabled(true);
            tilValue.setError(getString(R.string.activity_edit_attribute_value_error_input));
            isValueValid = false;
        } else {
            tilValue.setErrorEnabled(false);
            isValueValid = true;
        }
        notifySaveButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_attribute);
        butterknife.ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        showBackButton();

        // Requires the intent to carry extras, because getExtras is dereferenced directly.
        placement = (Placement) getIntent().getExtras().get("placement");
        projectName = getIntent().getStringExtra("projectName");
        attributeItem = getIntent().getParcelableExtra("attributeItem");

        valueLabel.setText(R.string.override_value);

        // No item means a new attribute: a blank item, an editable key and no delete button.
        if (attributeItem == null) {
            attributeItem = new PlacementAttributeItem();
            btnDelete.setVisibility(View.GONE);
        } else {
            // With an empty override, the key is fixed, the value starts blank and delete is
            // hidden. Save stays disabled until a value is typed.
            if (attributeItem.getOverrideValue().isEmpty()) {
                txtKey.setText(attributeItem.getKey());
                txtKey.setEnabled(false);
                btnDelete.setVisibility(View.GONE);
            } else {
                // Filling both inputs runs both watchers. The value then equals the override, so
                // isChanged is false and save stays disabled until the value is edited.
                txtKey.setText(attributeItem.getKey());
                txtValue.setText(attributeItem.getOverrideValue());
                txtKey.setEnabled(false);
            }
        }
    }

    public void onSaveClick() {
        // No project name selects the local mode, which hands the item back to the caller.
        if (projectName == null) {
            attributeItem.setKey(txtKey.getText().toString());
            attributeItem.setOverrideValue(txtValue.getText().toString());
            Intent intent = new Intent(this, DefinePlacementActivity.class);
            intent.putExtra("attributeItem", attributeItem);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            updatePlacement(updateAttribute(placement));
        }
    }

    public void onDeleteClick() {
        if (projectName == null) {
            // A local delete clears the override value and returns the item with its key.
            attributeItem.setOverrideValue("");
            Intent intent = new Intent(this, DefinePlacementActivity.class);
            intent.putExtra("attributeItem", attributeItem);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            updatePlacement(deleteAttribute(placement));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button returns a cancelled result, so the caller gets no item or
                // placement.
                setResult(RESULT_CANCELED);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The client is fetched in onResume, which has run by the time save or delete can be
        // clicked.
        consoleSalsaClient = OneClickApplication.getConsoleSalsaClient();
    }
}
