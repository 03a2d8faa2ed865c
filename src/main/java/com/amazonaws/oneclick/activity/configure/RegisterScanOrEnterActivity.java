/*
 * Every DSN passes through addDsns, whether it was typed and sent by onAddClick or returned by the
 * scanner through onActivityResult. addDsns keeps the dsns list and the adapter's rows in step,
 * and it enables Next only while the list is not empty. The target extra is read once in onCreate
 * and decides two things: which DSNs addDsns accepts and which screen onNextClick opens.
 * needsBleConfiguration and isSeeed sort a DSN into its kind, and isOtherKind uses them to keep a
 * single kind among the configurable entries.
 */
package com.amazonaws.oneclick.activity.configure;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.CancelMenuActivity;
import com.amazonaws.oneclick.adapter.ButtonListAdapter;
import com.amazonaws.oneclick.model.ConfigureTarget;
import com.amazonaws.oneclick.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects the serial numbers (DSNs) of the buttons to claim or configure, typed or scanned with
 * ButtonScanActivity, as the "target" extra ("claim" or "configure") allows. Next sends the
 * buttons that need Wi-Fi set up over Bluetooth to the configure screen of their kind, with "dsns"
 * (those buttons), "allDevices" (every DSN) and "target"; a claim with nothing to configure goes
 * straight to ClickBeforeClaimActivity. One configure run takes one kind of button.
 */
public class RegisterScanOrEnterActivity extends CancelMenuActivity {
    private static final String TAG = "RegisterScanOrEnter";
    /**
     * Matched in onActivityResult to tell the scanner's result apart from results handed to the
     * superclass.
     */
    private static final int REQUEST_SCAN = 1;

    /**
     * Null when the intent has no target extra; null never equals TARGET_CLAIM, so the screen then
     * behaves as a configure run.
     */
    private String target;
    /**
     * Accepted DSNs in the order they were added, with no duplicates; each one is appended here
     * and to the adapter in the same step.
     */
    private final ArrayList<String> dsns = new ArrayList<>();
    private ButtonListAdapter adapter;

    /**
     * Package-private and not final so the view binder can assign them; they are null until bind
     * runs in onCreate.
     */
    Toolbar toolbar;
    TextInputLayout tilDsn;
    EditText txtDsn;
    RecyclerView recyclerView;
    Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_scan_or_enter);
        // Must follow setContentView, because the binder looks the views up in the layout that was
        // just set.
        butterknife.ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        showBackButton();

        target = getIntent().getStringExtra(ConfigureTarget.TARGET_INTENT_KEY);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new ButtonListAdapter(this, R.layout.layout_button_item, R.layout.layout_recyclerview_add_item_footer);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Next stays disabled until addDsns has accepted at least one DSN.
        btnNext.setEnabled(false);
    }

    public void onAddClick() {
        // Trimmed so stray spaces can't create a second entry for the same DSN; a blank field adds
        // nothing and leaves any shown error as it is.
        String dsn = txtDsn.getText().toString().trim();
        if (!dsn.isEmpty()) {
            addDsns(Collections.singletonList(dsn));
        }
    }

    public void onScanClick() {
        // The DSNs chosen in the scanner come back through onActivityResult under REQUEST_SCAN.
        Intent intent = new Intent(this, ButtonScanActivity.class);
        // The scanner checks DSNs for configuration under the "ota" target.
        intent.putExtra(ConfigureTarget.TARGET_INTENT_KEY,
                ConfigureTarget.TARGET_CLAIM.equals(target) ? target : ConfigureTarget.TARGET_OTA);
        startActivityForResult(intent, REQUEST_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SCAN) {
            // A cancelled scan, or a result without a "dsns" list, adds nothing and leaves the
            // field untouched.
            if (resultCode == RESULT_OK && data != null && data.getStringArrayListExtra("dsns") != null) {
                addDsns(data.getStringArrayListExtra("dsns"));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Adds each new DSN this target accepts; the rejected ones are named in the field's error.
     */
    private void addDsns(List<String> candidates) {
        List<String> unsupported = new ArrayList<>();
        List<String> otherKind = new ArrayList<>();
        for (String dsn : candidates) {
            // Duplicates are skipped silently, both those accepted earlier and repeats within
            // candidates, because accepted DSNs are added to dsns inside this loop.
            if (dsns.contains(dsn)) {
                continue;
            }
            // For a claim, any DSN that isValidDsnForClaim accepts is kept, even one that needs no
            // Wi-Fi setup; for any other target the DSN must need BLE configuration.
            boolean valid = ConfigureTarget.TARGET_CLAIM.equals(target)
                    ? Utils.isValidDsnForClaim(dsn) : needsBleConfiguration(dsn);
            if (!valid) {
                unsupported.add(dsn);
            } else if (needsBleConfiguration(dsn) && !dsns.isEmpty() && isOtherKind(dsn)) {
                otherKind.add(dsn);
            } else {
                dsns.add(dsn);
                adapter.add(dsn);
            }
        }
        AwsLog.d(TAG, "DSNs: " + dsns + ", rejected: " + unsupported + otherKind);
        // Notified once after the loop rather than once per item.
        adapter.notifyDataSetChanged();
        btnNext.setEnabled(!dsns.isEmpty());

        // Only one message is shown: unsupported DSNs take precedence, and any otherKind DSNs are
        // then not named.
        if (!unsupported.isEmpty()) {
            tilDsn.setErrorEnabled(true);
            tilDsn.setError(getString(ConfigureTarget.TARGET_CLAIM.equals(target)
                    ? R.string.activity_button_scan_claim_unsupported_devices_message
                    : R.string.activity_button_scan_configuration_unsupported_devices_message,
                    TextUtils.join(", ", unsupported)));
        } else if (!otherKind.isEmpty()) {
            tilDsn.setErrorEnabled(true);
            tilDsn.setError(getString(R.string.activity_register_scan_or_enter_other_kind_message,
                    TextUtils.join(", ", otherKind)));
        } else {
            // The field is cleared only when nothing was rejected, so a rejected DSN stays visible
            // next to its error; input made up only of duplicates also clears it.
            tilDsn.setErrorEnabled(false);
            txtDsn.setText("");
        }
    }

    /**
     * Buttons that need Wi-Fi set up and can get it here: the Seeed kind, or the kind that
     * isBleSupported accepts.
     */
    private boolean needsBleConfiguration(String dsn) {
        // Both parts must hold, so a DSN that is valid for configure but neither Seeed nor
        // accepted by isBleSupported counts as needing no configuration here.
        return Utils.isValidDsnForConfigure(dsn) && (isSeeed(dsn) || isBleSupported(dsn));
    }

    private boolean isSeeed(String dsn) {
        // String.matches needs the whole DSN to fit the pattern, not just part of it.
        return dsn.matches(getString(R.string.seeed_button_dsn_pattern));
    }

    private boolean isOtherKind(String dsn) {
        // True when any configurable DSN already listed differs from dsn in being Seeed; entries
        // that need no configuration are ignored, so they never block either kind.
        for (String other : dsns) {
            if (needsBleConfiguration(other) && isSeeed(other) != isSeeed(dsn)) {
                return true;
            }
        }
        return false;
    }

    public void onNextClick() {
        // Keeps the order of dsns, so toConfigure.get(0) is the first configurable DSN accepted,
        // and addDsns made all the others its kind.
        ArrayList<String> toConfigure = new ArrayList<>();
        for (String dsn : dsns) {
            if (needsBleConfiguration(dsn)) {
                toConfigure.add(dsn);
            }
        }

        Intent intent;
        // Only a claim list can end up here, because other targets accept only DSNs that passed
        // needsBleConfiguration.
        if (toConfigure.isEmpty()) {
            intent = new Intent(this, ClickBeforeClaimActivity.class);
            intent.putStringArrayListExtra("dsns", dsns);
        } else {
            intent = new Intent(this, isSeeed(toConfigure.get(0))
                    ? SeeedBleConfigureActivity.class : BatchBleConfigureActivity.class);
            intent.putStringArrayListExtra("dsns", toConfigure);
            // allDevices carries the whole list, including DSNs that need no setup, alongside the
            // configurable subset in dsns.
            intent.putStringArrayListExtra("allDevices", dsns);
        }
        intent.putExtra(ConfigureTarget.TARGET_INTENT_KEY, target);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's home item closes this screen, as Back does.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
