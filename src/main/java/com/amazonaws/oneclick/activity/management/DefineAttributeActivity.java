/*
 * Edits one key/value attribute received in the "attribute" extra, or builds a new one when the
 * extra is absent, and returns it to the caller with RESULT_OK. Text watchers from the view binder
 * call the two after-text-changed methods, which set validity flags and then recompute whether
 * save is enabled. Delete returns the attribute with an empty value, and the home button returns
 * RESULT_CANCELED with no data.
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

import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseActivity;
import com.amazonaws.oneclick.model.Attribute;

public class DefineAttributeActivity extends BaseActivity {
    private static final String TAG = "EditAttribute";

    Toolbar toolbar;

    TextInputLayout tilKey;

    EditText txtKey;

    TextInputLayout tilValue;

    EditText txtValue;

    Button btnSave;

    Button btnDelete;

    private Attribute attribute;

    /**
     * Both flags start false and change only in the text callbacks, so save cannot be enabled
     * until each field has been validated at least once.
     */
    private boolean isKeyValid = false;
    private boolean isValueValid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set content view & inject views.
        setContentView(R.layout.activity_edit_attribute);
        butterknife.ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        showBackButton();

        // For an existing attribute, the setText calls below fire the bound watchers, so both
        // fields are validated straight away; the key field is then disabled so only the value can
        // be edited.
        attribute = getIntent().getParcelableExtra("attribute");
        // A new attribute has nothing to delete, so the delete button is hidden.
        if (attribute == null) {
            attribute = new Attribute();
            btnDelete.setVisibility(View.GONE);
        } else {
            txtKey.setText(attribute.getKey());
            txtValue.setText(attribute.getValue());
            txtKey.setEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Check value if changed or not.
     *
     * @return true if the attribute is new or its key or value differs from the input.
     */
    private boolean isChanged() {
        // A null key counts as changed; otherwise the trimmed inputs are compared with the stored
        // key and value, so a stored value with surrounding spaces always counts as changed.
        if (attribute.getKey() == null
                || !txtKey.getText().toString().trim().equals(attribute.getKey())
                || !txtValue.getText().toString().trim().equals(attribute.getValue())) {
            return true;
        }

        return false;
    }

    /**
     * Notify save button state.
     */
    private void notifySaveButton() {
        if (isKeyValid && isValueValid && isChanged()) {
            btnSave.setEnabled(true);
        } else {
            btnSave.setEnabled(false);
        }
    }

    /**
     * Mark the attribute as deleted by clearing its value.
     */
    private void deleteAttribute() {
        // The empty value is the only sign of deletion in the returned attribute; the key is
        // copied from the field as typed.
        attribute.setKey(txtKey.getText().toString());
        attribute.setValue("");
    }

    public void onDeleteClick() {
        deleteAttribute();
        // The intent only carries the attribute back through setResult.
        Intent intent = new Intent(DefineAttributeActivity.this, DefineProjectStep2Activity.class);
        intent.putExtra("attribute", attribute);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Update the attribute from the input fields.
     */
    private void updateAttribute() {
        // Stores the raw text; the trimming done in validation and isChanged does not apply here.
        attribute.setKey(txtKey.getText().toString());
        attribute.setValue(txtValue.getText().toString());
    }

    public void onSaveClick() {
        updateAttribute();
        Intent intent = new Intent(DefineAttributeActivity.this, DefineProjectStep2Activity.class);
        intent.putExtra("attribute", attribute);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void afterKeyTextChanged(Editable editable) {
        // A key made only of spaces is rejected.
        if (editable.toString().trim().equals("")) {
            tilKey.setErrorEnabled(true);
            tilKey.setError(getString(R.string.activity_edit_attribute_key_error_input));
            isKeyValid = false;
        } else {
            tilKey.setErrorEnabled(false);
            isKeyValid = true;
        }
        // Runs on every edit, so the save button follows the state of both fields.
        notifySaveButton();
    }

    public void afterValueTextChanged(Editable editable) {
        // Unlike the key, the value is not trimmed, so a value of only spaces passes.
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
