/*
 * Lists the Lambda functions of one region page by page and marks the function whose ARN arrived
 * in the "arn" extra. It returns the ARN the user taps as the activity result. A spinner picks the
 * region, and each change builds a new ConsoleLambdaClient for that region and restarts the
 * listing. The "from" extra tells the callers apart and chooses the result intent class. Loading
 * recurses through pages while sharing nextToken, originalPos and the adapter's selection between
 * calls.
 */
package com.amazonaws.oneclick.activity.management;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.amazonaws.iotbutton.salsaService.ConsoleLambdaClient;
import com.amazonaws.iotbutton.salsaService.model.lambda.Function;
import com.amazonaws.iotbutton.salsaService.model.lambda.ListFunctionsResponse;
import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseActivity;
import com.amazonaws.oneclick.adapter.LambdaAdapter;
import com.amazonaws.oneclick.adapter.OnRecyclerViewItemClickedListener;

/**
 * Allows the user to select a lambda function
 */
public class SelectLambdaActivity extends BaseActivity {

    private static final String TAG = "SelectLambda";

    Toolbar toolbar;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    // empty view
    View emptyView;
    TextView emptyTitle;
    TextView emptyInstruction;

    // spinner
    Spinner spinner;

    /**
     * ARN of the function already in use, from the intent; null or empty leaves nothing marked.
     */
    private String arn;
    private String nextToken;
    /**
     * Region codes, indexed by spinner position, so they must line up with the spinner's label
     * array.
     */
    private String[] lambdaRegions;
    private Function selectedFunction;
    /**
     * List position of the function matching arn, or -1 when none is marked; tapping that row
     * again returns nothing.
     */
    private int originalPos = -1;

    private ConsoleLambdaClient consoleLambdaClient;

    /** 1. define. 2. edit */
    private String from;

    private LambdaAdapter lambdaAdapter;

    /**
     * Spinner position of the region currently loaded, first set by initSpinner.
     */
    private int oldRegionIndex;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_lambda);
        butterknife.ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        showBackButton();

        arn = getIntent().getStringExtra("arn");
        from = getIntent().getStringExtra("from");

        // The first listing uses the application's current region, which matches the spinner's
        // initial position.
        consoleLambdaClient = OneClickApplication.createConsoleLambdaClient(OneClickApplication.getRegion());
        lambdaRegions = getResources().getStringArray(R.array.lambda_region);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lambdaAdapter = new LambdaAdapter(this, R.layout.layout_lambda_item);
        lambdaAdapter.setOnItemClickedListener(new OnRecyclerViewItemClickedListener() {
            @Override public void onItemClicked(View v, RecyclerView.Adapter<?> adapter, int position) {
                selectedFunction = ((LambdaAdapter) adapter).getItem(position);
                // Tapping the already marked function does nothing, so the screen only closes on a
                // different choice.
                if ( position != originalPos ) {
                    backToPreviousActivity(selectedFunction.getFunctionArn());
                }
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(lambdaAdapter);

        emptyTitle.setText(R.string.empty_title_no_lambda);
        emptyInstruction.setText(R.string.empty_instruction_no_lambda);

        // swipe to refresh
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                loadPage(true);
            }
        });

        // initSpinner runs before the first load, so oldRegionIndex is already set if the spinner
        // reports its initial selection.
        initSpinner();
        loadPage(true);
    }

    /**
     * A fresh call resets paging and the mark, then requests the first page of 50. Each success
     * appends that page and calls loadPage(false), which requests the next page while a marker
     * remains. Only after the last page does it search for arn, so the mark can fall on a later
     * page. For example, a page of 50 then a page of 12, with arn as the sixth function of the
     * second page, marks position 55.
     */
    private void loadPage(final boolean fresh) {
        if ( fresh ) {
            swipeRefreshLayout.setRefreshing(true);
            emptyView.setVisibility(View.GONE);
            nextToken = null;
            // A load still paging through the earlier list (or region) stops here.
            unsubscribe(mDisposable);
            // The mark is set again after the last page, only where a function equals arn.
            originalPos = -1;
            lambdaAdapter.setSelectedPosition(-1);
        } else {
            if ( nextToken == null ) {
                if ( lambdaAdapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);

                    if ( arn != null && !arn .isEmpty()) {
                        for (int i = 0; i < lambdaAdapter.getItemCount(); i++) {
                            Function func = lambdaAdapter.getItems().get(i);
                            // The loop stops at the first match, so a duplicate ARN marks only the
                            // earliest row.
                            if ( func.getFunctionArn().equals(arn) ) {
                                lambdaAdapter.setSelectedPosition(i);
                                originalPos = i;
                                break;
                            }
                        }
                    }

                    lambdaAdapter.notifyDataSetChanged();
                }
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
        }

        mDisposable = consoleLambdaClient.listFunctions(nextToken, 50)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ListFunctionsResponse>() {
                    @Override public void accept(ListFunctionsResponse response) throws Exception {
                        // The response marker becomes the token for the next page; null ends the
                        // recursion.
                        nextToken = response.getNextMarker();
                        if ( fresh ) {
                            lambdaAdapter.clear();
                        }
                        AwsLog.d(TAG, "Received functions: " + response.getFunctions().size());
                        lambdaAdapter.addAll(response.getFunctions());
                        loadPage(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) throws Exception {
                        swipeRefreshLayout.setRefreshing(false);
                        processError(TAG, getString(R.string.error_message_get_lambda_list), throwable);
                        // On error the whole list is cleared, so a failure partway through leaves
                        // no partial list from earlier pages.
                        lambdaAdapter.clear();
                        lambdaAdapter.notifyDataSetChanged();
                    }
                });
        mCompositeDisposable.add(mDisposable);
    }

    /**
     * Returns the chosen ARN as the result; "define" in the from extra picks
     * DefineDeviceTypeActivity as the intent class, and any other value picks
     * EditProjectDeviceTypeActivity.
     */
    private void backToPreviousActivity(String selectedArn) {
        Intent intent;
        if ( from.equals("define") ) { // call back to define new project. return lambda arn.
            intent = new Intent(this, DefineDeviceTypeActivity.class);
            intent.putExtra("projectName", getIntent().getStringArrayExtra("projectName"));
        } else {
            intent = new Intent(this, EditProjectDeviceTypeActivity.class);
        }
        intent.putExtra("arn", selectedArn);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Linear search for the region; an unknown region falls back to index 0, the first entry.
     */
    private int getArrayIndex(String[] array, String selectedRegion) {
        for (int index = 0; index < array.length; index++) {
            if ( array[index].equals(selectedRegion) ) {
                return index;
            }
        }
        return 0;
    }

    private void initSpinner() {
        String[] choices = getResources().getStringArray(R.array.ui_lambda_region);
        String currentRegion = OneClickApplication.getRegion();
        // The region is looked up in the code array and that position is used in the label array,
        // so both arrays must match entry for entry.
        int index = getArrayIndex(lambdaRegions, currentRegion);
        // Recording the index before setSelection means any selection event it fires equals
        // oldRegionIndex and starts no second load.
        oldRegionIndex = index;

        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, choices);
        adapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
        spinner.setAdapter(adapter);
        spinner.setSelection(index, true);
    }

    public void onRegionSelected(Spinner spinner, int pos) {
        // Selecting the current region again is ignored; a new one replaces the client and
        // reloads, and the fresh path also drops any load still paging.
        if ( pos != oldRegionIndex ) {
            oldRegionIndex = pos;
            consoleLambdaClient = OneClickApplication.createConsoleLambdaClient(lambdaRegions[oldRegionIndex]);
            loadPage(true);
        }
    }

    /**
     * Gets called when a menu item, such as the home button, is selected
     * @param menuItem the item clicked
     * @return false to allow normal menu processing to proceed, true to consume it here
     */
    @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch ( menuItem.getItemId() ) {
            // The back arrow cancels, so no ARN is returned.
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
