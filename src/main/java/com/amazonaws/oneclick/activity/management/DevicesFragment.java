/*
 * Lists devices, fetched page by page from the console client, in a RecyclerView. The screen also
 * has a search box that filters the list locally, pull-to-refresh, swipe-left to unclaim a device
 * after a confirmation dialog, and a button that opens the claim screen. onCreateView builds the
 * adapter, the filter, the swipe handler and the listeners, and onResume gets the client and
 * starts a fresh load. loadPage calls itself after each page until a response has no next token;
 * it then shows the list or the empty view and reapplies the current query. Each subscription is
 * added to the base class's composite disposable.
 */
package com.amazonaws.oneclick.activity.management;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.SearchView;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.amazonaws.iotbutton.salsaService.ConsoleSalsaClient;
import com.amazonaws.iotbutton.salsaService.model.device.Device;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceClaimResult;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceListResponse;
import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseFragment;
import com.amazonaws.oneclick.activity.configure.ClaimOrConfigureActivity;
import com.amazonaws.oneclick.adapter.DeviceListAdapter;
import com.amazonaws.oneclick.adapter.OnRecyclerViewItemClickedListener;
import com.amazonaws.oneclick.utils.TypefaceUtil;

import java.util.ArrayList;

/**
 * The Devices tab fragment to display a list of claimed devices for users to select.
 * Users can perform a search on the list or reload the list.
 */
public class DevicesFragment extends BaseFragment {
    /**
     * Log tag, also passed to processError.
     */
    private static final String TAG = "DeviceList";

    /**
     * These view fields are package-private so the generated binder can assign them during
     * ButterKnife.bind in onCreateView.
     */
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    View emptyView;
    TextView emptyTitle;
    TextView emptyInstruction;
    SearchView searchView;
    FloatingActionButton fab;

    /**
     * True from onCreateView until onResume. While it is set, onQueryTextChange skips filtering;
     * submitted queries still filter.
     */
    private boolean isOnCreate;

    /**
     * Assigned in onResume, not in onCreateView, so loadPage works only once onResume has run.
     */
    private ConsoleSalsaClient consoleSalsaClient;
    private DeviceListAdapter deviceListAdapter;

    /**
     * Paging cursor from the last response. A fresh load resets it to null, and a null value after
     * a page means no pages are left.
     */
    private String nextToken;

    /**
     * fresh=true resets the cursor and clears the adapter when the first page arrives. fresh=false
     * with a token fetches the next page. fresh=false with no token finishes. Example with two
     * pages: loadPage(true) gets page 1 with token t, adds it and calls loadPage(false). That
     * fetches with t and gets page 2 with a null token. The next loadPage(false) then takes the
     * finishing branch.
     */
    private void loadPage(final boolean fresh) {
        // Falls through to the request after resetting, so the first page is requested with a null
        // token.
        if(fresh){
            fab.hide();
            swipeRefreshLayout.setRefreshing(true);
            emptyView.setVisibility(View.GONE);
            nextToken = null;
        } else if(nextToken == null) {
            // Counts the unfiltered items, so a search that matches nothing does not show the "no
            // devices" view.
            if (deviceListAdapter.getOriginalItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                deviceListAdapter.notifyDataSetChanged();
                // Passing true submits the current query again, which goes through
                // onQueryTextSubmit and filters the newly loaded items.
                searchView.setQuery(searchView.getQuery(), true);
            }
            swipeRefreshLayout.setRefreshing(false);
            fab.show();
            return;
        }

        // The spinner stays on across every page request until the finishing branch or the error
        // handler turns it off.
        swipeRefreshLayout.setRefreshing(true);

        // Requests up to 250 devices per page, passed as a string. The call runs on the io
        // scheduler and the results arrive on the main thread, because both callbacks touch views.
        mDisposable = consoleSalsaClient.listDevices(nextToken, "250")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DeviceListResponse>() {
                    @Override
                    public void accept(DeviceListResponse deviceListResponse) throws Exception {
                        // Stored before recursing, so a null token ends the loop in the next call.
                        nextToken = deviceListResponse.getNextToken();
                        // Only a fresh load clears, and only when its first page arrives, so the
                        // old list stays on screen until the new data is in.
                        if(fresh) {
                            deviceListAdapter.clear();
                        }

                        AwsLog.d(TAG, "Received devices: " + deviceListResponse.getDevices().size());
                        deviceListAdapter.addAll(deviceListResponse.getDevices());
                        // Continues paging. The recursion happens through each subscription
                        // callback, not in one call stack.
                        loadPage(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure, paging stops: the list keeps whatever pages were already
                        // added and nextToken keeps its last value.
                        swipeRefreshLayout.setRefreshing(false);
                        fab.show();
                        processError(TAG, getString(R.string.error_message_get_device_list), throwable);
                    }
                });
        // mDisposable is a shared base-class field that is overwritten by each request. Adding the
        // subscription to the composite keeps it so it can be disposed with the others.
        mCompositeDisposable.add(mDisposable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view and the system attaches it.
        final View view = inflater.inflate(R.layout.fragment_devices, container, false);
        // Must come before any use of the bound fields below.
        butterknife.ButterKnife.bind(this, view);
        TypefaceUtil.replaceFont(getActivity(), "fonts/AmazonEmber_Rg.ttf");
        // Stays hidden until loadPage reaches its finishing branch or the error handler.
        fab.hide();
        // Makes onQueryTextChange ignore text changes until onResume clears the flag.
        isOnCreate = true;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // vertical orientation
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        deviceListAdapter = new DeviceListAdapter(getActivity(), R.layout.layout_device_list_item);
        // A tap opens the detail screen for the tapped item, passing its id as "deviceId".
        deviceListAdapter.setOnItemClickedListener(new OnRecyclerViewItemClickedListener() {
            @Override
            public void onItemClicked(View view, RecyclerView.Adapter<?> adapter, int position) {
                Device device = ((DeviceListAdapter) adapter).getItem(position);
                startActivity(new Intent(
                        getActivity(), DeviceDetailActivity.class)
                        .putExtra("deviceId", device.getDeviceId()));
            }
        });
        // Matches the query case-insensitively as a substring of the device id, the type, or the
        // projectName and placementName attributes when they are present. Example: the query "Kit"
        // lowercases to "kit" and matches an id "xkit-1". performFiltering runs off the main
        // thread; publishResults runs on it.
        deviceListAdapter.setFilter(new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String query = charSequence.toString();

                ArrayList filteredResult = new ArrayList();
                if (query.isEmpty()) {
                    // An empty query publishes null instead of a list.
                    filteredResult = null;
                } else {
                    String lowerCaseFilter = query.toLowerCase();

                    for (Device device : deviceListAdapter.getOriginalItems()) {
                        // The id and type are lowercased without a null check, so both must be
                        // non-null, as must the attribute map. The two attribute values are
                        // checked for null first.
                        if (device.getDeviceId().toLowerCase().contains(lowerCaseFilter) ||
                                device.getType().toLowerCase().contains(lowerCaseFilter) ||
                                (device.getAttributes().get("projectName") != null &&
                                        device.getAttributes().get("projectName").toLowerCase()
                                                .contains(lowerCaseFilter)) ||
                                (device.getAttributes().get("placementName") != null &&
                                        device.getAttributes().get("placementName").toLowerCase()
                                                .contains(lowerCaseFilter))) {
                            filteredResult.add(device);
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.values = filteredResult;

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Takes the raw list or null from performFiltering and redraws everything.
                deviceListAdapter.setFilteredItems((ArrayList) results.values);
                deviceListAdapter.notifyDataSetChanged();
            }
        });

        // swipe to the left only
        android.support.v7.widget.helper.ItemTouchHelper.SimpleCallback simpleCallback = new android.support.v7.widget.helper.ItemTouchHelper.SimpleCallback
                (0, android.support.v7.widget.helper.ItemTouchHelper.LEFT) {

            // Drag flags are 0 in the constructor, so moving items is never used.
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Captured at swipe time and reused by both dialog buttons.
                final int position = viewHolder.getAdapterPosition();
                if (direction == android.support.v7.widget.helper.ItemTouchHelper.LEFT) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getActivity());
                    builder.setMessage(R.string.fragment_devices_delete_confirmation);
                    // The dialog cannot be dismissed without a choice, so the swiped row is always
                    // either unclaimed or restored by a button.
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.fragment_devices_delete_confirmation_remove, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Looks the item up at the position captured when the row was swiped.
                            Device device = deviceListAdapter.getItem(position);
                            showProgressDialog(getString(R.string.progress_dialog_devices_fragment_delete_device));
                            mDisposable = consoleSalsaClient.unclaim(device.getDeviceId())
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<DeviceClaimResult>() {
                                        @Override
                                        public void accept(DeviceClaimResult deviceClaimResult) throws Exception {
                                            // On success, closes the progress dialog and reloads
                                            // from the first page, so the unclaimed device
                                            // disappears from the list.
                                            dismiss(mDialog);
                                            AwsLog.d(TAG, "device unclaimed");
                                            loadPage(true);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            processError(TAG, getString(R.string.error_message_unclaim_device), throwable);
                                            // On failure, rebinds from the swiped row to the end
                                            // of the list so the swiped-away row is drawn in place
                                            // again.
                                            deviceListAdapter.notifyItemChanged(position);
                                            deviceListAdapter.notifyItemRangeChanged(position, deviceListAdapter.getItemCount());
                                        }
                                    });
                            mCompositeDisposable.add(mDisposable);
                        }
                    }).setNegativeButton(R.string.fragment_devices_delete_confirmation_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancel rebinds the same range, which brings the swiped row back.
                            deviceListAdapter.notifyItemChanged(position);
                            deviceListAdapter.notifyItemRangeChanged(position, deviceListAdapter.getItemCount());
                        }
                    }).show();
                }
            }
        };
        android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper = new android.support.v7.widget.helper.ItemTouchHelper(simpleCallback);
        // Attaching is what enables swiping on the list.
        itemTouchHelper.attachToRecyclerView(recyclerView);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(deviceListAdapter);

        // The empty view's texts are set once and shown or hidden only by loadPage.
        emptyTitle.setText(R.string.empty_title_no_device);
        emptyInstruction.setText(R.string.empty_instruction_no_device);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads from the first page.
                loadPage(true);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String text) {
                if (!isOnCreate) {
                    deviceListAdapter.getFilter().filter(text);
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String text) {
                // Submissions filter without the isOnCreate check, so the setQuery call in
                // loadPage always reaches the filter.
                deviceListAdapter.getFilter().filter(text);
                return false;
            }
        });


        return view;
    }

    /**
     * Called by the binder's click listener on the add button.
     */
    public void onFabClick() {
        startActivity(new Intent(getActivity(), ClaimOrConfigureActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume clears the creation flag, gets the client again and reloads from the first
        // page, so returning from the detail or claim screens refreshes the list.
        isOnCreate = false;
        consoleSalsaClient = OneClickApplication.getConsoleSalsaClient();
        loadPage(true);
    }
}
