/*
 * Shows a setup screen with region, claim and configure sections and lets the user change the
 * service region. onCreateView binds the views and loads the region codes. Each onResume rebuilds
 * the spinner from the current region and then applies section visibility from the fragment
 * arguments. Picking a different spinner entry opens a confirmation dialog. Its answer either
 * switches the region and starts a new sign-in or puts the spinner back, and oldRegionIndex keeps
 * selections made by code from reopening it.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseFragment;
import com.amazonaws.oneclick.activity.WebSignInActivity;
import com.amazonaws.oneclick.activity.configure.ClaimByOrderActivity;
import com.amazonaws.oneclick.activity.configure.RegisterScanOrEnterActivity;
import com.amazonaws.oneclick.model.ConfigureTarget;
import com.amazonaws.oneclick.utils.TypefaceUtil;
import com.amazonaws.oneclick.utils.Utils;

public class SetupFragment extends BaseFragment {
    public static final String CLAIM_VISIBLE_KEY = "claimVisible";
    public static final String REGION_VISIBLE_KEY = "regionVisible";
    public static final String CONFIG_VISIBLE_KEY = "configVisible";
    private static final String TAG = SetupFragment.class.getSimpleName();

    /**
     * Package-visible rather than private because the view binder in this package assigns these
     * fields directly.
     */
    Spinner spinnerRegion;

    LinearLayout regionSection;

    LinearLayout claimSection;

    LinearLayout configSection;

    /**
     * Region codes from list_of_regions. A spinner position indexes this array, so it must list
     * regions in the same order and count as the ui_list_of_regions labels the spinner shows.
     */
    private String[] regions;
    /**
     * Position in regions of the region the user last confirmed.
     */
    private int oldRegionIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_claim, container, false);
        ButterKnife.bind(this, view);

        TypefaceUtil.replaceFont(getActivity(), "fonts/AmazonEmber_Rg.ttf");

        regions = getResources().getStringArray(R.array.list_of_regions);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the spinner always starts from the region OneClickApplication
        // reports at that moment. It needs regions, which onCreateView has already loaded.
        initSpinner();

        Bundle args = getArguments();
        readBundle(args);
    }

    /**
     * Claim and configure open the same activity and differ only in the target extra. The order
     * button opens ClaimByOrderActivity with no extras.
     */
    public void onClaimDeviceClick() {
        startActivity(new Intent(getActivity(), RegisterScanOrEnterActivity.class)
                .putExtra(ConfigureTarget.TARGET_INTENT_KEY, ConfigureTarget.TARGET_CLAIM));
    }

    public void onConfigureClick() {
        startActivity(new Intent(getActivity(), RegisterScanOrEnterActivity.class)
                .putExtra(ConfigureTarget.TARGET_INTENT_KEY, ConfigureTarget.TARGET_CONFIGURE));
    }

    public void onPlaceDeviceClick() {
        startActivity(new Intent(getActivity(), ClaimByOrderActivity.class));
    }

    /**
     * Only a position that differs from the confirmed region opens the warning. Selections made by
     * initSpinner or by the dialog equal oldRegionIndex and pass silently.
     */
    public void onItemSelected(Spinner spinner, int index) {
        if (index != oldRegionIndex) {
            showSwitchRegionWarning(index);
        }
    }

    private void initSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter
                .createFromResource(getActivity(), R.array.ui_list_of_regions,
                        R.layout.layout_spinner);
        adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);

        spinnerRegion.setAdapter(adapter);
        // oldRegionIndex is assigned before setSelection so that the callback that follows
        // compares equal.
        oldRegionIndex = Utils.getArrayIndex(regions, OneClickApplication.getRegion());
        spinnerRegion.setSelection(oldRegionIndex);
    }

    private void readBundle(Bundle args) {
        // With no arguments the sections keep the visibility set in the layout. A missing key
        // reads as false and hides that section with INVISIBLE, which still reserves its space.
        if (args != null) {
            claimSection.setVisibility(args.getBoolean(CLAIM_VISIBLE_KEY) ? View.VISIBLE : View.INVISIBLE);
            regionSection.setVisibility(args.getBoolean(REGION_VISIBLE_KEY) ? View.VISIBLE : View.INVISIBLE);
            configSection.setVisibility(args.getBoolean(CONFIG_VISIBLE_KEY) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * index is the newly chosen position. The previous dialog is passed to dismiss before
     * mDialog is replaced.
     */
    protected void showSwitchRegionWarning(final int index) {
        dismiss(mDialog);
        // Not cancelable, so back or an outside tap cannot leave the spinner on an unconfirmed
        // region; one of the two buttons must be pressed.
        mDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_user_fragment_switch_region_title)
                .setMessage(R.string.dialog_user_fragment_switch_region_message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_user_fragment_switch_region_yes, (dialog, which) -> {
                    oldRegionIndex = index;
                    OneClickApplication.switchRegion(regions[oldRegionIndex]);
                    spinnerRegion.setSelection(oldRegionIndex);

                    // sign in again in the new region
                    startActivity(new Intent(getActivity(), WebSignInActivity.class));
                })
                .setNegativeButton(R.string.dialog_user_fragment_switch_region_no, (dialog, which) -> {
                    // Undoes the user's pick, e.g. from position 2 back to the confirmed 0, while
                    // the stored region stays unchanged.
                    spinnerRegion.setSelection(oldRegionIndex);
                }).create();
        showDialog(mDialog);
    }
}
