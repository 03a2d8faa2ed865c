/*
 * Lists the user's projects, fetched page by page from ConsoleSalsaClient, with search filtering,
 * swipe-left deletion after confirmation, and a button that opens project creation. onCreateView
 * binds the views and wires the adapter, filter, pull-to-refresh, swipe handler and search box.
 * onResume fetches the client and starts a fresh load. loadNextPage then chains page requests
 * until no token remains, and finally shows either the list or the empty view and reapplies the
 * current search query. Each subscription is added to mCompositeDisposable from BaseFragment.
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
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.ButterKnife;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.amazonaws.iotbutton.salsaService.ConsoleSalsaClient;
import com.amazonaws.iotbutton.salsaService.model.project.ProjectListResponse;
import com.amazonaws.iotbutton.salsaService.model.project.ProjectSummary;
import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseFragment;
import com.amazonaws.oneclick.adapter.OnRecyclerViewItemClickedListener;
import com.amazonaws.oneclick.adapter.ProjectListAdapter;
import com.amazonaws.oneclick.utils.TypefaceUtil;

import java.util.ArrayList;

public class ProjectsFragment extends BaseFragment{
    private static final String TAG = "ProjectList";

    RecyclerView recyclerView;

    SwipeRefreshLayout swipeRefreshLayout;

    private ProjectListAdapter projectAdapter;
    /**
     * Paging token from the last response. Null means either the start of a fresh load or that no
     * pages remain, and loadNextPage's fresh flag tells the two apart.
     */
    private String nextToken;
    /**
     * Assigned in onResume just before the first load starts.
     */
    private ConsoleSalsaClient consoleSalsaClient;

    View emptyView;

    TextView emptyTitle;

    TextView emptyInstruction;

    SearchView searchView;

    FloatingActionButton fab;

    /**
     * True from onCreateView until onResume, and query text changes arriving in that window are
     * not filtered.
     */
    private boolean isOnCreate;
    /**
     * Loads every page by recursion. For example, if the service returns tokens A, B, then null,
     * the fresh call requests with null and gets A. The follow-up call requests with A and gets B,
     * the next requests with B and gets null, and the final call with fresh false ends the chain.
     */
    private void loadNextPage(final boolean fresh) {
        if (fresh) {
            // if this is a fresh load, set nextToken to null and show loading indicator
            fab.hide();
            swipeRefreshLayout.setRefreshing(true);
            emptyView.setVisibility(View.GONE);
            // The request starts at the first page, while the old items stay visible until the
            // first response clears them.
            nextToken = null;
        } else if (nextToken == null) {
            // nextToken is null and this is not a fresh refresh, so we are at the end of the list
            if (projectAdapter.getOriginalItemCount() == 0) {
                // The check uses the original, unfiltered count, so a search that matches nothing
                // does not show the no-project view.
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                projectAdapter.notifyDataSetChanged();
                // Resubmitting the current query reruns the filter over the new full list, so the
                // search box text still applies after a reload.
                searchView.setQuery(searchView.getQuery(), true);
            }
            swipeRefreshLayout.setRefreshing(false);
            fab.show();
            return;
        }

        // Requests up to 250 projects per page on the io scheduler and handles results on the main
        // thread, because the callbacks touch views. mDisposable is overwritten on each call, but
        // every subscription also goes into the composite.
        mDisposable = consoleSalsaClient.listProjects(nextToken, 250)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProjectListResponse>() {
                    @Override
                    public void accept(ProjectListResponse response) throws Exception {

                        nextToken = response.getNextToken();

                        AwsLog.d( TAG, "Received projects: " + response.getProjects().size() );

                        // Only the first page of a fresh load clears the adapter, so later pages
                        // append to it.
                        if (fresh) {
                            projectAdapter.clear();
                        }
                        projectAdapter.addAll(response.getProjects());
                        loadNextPage(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // On failure, items already appended stay in the list and nextToken keeps
                        // its last value, but the empty view is not updated.
                        swipeRefreshLayout.setRefreshing(false);
                        fab.show();
                        processError(TAG, getString(R.string.error_message_get_project_list), t);
                    }
                });
        mCompositeDisposable.add(mDisposable);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_projects, container, false);

        ButterKnife.bind(this, view);
        TypefaceUtil.replaceFont(getActivity(), "fonts/AmazonEmber_Rg.ttf");

        // project creation fab is hidden until we finish loading existing project
        fab.hide();

        // Set before the search listener is registered, so early text changes are ignored.
        isOnCreate = true;

        // setup project list
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // vertical orientation
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        projectAdapter = new ProjectListAdapter(getActivity(), R.layout.layout_project_list_item);
        projectAdapter.setOnItemClickedListener(new OnRecyclerViewItemClickedListener() {
            @Override
            public void onItemClicked(View itemView, RecyclerView.Adapter<?> adapter, int position) {
                ProjectSummary projectSummary = ((ProjectListAdapter)adapter).getItem(position);
                AwsLog.d( TAG, "selected name is :" + projectSummary.getProjectName());
                startActivity(new Intent(getActivity(), ProjectDetailsActivity.class)
                        .putExtra("projectName", projectSummary.getProjectName()));
            }
        });
        // Android runs performFiltering on a worker thread and publishResults on the main thread.
        // Matching is a case-insensitive substring test on the project name, so the query "lamp"
        // matches "Desk-Lamp".
        projectAdapter.setFilter(new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String queryString=constraint.toString();
                ArrayList<ProjectSummary> filteredList = new ArrayList<>();
                if(queryString.isEmpty()){
                    // An empty query hands the adapter null rather than an empty list.
                    filteredList=null;
                } else {
                    // Each query scans the original items, so narrowing or widening a query never
                    // depends on the previous result.
                    for(ProjectSummary item : projectAdapter.getOriginalItems()){
                        if(item.getProjectName().toLowerCase().contains(queryString.toLowerCase())){
                            filteredList.add(item);
                        }
                    }
                }
                FilterResults results=new FilterResults();
                results.values=filteredList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results ) {
                projectAdapter.setFilteredItems((ArrayList<ProjectSummary>)results.values);
                projectAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(projectAdapter);

        emptyTitle.setText(R.string.empty_title_no_project);
        emptyInstruction.setText(R.string.empty_instruction_no_project);

        // add refresh indicator
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNextPage(true);
            }
        });


        //Enable swipe to delete feature
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Dragging is not supported; only the left swipe is handled.
                return false;
            }

            @Override
            public void onSwiped(final RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // The adapter position is captured when the swipe happens and is reused by both
                // dialog buttons.
                final int position = viewHolder.getAdapterPosition();
                //Ask for confirmation before deleting the swiped project
                if (swipeDir == ItemTouchHelper.LEFT) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                            getActivity());
                    // set message
                    alertDialogBuilder.setMessage(R.string.fragment_project_delete_confirmation);
                    // The dialog cannot be dismissed without a choice, and both buttons either
                    // delete the project or restore the swiped row.
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setPositiveButton(R.string.fragment_project_delete_confirmation_remove, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ProjectSummary item = projectAdapter.getItem(position);
                            showProgressDialog(getString(R.string.progress_dialog_projects_fragment_delete_placement));

                            AwsLog.d( TAG, "removed ID :" + item.getProjectName());

                            mDisposable = consoleSalsaClient.deleteProject(item.getProjectName())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            dismiss(mDialog);
                                            // After a successful delete, the whole list reloads
                                            // from the first page, so the removed project
                                            // disappears from it.
                                            loadNextPage(true);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable t) throws Exception {
                                            processError(TAG, getString(R.string.error_message_delete_project), t);
                                            // Notifying the change makes RecyclerView rebind the
                                            // swiped row, which brings it back into view after a
                                            // failed delete.
                                            projectAdapter.notifyItemChanged(position);
                                            projectAdapter.notifyItemRangeChanged(position, projectAdapter.getItemCount());
                                        }
                                    });
                            mCompositeDisposable.add(mDisposable);
                        }
                    }).setNegativeButton(R.string.fragment_project_delete_confirmation_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On cancel, rebinding the row slides the swiped project back into
                            // place.
                            projectAdapter.notifyItemChanged(position);
                            projectAdapter.notifyItemRangeChanged(position, projectAdapter.getItemCount());
                        }
                    }).show();

                }
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query){
                // Submitting also filters. Returning false leaves the SearchView's default
                // handling in place.
                projectAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText){
                // Text changes are filtered only once onResume has cleared the flag.
                if(!isOnCreate) {
                    projectAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Reached through the binder's debounced click listener on the fab.
     */
    public void onFabClick() {
        startActivity(new Intent(getActivity(), StartedCreatingProjectActivity.class));
    }

    @Override
    public void onResume() {
        // Every resume reloads the list from scratch, so returning from the details or creation
        // screens shows current data.
        super.onResume();

        isOnCreate = false;
        consoleSalsaClient = OneClickApplication.getConsoleSalsaClient();

        loadNextPage(true);
    }

    /**
     * Shows a non-cancelable dialog whose message includes entity. Its button rebinds the row at
     * position so a swiped item reappears.
     */
    protected void showNotDeleteWarningDialog(String entity, final int position) {
        // Any dialog already held in mDialog is dismissed before the field is replaced.
        dismiss(mDialog);

        final String message = getString(R.string.dialog_project_fragment_not_delete_message,
                entity);

        mDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_project_fragment_not_delete_title)
                .setMessage(message).setPositiveButton(R.string.dialog_project_fragment_not_delete_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        projectAdapter.notifyItemChanged(position);
                        projectAdapter.notifyItemRangeChanged(position, projectAdapter.getItemCount());
                    }
                })
                .setCancelable(false)
                .create();
        showDialog(mDialog);
    }
}
