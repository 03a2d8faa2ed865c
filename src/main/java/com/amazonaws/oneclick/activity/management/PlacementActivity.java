/*
 * Lists the placements of one project, taken from the 'project' extra, and lets the user search,
 * refresh, open, add and swipe-delete them. loadPlacements fetches pages of up to 250 placements
 * from the ConsoleSalsaClient on an IO thread and calls itself until nextToken is null. It then
 * updates the empty view, reapplies the search and shows the fab. Deleting runs removePlacement
 * and disassociateDevices in turn: list the placement's devices, disassociate and disable each,
 * delete the placement, then reload. The client is fetched in onResume, and onCreate starts no
 * network work; every subscription is added to the inherited mCompositeDisposable.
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
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filter;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.amazonaws.iotbutton.salsaService.ConsoleSalsaClient;
import com.amazonaws.iotbutton.salsaService.model.placement.AssociatedDevicesResponse;
import com.amazonaws.iotbutton.salsaService.model.placement.Placement;
import com.amazonaws.iotbutton.salsaService.model.placement.PlacementListResponse;
import com.amazonaws.iotbutton.salsaService.model.project.ProjectDefinition;
import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseActivity;
import com.amazonaws.oneclick.adapter.OnRecyclerViewItemClickedListener;
import com.amazonaws.oneclick.adapter.PlacementListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PlacementActivity shows the list of existing placements and create a new placement
 * <p>
 *     This activity controls to display placements
 * </p>
 */
public class PlacementActivity extends BaseActivity {
    private static final String TAG = "Placements";

    /**
     * Holds the loaded placements, read back through getOriginalItems, and the search matches
     * given to setFilteredItems; click and swipe handlers fetch items from it by position.
     */
    private PlacementListAdapter placementAdapter;
    /**
     * Read from the intent in onCreate and handed on unchanged to DefinePlacementActivity by
     * onFabClick.
     */
    private ProjectDefinition project;
    private String projectName;
    /**
     * Page token from the last listPlacements response; a reset sets it to null to request the
     * first page, and null after a response means no pages remain.
     */
    private String nextToken;
    /**
     * Assigned in onResume, so it is null until the first resume; every network call below runs
     * after that.
     */
    private ConsoleSalsaClient consoleSalsaClient;

    /**
     * The view fields are package-private because PlacementActivity$$ViewBinder assigns them
     * directly.
     */
    Toolbar toolbar;

    RecyclerView recyclerView;

    SwipeRefreshLayout swipeRefreshLayout;

    View emptyView;

    TextView emptyTitle;

    TextView emptyInstruction;

    SearchView searchView;

    FloatingActionButton fab;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_placement);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        showBackButton();

        // Kept hidden until a load ends; loadPlacements shows it again on completion or error.
        fab.hide();

        // Get project
        final Bundle bundle = getIntent().getExtras();
        // The starting intent must carry a ProjectDefinition under 'project'; with no extras or no
        // such entry, the next line dereferences null.
        project = (ProjectDefinition)bundle.get("project");
        projectName = project.getProjectName();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Set up an adapter of placements
        placementAdapter = new PlacementListAdapter(this, R.layout.layout_placement_list_item);

        // When an placement is selected
        placementAdapter.setOnItemClickedListener(new OnRecyclerViewItemClickedListener() {
            @Override
            public void onItemClicked(View view, RecyclerView.Adapter<?> adapter, int position) {
                // Go to PlacementDetailsActivity
                final Placement placement = ((PlacementListAdapter)adapter).getItem(position);
                // Only the placement and project names travel to the detail screen; the placement
                // is resolved from the clicked position through the adapter.
                Intent intent = new Intent(PlacementActivity.this, PlacementDetailsActivity.class);
                intent.putExtra("placementName", placement.getPlacementName());
                intent.putExtra("projectName", projectName);
                startActivity(intent);
            }
        });

        // Search
        placementAdapter.setFilter(new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the Filter's worker thread and matches by case-insensitive substring on
                // the placement name; for example, 'Kit' matches 'kitchen-1'.
                final String cs = constraint.toString();
                ArrayList<Placement> filteredPlacements = new ArrayList<>();

                // An empty query produces null rather than an empty list, and null is what
                // publishResults then passes to setFilteredItems.
                if (cs.isEmpty()) {
                    filteredPlacements = null;
                }
                else {
                    // Always scans the full loaded list, so both narrowing and widening the query
                    // start from every placement.
                    for (Placement p : placementAdapter.getOriginalItems()) {
                        if (p.getPlacementName().toLowerCase().contains(cs.toLowerCase())) {
                            filteredPlacements.add(p);
                        }
                    }
                }
                final FilterResults results = new FilterResults();
                results.values = filteredPlacements;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread; results.values is null for an empty query and the list of
                // matches otherwise.
                placementAdapter.setFilteredItems((ArrayList<Placement>) results.values);
                placementAdapter.notifyDataSetChanged();
            }
        });

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(placementAdapter);

        emptyTitle.setText(R.string.empty_title_no_placement);
        emptyInstruction.setText(R.string.empty_instruction_no_placement);

        // this handles when swipeRefreshLayout is refreshed
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts from the first page.
                loadPlacements(true);
            }
        });

        // Swipe to delete
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false keeps drag reordering off.
                return false;
            }

            @Override
            public void onSwiped(final RecyclerView.ViewHolder viewHolder, int swipeDir) {

                // Captured here and reused in both dialog callbacks, so they act on the row as it
                // stood when it was swiped.
                final int position = viewHolder.getAdapterPosition(); //get position which is swipe

                if (swipeDir == ItemTouchHelper.LEFT) {    //if swipe left
                    AlertDialog.Builder builder = new AlertDialog.Builder(PlacementActivity.this); //alert for confirm to delete
                    builder.setMessage(R.string.activity_placement_delete_confirmation);    //set message

                    // Not cancelable, so the swiped row is either deleted or restored through one
                    // of the two buttons; a back press cannot leave it swiped away.
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.activity_placement_delete_confirmation_remove, new DialogInterface.OnClickListener() { //when click on DELETE
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The placement is looked up only when the user confirms, using the
                            // captured position.
                            final Placement selectedPlacement = placementAdapter.getItem(position);
                            final String placementName = selectedPlacement.getPlacementName();
                            removePlacement(placementName, position);
                        }
                    }).setNegativeButton(R.string.activity_placement_delete_confirmation_cancel, new DialogInterface.OnClickListener() {  //not removing items if cancel is done
                        // Rebinds the swiped row and the rows after it, so the row ItemTouchHelper
                        // moved aside is drawn in place again.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //clear swipe view
                            placementAdapter.notifyItemChanged(position);
                            //notify changes
                            placementAdapter.notifyItemRangeChanged(position, placementAdapter.getItemCount());
                        }
                    }).show();  //show alert dialog

                }
            }
        };

        // Attaching the helper is what makes the swipe callback above act on the list.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // Both submitting and every keystroke run the filter; returning false leaves the
            // SearchView's default handling in place.
            @Override
            public boolean onQueryTextSubmit(String s) {
                placementAdapter.getFilter().filter(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                placementAdapter.getFilter().filter(s);
                return false;
            }
        });
    }

    /**
     * Removes placement and disassociate all devices from the placement
     * @param placementName The placement name
     */
    private void removePlacement(final String placementName, final int position) {
        // Shown before the chain starts; only the success path dismisses mDialog.
        showProgressDialog(getString(R.string.progress_dialog_placement_activity_delete_placement));
        AwsLog.d(TAG, "removed placement name :" + placementName );

        // Get all devices
        mDisposable = consoleSalsaClient.getPlacementDevices(projectName, placementName)
        // Disassociate all devices with the placement
        .flatMapCompletable(new Function<AssociatedDevicesResponse, CompletableSource>() {
            // Turns the placement's device map into one Completable. andThen subscribes the delete
            // only after that Completable completes, so the devices are detached before the
            // placement is removed.
            @Override
            public CompletableSource apply(AssociatedDevicesResponse response) throws Exception {
                // An empty map leads to merging an empty list, which completes at once, so a
                // placement with no devices goes straight to deletion.
                final HashMap<String, String> deviceNamesToKeys = response.getDevices();

                return disassociateDevices(deviceNamesToKeys, placementName);
            }
        })

        // Delete the placement
        .andThen(consoleSalsaClient.deletePlacement(projectName, placementName))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action() {
            @Override
            public void run() throws Exception {
                // After success the list is reloaded from the first page instead of the row being
                // removed locally.
                dismiss(mDialog);
                loadPlacements(true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                processError(TAG, getString(R.string.error_message_delete_placement), throwable);
                // The adapter was never changed, so rebinding the swiped row makes it reappear
                // after the error is reported.
                placementAdapter.notifyItemChanged(position);
                placementAdapter.notifyItemRangeChanged(position, placementAdapter.getItemCount());
            }
        });
        // mDisposable is overwritten by each call, but the composite keeps every subscription so
        // all can be disposed together.
        mCompositeDisposable.add(mDisposable);
    }

    /**
     * Disassociates the devices associated to the placement and disables them
     * @param deviceNamesToKeys The devices of the placement, keyed by device name
     * @param placementName The placement name
     * @return A Completable that finishes when every device has been disassociated and disabled
     */
    private Completable disassociateDevices(HashMap<String, String> deviceNamesToKeys, final String placementName) {
        // Builds one chain per device; the map key is used as the device name and the value as the
        // thing name passed to disableDevice.
        List<Completable> completables = new ArrayList<>();

        for (Map.Entry<String, String> entry : deviceNamesToKeys.entrySet()) {

            String deviceName = entry.getKey();
            String thingName = entry.getValue();

            // andThen makes the disable wait until the same device's disassociation completes.
            final Completable disableProcess =
                    consoleSalsaClient.disassociateDevice(projectName, placementName, deviceName).andThen(
                        consoleSalsaClient.disableDevice(thingName));

            completables.add(disableProcess);
        }

        // merge subscribes all chains at once, so devices are handled in parallel; the result
        // completes when every chain completes and fails as soon as one fails.
        return Completable.merge(completables);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched on every resume, ahead of the load, because loadPlacements and removePlacement
        // both call through this field.
        consoleSalsaClient = OneClickApplication.getConsoleSalsaClient();
        // Reloading on each resume also brings in any placement created in a screen started from
        // here.
        loadPlacements(true);
    }

    /**
     * Bound to the fab's click by the view binder; it passes the project and a 'from' value of
     * 'placement' to DefinePlacementActivity.
     */
    public void onFabClick() {
        Intent intent = new Intent(PlacementActivity.this, DefinePlacementActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("project", project);
        intent.putExtras(b);
        intent.putExtra("from", "placement");
        startActivity(intent);
    }

    /**
     * Loads paginated placements, requesting the next page until no page token is left
     * @param reset Whether or not to reset the page token
     */
    private void loadPlacements(final boolean reset) {
        // A reset hides the fab and the empty view, starts the spinner and clears the token so
        // that the request asks for the first page.
        if (reset) {
            fab.hide();
            swipeRefreshLayout.setRefreshing(true);
            emptyView.setVisibility(View.GONE);
            nextToken = null;
        } else {
            // A continuation with no token means the last page has arrived, so the list is
            // finished instead of requested again.
            if (nextToken == null) {
                // Finished fetching all placements
                if (placementAdapter.getOriginalItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                else {
                    emptyView.setVisibility(View.GONE);
                    placementAdapter.notifyDataSetChanged();
                    // Submitting the current query again reruns the filter over the new items, so
                    // search results follow the reloaded list.
                    searchView.setQuery(searchView.getQuery(), true);
                }
                swipeRefreshLayout.setRefreshing(false);
                fab.show();
                return;
            }
        }

        // Requests up to 250 placements from nextToken on an IO thread and delivers the response
        // on the main thread.
        mDisposable = consoleSalsaClient.listPlacements(projectName, nextToken, 250)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<PlacementListResponse>() {
            @Override
            public void accept(PlacementListResponse placementListResponse) throws Exception {
                // Stored before recursing, so the next call either requests that page or, if the
                // token is null, finishes.
                nextToken = placementListResponse.getNextToken();

                // Only the first response of a reset clears the adapter; later pages arrive with
                // reset false and append. For example, with full pages, 600 placements come as
                // 250, 250 and 100, and the call after the third, null-token response shows the
                // list.
                if (reset) {
                    placementAdapter.clear();
                }

                AwsLog.d(TAG, "Received placements " + placementListResponse.getPlacements().size());
                placementAdapter.addAll(placementListResponse.getPlacements());
                // Recurses with reset false, one request per page, until the token runs out.
                loadPlacements(false);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // An error stops paging: items already added stay, the spinner stops and the fab
                // returns, while the empty view keeps its current state.
                swipeRefreshLayout.setRefreshing(false);
                fab.show();
                processError(TAG, getString(R.string.error_message_get_placement_list), throwable);
            }
        });
        mCompositeDisposable.add(mDisposable);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch(item.getItemId()) {
            // The toolbar's back button, turned on by showBackButton, closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
