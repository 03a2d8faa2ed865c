/*
 * Lets the user name a device type, pick its action and tie it to a Lambda function, then returns
 * the result to the caller. Edit mode preloads an existing DeviceType from the intent. Spinner
 * selection sets the blueprint, default attributes and visible inputs, text watchers validate the
 * alias and record the function name, and alias, action and ARN changes re-evaluate the save
 * button. Saving returns at once, creates a role and Lambda from a blueprint and grants the
 * project permission, or only grants permission on an existing ARN. Each successful path ends in
 * nextActivity.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.CompletableSource;
import io.reactivex.Single;

import com.amazonaws.iotbutton.salsaService.ConsoleSalsaClient;
import com.amazonaws.iotbutton.salsaService.model.lambda.CreateBlueprintLambdaRequest;
import com.amazonaws.iotbutton.salsaService.model.lambda.CreateBlueprintLambdaResponse;
import com.amazonaws.iotbutton.salsaService.model.lambda.CreateBlueprintRoleRequest;
import com.amazonaws.iotbutton.salsaService.model.lambda.CreateBlueprintRoleResponse;
import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseActivity;
import com.amazonaws.oneclick.adapter.SpinnerArrayAdapter;
import com.amazonaws.oneclick.model.Attribute;
import com.amazonaws.oneclick.model.DeviceType;
import com.amazonaws.oneclick.utils.RetryWithDelay;
import com.amazonaws.oneclick.utils.Utils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class DefineDeviceTypeActivity extends BaseActivity {
    private static final String TAG = "DefineDeviceType";

    /**
     * Positions in the action spinner; R.array.list_of_actions and
     * R.array.list_of_action_descriptions must list the email, SMS and Lambda entries in this
     * order for onItemSelected and onSaveClick to match.
     */
    private static final int EMAIL_ACTION = 0;
    private static final int SMS_ACTION = 1;
    private static final int LAMBDA_ACTION = 2;

    private static final int REQUEST_CODE_SELECT_LAMBDA = 0;

    private ConsoleSalsaClient consoleSalsaClient;
    private DeviceType deviceType;
    private String[] actions;
    private String[] descriptions;
    private boolean isAliasValid = false;
    /**
     * ARN of the chosen or created Lambda; the empty string means none yet, and onSaveClick uses
     * that to choose between saving directly, creating a function and granting permission.
     */
    private String arn = "";
    /**
     * Default attributes for the selected blueprint, returned with the result; it stays empty for
     * the Lambda action and for an action restored in edit mode.
     */
    private ArrayList<Attribute> attributes;
    /**
     * Last non-blank text of the function-name field; createLambda sends it in both the role and
     * the Lambda request.
     */
    private String functionName;
    /**
     * Set only by the email and SMS branches of onItemSelected; createLambda is reached only while
     * one of those actions is selected.
     */
    private String blueprintName;
    /**
     * Spinner position of the action restored in edit mode, -1 once the spinner reports another.
     */
    private int initialAction = -1;

    Toolbar toolbar;

    Button btnSave;

    TextInputLayout tilName;
    EditText txtName;

    TextView txtDescription;

    TextView txtFunctionNameLabel;
    TextInputLayout tilFunctionName;
    EditText txtFunctionName;

    TextView txtSelect;
    TextView txtLambdaLabel;
    TextInputLayout tilLambda;
    EditText txtLambda;

    Spinner spinnerType;
    Spinner spinnerAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_define_device_type);
        // binds the views through the generated view binder
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        showBackButton();

        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the lower inputs can still
        // be brought on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Must run before the edit-mode branch, which looks up the stored action in the actions
        // array this call fills.
        initializeSpinners();

        descriptions = getResources().getStringArray(R.array.list_of_action_descriptions);
        attributes = new ArrayList<>();

        // Without this extra the screen defines a new type, whose null alias makes isChanged
        // report a change; with it, the fields are filled from the stored values.
        deviceType = getIntent().getParcelableExtra("deviceType");
        if (deviceType == null) {
            deviceType = new DeviceType();
        } else {
            // setText fires the name watcher, so the stored alias is validated and isAliasValid
            // set without any typing.
            txtName.setText(deviceType.getAlias());
            // Recorded before setSelection so that the spinner's report of this position is
            // recognised as the restored action and the stored ARN is kept.
            initialAction = Utils.getArrayIndex(actions, deviceType.getAction());
            spinnerAction.setSelection(Utils.getArrayIndex(actions, deviceType.getAction()));
            txtLambda.setText(deviceType.getLambda());
            arn = deviceType.getLambda();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The toolbar's up arrow asks for confirmation instead of leaving at once.
            case android.R.id.home:
                showBackPressedConfirmation();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched again on every resume; both createLambda and grantLambdaPermission use the
        // instance held here.
        consoleSalsaClient = OneClickApplication.getConsoleSalsaClient();
    }

    public void onItemSelected(int position) {
        // Reports of the action restored in edit mode, until the user picks another, keep the
        // stored lambda and return no default attributes over the project's own.
        boolean restored = position == initialAction;
        // Example: edit mode restores position 2 with a stored ARN, and the report of 2 keeps it.
        // Picking 0 then resets initialAction and arn, so returning to 2 later leaves arn empty
        // and a Lambda must be selected again.
        initialAction = restored ? initialAction : -1;
        arn = restored ? arn : "";
        // Cleared before the branches add fresh defaults, so switching between email and SMS never
        // mixes their attributes.
        attributes.clear();
        if (position == EMAIL_ACTION) {
            blueprintName = "button.onClick:sendEmail";
            txtDescription.setText(descriptions[EMAIL_ACTION]);
            showFunctionName(true);
            showFunctionArn(false);
            // setText triggers the function-name watcher, so functionName becomes this generated
            // name unless the user edits the field.
            txtFunctionName.setText(getEmailFunctionName());

            // default attributes
            attributes.add(new Attribute("email", "sender@example.com"));
            attributes.add(new Attribute("subject", "Hello, World!"));
            attributes.add(new Attribute("body", "body"));
        } else if (position == SMS_ACTION) {
            blueprintName = "button.onClick:sendText";
            txtDescription.setText(descriptions[SMS_ACTION]);
            showFunctionName(true);
            showFunctionArn(false);
            txtFunctionName.setText(getSMSFunctionName());

            attributes.add(new Attribute("phoneNumber", "+10123456789"));
            attributes.add(new Attribute("message", "Message body"));
        } else if (position == LAMBDA_ACTION) {
            txtDescription.setText(descriptions[LAMBDA_ACTION]);
            showFunctionName(false);
            showFunctionArn(true);
        }
        if (restored) {
            attributes.clear();
        }
        notifySaveButton();
    }

    public void afterTextChanged(Editable editable) {
        // Valid aliases are 1 to 128 letters, digits, underscores or hyphens: "button_1" passes,
        // while "my button" and an empty field fail.
        if (!editable.toString().matches("^[0-9A-Za-z_-]+$") || editable.toString().length() > 128) {
            tilName.setErrorEnabled(true);
            tilName.setError(getString(R.string.activity_create_project_step1_error_input));
            isAliasValid = false;
        } else {
            tilName.setErrorEnabled(false);
            isAliasValid = true;
        }
        notifySaveButton();
    }

    public void afterFunctionNameChanged(Editable editable) {
        // Blank input is ignored, so functionName keeps its previous value when the field is
        // cleared.
        if (!editable.toString().trim().isEmpty()) {
            functionName = editable.toString().trim();
        }
    }

    public void onSaveClick() {
        // With the Lambda action and no ARN it saves directly with an empty lambda. With email or
        // SMS and no ARN it creates the role and function. Any set ARN, including one restored in
        // edit mode, only gets the project permission.
        if (arn.isEmpty() && spinnerAction.getSelectedItemPosition() == LAMBDA_ACTION) {
            nextActivity();
        } else {
            if (arn.isEmpty()) {
                createLambda();
            } else {
                grantLambdaPermission();
            }
        }
    }

    public void onSelectClick() {
        Intent intent = new Intent(DefineDeviceTypeActivity.this, SelectLambdaActivity.class);
        // The current ARN and the project name go to the selection screen; the chosen ARN comes
        // back in onActivityResult.
        intent.putExtra("arn", arn);
        intent.putExtra("from", "define");
        intent.putExtra("projectName", getIntent().getStringExtra("projectName"));
        startActivityForResult(intent, REQUEST_CODE_SELECT_LAMBDA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SELECT_LAMBDA) {
            // Only RESULT_OK updates arn; a cancelled selection leaves the previous ARN and the
            // save button state as they were.
            if (resultCode == RESULT_OK) {
                arn = data.getStringExtra("arn");
                txtLambda.setText(arn);
                notifySaveButton();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void showBackPressedConfirmation() {
        // Not cancelable, so the user must answer; the positive button only closes the dialog,
        // while the negative one sets RESULT_CANCELED and finishes.
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_confirm_exit_setup_title)
                .setMessage(R.string.dialog_confirm_back_press_message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_confirm_exit_setup_no, null)
                .setNegativeButton(R.string.dialog_confirm_exit_setup_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }).show();
    }

    private void createLambda() {
        showProgressDialog(getString(R.string.progress_dialog_create_lambda));

        // Creates the role, waits ten seconds, creates the Lambda with the returned role ARN,
        // stores the new ARN, then adds the Lambda permission for the project ARN. The work runs
        // on the io scheduler and results are delivered on the main thread.
        mDisposable = consoleSalsaClient.createRole(new CreateBlueprintRoleRequest(blueprintName, functionName))
                .delay(10L, TimeUnit.SECONDS)
                .flatMap(new Function<CreateBlueprintRoleResponse, SingleSource<CreateBlueprintLambdaResponse>>() {
                    @Override
                    public SingleSource<CreateBlueprintLambdaResponse> apply(CreateBlueprintRoleResponse createBlueprintRoleResponse) throws Exception {
                        AwsLog.d(TAG, "start to create lambda");
                        return generateCreateLambdaRequest(createBlueprintRoleResponse);
                    }
                })
                .flatMapCompletable(new Function<CreateBlueprintLambdaResponse, CompletableSource>() {
                    @Override
                    public CompletableSource apply(CreateBlueprintLambdaResponse response) throws Exception {
                        // arn is set as soon as the function exists, so if the permission step
                        // then fails, a later save takes the grantLambdaPermission path instead of
                        // creating another function.
                        arn = response.getFunctionArn();
                        AwsLog.i(TAG, "start to request permission for " + arn);
                        return Utils.addLambdaPermission(Utils.getProjectArn(OneClickApplication.getAccountId(),
                                OneClickApplication.getRegion(), getIntent().getStringExtra("projectName")), arn);
                    }
                })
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
                        AwsLog.d(TAG, throwable.getMessage());
                        mDialog.dismiss();
                        processError(TAG, throwable.getMessage(), throwable);
                    }
                });
        // Registered in the inherited composite disposable together with the activity's other
        // subscriptions.
        mCompositeDisposable.add(mDisposable);
    }

    /**
     * Creates the Lambda with the role ARN of the given response; a failed attempt is retried after a
     * delay.
     */
    private Single<CreateBlueprintLambdaResponse> generateCreateLambdaRequest(CreateBlueprintRoleResponse response) {
        // Wrapping the role ARN in Single.just puts the createLambda call inside flatMap, so each
        // resubscription by retryWhen sends a fresh request instead of replaying the failed one.
        return Single.just(response.getRoleArn())
                .flatMap(new Function<String, SingleSource<CreateBlueprintLambdaResponse>>() {
                    @Override
                    public SingleSource<CreateBlueprintLambdaResponse> apply(String roleArn) throws Exception {
                        return consoleSalsaClient.createLambda(new CreateBlueprintLambdaRequest(blueprintName,
                                functionName, OneClickApplication.getRegion(), roleArn));
                    }
                })
                .retryWhen(new RetryWithDelay(5, 5000));
    }

    private void grantLambdaPermission() {
        showProgressDialog(getString(R.string.progress_dialog_add_lambda_permission));
        // Used when an ARN already exists; on success it ends in nextActivity, as the creation
        // path does.
        mDisposable =
                Utils.addLambdaPermission(Utils.getProjectArn(OneClickApplication.getAccountId(),
                        OneClickApplication.getRegion(), getIntent().getStringExtra("projectName")), arn)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Action() {
                      @Override
                      public void run() throws Exception {
                          nextActivity();
                      }
                  },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                processError(TAG, getString(R.string.error_message_add_permission), throwable);
                            }
                        });
        mCompositeDisposable.add(mDisposable);
    }

    private void initializeSpinners() {
        // Kept as a field because onCreate maps the stored action name to a spinner position
        // through it.
        actions = getResources().getStringArray(R.array.list_of_actions);
        String[] deviceTypes = getResources().getStringArray(R.array.list_of_device_types);

        SpinnerArrayAdapter<String> deviceTypeAdapter = new SpinnerArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, deviceTypes);
        SpinnerArrayAdapter<String> actionAdapter = new SpinnerArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, actions);
        spinnerType.setAdapter(deviceTypeAdapter);
        spinnerAction.setAdapter(actionAdapter);
    }

    private String getEmailFunctionName() {
        // The suffix is whole seconds since the epoch, so the name changes once per second: at
        // 1234567 ms the result is iot1click_onclick_email_1234.
        return new StringBuilder("iot1click_onclick_email_").append(System.currentTimeMillis() / 1000).toString();
    }

    private String getSMSFunctionName() {
        return new StringBuilder("iot1click_onclick_sms_").append(System.currentTimeMillis() / 1000).toString();
    }

    /**
     * GONE also frees the views' layout space instead of leaving a blank gap.
     */
    private void showFunctionName(boolean show) {
        if (show) {
            txtFunctionNameLabel.setVisibility(View.VISIBLE);
            tilFunctionName.setVisibility(View.VISIBLE);
        } else {
            txtFunctionNameLabel.setVisibility(View.GONE);
            tilFunctionName.setVisibility(View.GONE);
        }
    }

    private void showFunctionArn(boolean show) {
        if (show) {
            txtLambdaLabel.setVisibility(View.VISIBLE);
            txtSelect.setVisibility(View.VISIBLE);
            tilLambda.setVisibility(View.VISIBLE);
        } else {
            txtLambdaLabel.setVisibility(View.GONE);
            txtSelect.setVisibility(View.GONE);
            tilLambda.setVisibility(View.GONE);
        }
    }

    private void notifySaveButton() {
        // Save is enabled only when the alias is valid and something differs from the loaded
        // device type.
        if (isAliasValid && isChanged()) {
            btnSave.setEnabled(true);
        } else {
            btnSave.setEnabled(false);
        }
    }

    private boolean isChanged() {
        // A null alias marks a new type, which always counts as changed; otherwise a different
        // trimmed name, lambda ARN or selected action counts.
        return deviceType.getAlias() == null ||
                !txtName.getText().toString().trim().equals(deviceType.getAlias()) ||
                !deviceType.getLambda().equals(arn) ||
                !deviceType.getAction().equals(spinnerAction.getSelectedItem());
    }

    private void nextActivity() {
        updateDeviceType();
        // The caller receives the updated deviceType and the attributes list under these two keys.
        setResult(RESULT_OK, new Intent().putExtra("deviceType", deviceType).putParcelableArrayListExtra("attributes", attributes));
        finish();
    }

    private void updateDeviceType() {
        deviceType.setAlias(txtName.getText().toString());
        // The selected label is passed through Utils.getEnglishDeviceType before it is stored as
        // the type.
        deviceType.setType(Utils.getEnglishDeviceType(this, (String)spinnerType.getSelectedItem()));
        deviceType.setHandler(getString(R.string.activity_edit_device_type_handler));
        // arn can be empty here when the Lambda action was saved without choosing a function.
        deviceType.setLambda(arn);
        deviceType.setAction((String)spinnerAction.getSelectedItem());
    }
}
