/*
 * Claims each serial number passed in the "dsns" extra and shows one list row per number whose
 * status moves from claiming to succeeded or failed. onCreate builds the rows, then startToClaim
 * launches one retrying finalizeClaim request per row on a four-thread pool and handles each
 * outcome on the main thread. Every outcome, success or failure, removes that number from
 * remainingDevices, and once the set is empty the complete button appears. Leaving while claims
 * are still pending asks for confirmation first, and both ways out return to MainActivity.
 */
package com.amazonaws.oneclick.activity.configure;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.Button;

import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.amazonaws.iotbutton.salsaService.ConsoleSalsaClient;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceClaimResult;
import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.CancelMenuActivity;
import com.amazonaws.oneclick.activity.management.MainActivity;
import com.amazonaws.oneclick.adapter.DeviceSetupAdapter;
import com.amazonaws.oneclick.model.DeviceSetupItem;
import com.amazonaws.oneclick.utils.RetryWithDelay;
import com.amazonaws.oneclick.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Initiates the call to perform device claims and displays a scrolling list that shows the
 * status of each DSN claim. Once all claims have realized an outcome (success or failure) the
 * user may click the "Complete" button to exit this activity.
 */
public class ClaimByDsnActivity extends CancelMenuActivity {
    private static final String TAG = "ClickBeforeClaim";

    /**
     * Serial numbers in the order received; list row i and index i here refer to the same device.
     */
    private ArrayList<String> dsns;
    private DeviceSetupAdapter deviceSetupAdapter;
    /**
     * Numbers whose claim has no outcome yet. Duplicates in dsns collapse into one entry, so a
     * repeated number leaves the set on its first outcome.
     */
    private Set<String> remainingDevices;
    private ConsoleSalsaClient consoleSalsaClient;
    /**
     * Runs the claim subscriptions; created in onCreate and shut down in onDestroy.
     */
    private ExecutorService threadPoolExecutor;

    /**
     * Assigned by ButterKnife.bind and nulled again by unbind.
     */
    Toolbar toolbar;
    RecyclerView recyclerView;
    Button finishButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_by_dsn);

        // Must run before setSupportActionBar and initList, which read the bound toolbar,
        // recyclerView and finishButton fields.
        butterknife.ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        dsns = getIntent().getStringArrayListExtra("dsns");
        // A missing "dsns" extra makes this HashSet constructor throw NullPointerException.
        remainingDevices = new HashSet<>(dsns);

        // Stays hidden until updateRemainingDevices empties the set; with an empty dsns list no
        // outcome ever arrives, so it never appears.
        finishButton.setVisibility(View.GONE);

        initList();

        consoleSalsaClient = OneClickApplication.getConsoleSalsaClient();
        // The pool must exist before startToClaim, whose subscribeOn wraps it.
        threadPoolExecutor = Executors.newFixedThreadPool(4);

        startToClaim();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // shutdownNow interrupts running pool tasks and rejects new ones, so claim work stops once
        // the activity is gone.
        threadPoolExecutor.shutdownNow();
    }

    public void onCompleteClick() {
        finishClaim();
    }

    /**
     * Adds one item per DSN in dsns order, so adapter position i matches the index startToClaim
     * uses.
     */
    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        deviceSetupAdapter = new DeviceSetupAdapter(this, R.layout.layout_device_setup_item);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(deviceSetupAdapter);

        for (String dsn : dsns) {
            DeviceSetupItem setupItem = new DeviceSetupItem();
            setupItem.setDsn(dsn);
            setupItem.setType(Utils.getDeviceName(dsn));
            deviceSetupAdapter.add(setupItem);
        }

        deviceSetupAdapter.notifyDataSetChanged();
    }

    /**
     * Marks every row as claiming and subscribes one claim request for it. Requests run
     * concurrently, so outcomes can arrive in any order.
     */
    private void startToClaim() {
        for (int i = 0; i < dsns.size(); i++) {
            deviceSetupAdapter.getItem(i).setStatus(getString(R.string.activity_claim_by_dsn_status_claiming));
            deviceSetupAdapter.getItem(i).setIndicator(R.drawable.blue_indicator);
            deviceSetupAdapter.notifyItemChanged(i);

            // Copy of i that the anonymous callbacks can capture; the Integer emitted by
            // Single.just is ignored.
            final int finalI = i;
            // finalizeClaim runs for this DSN, and retryWhen resubscribes on errors as
            // RetryWithDelay decides, so one DSN may be sent several times. Work is subscribed on
            // the pool and results are delivered on the main thread, where the adapter and
            // remainingDevices are changed.
            mDisposable = Single.just(i)
                    .flatMap(new Function<Integer, SingleSource<DeviceClaimResult>>() {
                        @Override
                        public SingleSource<DeviceClaimResult> apply(Integer integer) throws Exception {
                            return consoleSalsaClient.finalizeClaim(dsns.get(finalI));
                        }
                    })
                    .retryWhen(new RetryWithDelay(60, 5000))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.from(threadPoolExecutor))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DeviceClaimResult>() {
                        @Override
                        public void accept(DeviceClaimResult deviceClaimResult) throws Exception {
                            // Success turns the row green and removes the DSN from the pending
                            // set.
                            AwsLog.d(TAG, "Claim request succeeded");

                            deviceSetupAdapter.getItem(finalI).setStatus(getString(R.string.activity_claim_by_dsn_status_successful));
                            deviceSetupAdapter.getItem(finalI).setIndicator(R.drawable.green_indicator);
                            deviceSetupAdapter.notifyItemChanged(finalI);
                            updateRemainingDevices(dsns.get(finalI));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Runs only once retries stop. The row turns red, but the device still
                            // counts as finished so the complete button can appear.
                            processError(TAG, "Fail to claim the device", throwable);

                            updateRemainingDevices(dsns.get(finalI));

                            deviceSetupAdapter.getItem(finalI).setStatus(getString(R.string.activity_claim_by_dsn_status_failed));
                            deviceSetupAdapter.getItem(finalI).setIndicator(R.drawable.red_indicator);
                            deviceSetupAdapter.notifyItemChanged(finalI);
                        }
                    });

            // Each iteration overwrites mDisposable, so only mCompositeDisposable holds every
            // subscription.
            mCompositeDisposable.add(mDisposable);
        }
    }

    private void finishClaim() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes the activities above an existing MainActivity in the task, so the
        // user returns there rather than stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Called once per outcome. With 3 DSNs the button shows on the third outcome, whatever order
     * they arrive in.
     */
    private void updateRemainingDevices(String dsn) {
        remainingDevices.remove(dsn);

        if (remainingDevices.isEmpty()) {
            finishButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showCancelSetupConfirmation() {
        // Clears any dialog still held in mDialog before a new one replaces it.
        dismiss(mDialog);

        // Asks only while claims are pending; once every outcome is in, it exits directly.
        if (!remainingDevices.isEmpty()) {
            String message = getString(R.string.activity_claim_by_dsn_dialog_exit_message);
            // The positive button labelled "no" has a null listener and only closes the dialog;
            // only the negative "yes" leaves through finishClaim.
            mDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_confirm_exit_setup_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.dialog_confirm_exit_setup_no, null)
                    .setNegativeButton(R.string.dialog_confirm_exit_setup_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishClaim();
                        }
                    })
                    .create();

            showDialog(mDialog);
        } else {
            finishClaim();
        }
    }
}
