/*
 * Shows the account screen: the user name, the app version, a region spinner, and rows that open
 * the terms page, the license text and a log-out prompt. onCreateView binds the views, formats the
 * version line and loads the region arrays; onResume rebuilds the spinner from the current region.
 * Region changes and log-out both go through a non-cancelable dialog held in the inherited
 * mDialog. Background work runs on the io scheduler and reports back on the main thread, and its
 * subscriptions are kept in disposables so they can be cancelled.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.amazonaws.iotbutton.util.AssetUtils;
import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseFragment;
import com.amazonaws.oneclick.activity.WebSignInActivity;
import com.amazonaws.oneclick.activity.WelcomeActivity;
import com.amazonaws.oneclick.utils.TypefaceUtil;

public class UserFragment extends BaseFragment {

    private static final String TAG = UserFragment.class.getSimpleName();

    TextView txtUsername;

    TextView copyrights;

    Spinner spinnerRegion;

    /**
     * Labels shown in the spinner and the region codes they stand for. Position i in one matches
     * position i in the other, so both resources need the same order and length.
     */
    private String[] uiRegions;
    private String[] regions;
    /**
     * Spinner position of the confirmed region, set by initSpinner and by the dialog's yes button.
     */
    private int oldRegionIndex;
    /**
     * Created in onCreateView and disposed in onDestroy. It holds the terms request, while the
     * license request goes into the inherited mCompositeDisposable.
     */
    private CompositeDisposable compositeDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        ButterKnife.bind(this, view);

        TypefaceUtil.replaceFont(getActivity(), "fonts/AmazonEmber_Rg.ttf");

        this.compositeDisposable = new CompositeDisposable();

        try {
            String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;

            // drop the last dot-separated segment
            versionName = versionName.substring(0,versionName.lastIndexOf("."));

            // the segment now last is the build number
            String buildNumber = versionName.substring(versionName.lastIndexOf(".") + 1);

            // drop the build number
            versionName = versionName.substring(0,versionName.lastIndexOf("."));

            String formattedText = getString(R.string.fragment_user_copyrights,
                    versionName + " Build " + buildNumber );

            copyrights.setText(formattedText);
        } catch (PackageManager.NameNotFoundException ex) {
            AwsLog.d(TAG, "Unable to get app version");
        }

        uiRegions = getResources().getStringArray(R.array.ui_list_of_regions);
        regions = getResources().getStringArray(R.array.list_of_regions);

        txtUsername.setText(getString(R.string.fragment_user_log_out, OneClickApplication.getUserName()));
        return view;
    }

    public void onEnterpriseTermsClick() {
        // Fetches metadata off the main thread and opens its terms URL with ACTION_VIEW on the
        // main thread. A failure goes to processError with the throwable's own message. Adding the
        // subscription to compositeDisposable lets onDestroy cancel a request still in flight.
        compositeDisposable.add(OneClickApplication.getMetadataClient().getMetadata()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(metadata -> startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(metadata.getTermsUrl()))), throwable -> processError(TAG, throwable.getMessage(), throwable)));
    }

    public void onLicensesClick() {
        // Reads attributions.txt on the io scheduler, then on the main thread shows it in a
        // scrollable dialog whose single OK button only closes it. A load failure reports a fixed
        // license error string rather than the throwable's message.
        mDisposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(AssetUtils.loadAssetAsString(getActivity(), "attributions.txt"));
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String attr) throws Exception {
                        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_attribution_scrollable_view, null);
                        ((TextView)view.findViewById(R.id.txt_attribution)).setText(attr);
                        dismiss(mDialog);
                        mDialog = new AlertDialog.Builder(getActivity())
                                .setTitle(R.string.dialog_settings_third_party_license_notice_title)
                                .setView(view)
                                .setNeutralButton(android.R.string.ok, null)
                                .create();

                        showDialog(mDialog);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        processError(TAG, getString(R.string.error_message_get_license), throwable);
                    }
                });

        mCompositeDisposable.add(mDisposable);
    }

    public void onLogoutClick() {
        showLogoutWarning();
    }

    public void onItemSelected(Spinner spinner, int index) {
        if (index != oldRegionIndex) {
            showSwitchRegionWarning(index);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        initSpinner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops delivery from an unfinished terms request, so its callback does not
        // start an activity after the fragment is destroyed.
        this.compositeDisposable.dispose();
    }

    protected void showLogoutWarning() {
        dismiss(mDialog);
        // Non-cancelable. Only Cancel, which just closes the dialog, or the confirm button, which
        // reuses the switch-region yes label, can close it.
        mDialog = new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_alert_title)
                .setMessage(R.string.fragment_user_dialog_logout_message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_user_fragment_switch_region_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // After sign-out the welcome screen is started and the host
                                // activity finished, so back does not return to this account
                                // screen.
                                OneClickApplication.signout();
                                startActivity(new Intent(getActivity(), WelcomeActivity.class));
                                getActivity().finish();
                            }
                        }).setNegativeButton(R.string.dialog_btn_cancel, null).create();
        showDialog(mDialog);
    }

    protected void showSwitchRegionWarning(final int index) {
        dismiss(mDialog);
        mDialog = new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_user_fragment_switch_region_title)
                .setMessage(R.string.dialog_user_fragment_switch_region_message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_user_fragment_switch_region_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The new position is recorded first, so the selection callback
                                // from setSelection compares equal and no second dialog opens.
                                // regions[index] turns the spinner position into the code passed
                                // to switchRegion.
                                oldRegionIndex = index;
                                OneClickApplication.switchRegion(regions[oldRegionIndex]);
                                spinnerRegion.setSelection(oldRegionIndex);

                                // sign in again in the new region
                                startActivity(new Intent(getActivity(), WebSignInActivity.class));
                            }
                        })
                .setNegativeButton(R.string.dialog_user_fragment_switch_region_no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Moves the spinner back from the rejected position, e.g. 2 to the
                                // confirmed 0. The callback this raises equals oldRegionIndex and
                                // stays silent.
                                spinnerRegion.setSelection(oldRegionIndex);
                            }
                        }).create();
        showDialog(mDialog);
    }

    /**
     * Linear search that returns the first position whose entry equals targetRegion. Example: with
     * {a, b}, target b gives 1. Target c, a null target or an empty array gives 0, so the spinner
     * falls back to the first region.
     */
    private int getArrayIndex(final String[] regions, final String targetRegion) {
        for (int i = 0; i < regions.length; i++) {
            if (regions[i].equals(targetRegion)) {
                return i;
            }
        }
        return 0;
    }

    private void initSpinner() {
        //Spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, uiRegions);

        adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);

        spinnerRegion.setAdapter(adapter);
        // oldRegionIndex must be set before setSelection so the selection callback matches it and
        // does not open the dialog.
        oldRegionIndex = getArrayIndex(regions, OneClickApplication.getRegion());
        spinnerRegion.setSelection(oldRegionIndex);
    }
}
