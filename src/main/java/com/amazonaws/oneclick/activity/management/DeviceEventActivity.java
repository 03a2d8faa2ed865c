/*
 * Lists a device's events between two chosen dates. A resume, pull-to-refresh or date change
 * starts a reload, which requests a page on an io thread. From the success handler it chains the
 * next request while nextToken is non-null. When the token runs out, the list is reversed once and
 * shown, or the empty view appears. nextToken, the adapter and mDisposable are shared along that
 * chain, so a reload first disposes the running one. The range starts at seven days ago through
 * now, and the pickers keep the start no later than the end.
 */
package com.amazonaws.oneclick.activity.management;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.amazonaws.iotbutton.salsaService.ConsoleSalsaClient;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceEventResponse;
import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseActivity;
import com.amazonaws.oneclick.adapter.DeviceEventAdapter;
import com.amazonaws.oneclick.utils.DateHelper;
import com.amazonaws.oneclick.widget.DateDecoration;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class DeviceEventActivity extends BaseActivity {
    private static final String TAG = "DeviceEvent";

    Toolbar toolbar;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView emptyTitle, emptyInstruction, txtFromDate, txtEndDate;
    View emptyView;

    private ConsoleSalsaClient consoleSalsaClient;
    private DeviceEventAdapter deviceEventAdapter;
    private String deviceId;
    /**
     * Continuation token from the last page. It is null before a reload's first request and after
     * the final page, and loadPage(false) treats null as done.
     */
    private String nextToken;
    /**
     * Holds the creation time and is only read in onCreate to seed endDate.
     */
    private Calendar calendar;
    private Date fromDate, endDate;

    /**
     * Must run after ButterKnife.bind because it uses the bound views. The instruction text is
     * cleared, so the empty view shows only the no-events title.
     */
    private void initList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        deviceEventAdapter = new DeviceEventAdapter(this, R.layout.layout_device_event_item);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(deviceEventAdapter);

        emptyTitle.setText(R.string.empty_title_no_device_event);
        emptyInstruction.setText("");
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(true);
            }
        });

        // The offset comes from a dimension resource, so it is in pixels for the current screen.
        int offset = getResources().getDimensionPixelSize(R.dimen.custome_date_offset);
        recyclerView.addItemDecoration(new DateDecoration(this, 1, offset));
    }

    /**
     * reload=true starts from the first page. reload=false is the continuation step called after
     * each page arrives.
     */
    private void loadPage(final boolean reload){
        // The start gets the suffix T00:00:00.000Z and the end T23:59:59.999Z, so events on the
        // end date itself fall inside the range. Both strings are then converted by
        // formatDeviceEventRequestStyle.
        String fromOffSet = DateHelper.formatDatePickerStyle(fromDate) + "T00:00:00.000Z";
        String fromTimeStamp = DateHelper.formatDeviceEventRequestStyle(fromOffSet);
        String endOffSet = DateHelper.formatDatePickerStyle(endDate) + "T23:59:59.999Z";
        String toTimeStamp = DateHelper.formatDeviceEventRequestStyle(endOffSet);

        if (reload) {
            // A load still paging shares nextToken and the adapter with this one, so it is dropped.
            unsubscribe(mDisposable);
            swipeRefreshLayout.setRefreshing(true);
            emptyView.setVisibility(View.GONE);
            // A null token makes the first request start from the beginning.
            nextToken = null;
        } else {
            // all pages fetched: show the empty view or the events in reverse order
            if(nextToken == null){
                if(deviceEventAdapter.getItemCount() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }else {
                    emptyView.setVisibility(View.GONE);
                    Collections.reverse(deviceEventAdapter.getItems());
                    deviceEventAdapter.notifyDataSetChanged();
                }
                // The spinner is stopped only here or on error, so it stays on across all pages.
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
        }

        // reload is captured per call, so only the first page of a reload clears the adapter. For
        // example, with three pages: the reload clears and adds page one, two loadPage(false)
        // calls append pages two and three, and the fourth loadPage call sees null and finishes.
        mDisposable = consoleSalsaClient.getEvent(deviceId, fromTimeStamp, toTimeStamp, nextToken, "250")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DeviceEventResponse>() {
                    @Override
                    public void accept(DeviceEventResponse deviceEventResponse) throws Exception {
                        nextToken = deviceEventResponse.getNextToken();
                        // Clearing on arrival rather than before the request keeps the old rows
                        // visible until the first page comes in.
                        if(reload) deviceEventAdapter.clear();
                        AwsLog.d(TAG,"Received device events: "+deviceEventResponse.getEvents().size());
                        deviceEventAdapter.addAll(deviceEventResponse.getEvents());
                        loadPage(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error ends the chain; no further page is requested.
                        swipeRefreshLayout.setRefreshing(false);
                        processError(TAG ,getString(R.string.error_message_get_device_event), throwable);
                    }
                });
        mCompositeDisposable.add(mDisposable);
    }

    /**
     * Replaces any current dialog. Unlike the region alert on the details screen, this one can be
     * cancelled with back.
     */
    private void showIntroductionDialog(){
        dismiss(mDialog);
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.activity_device_event_introduction_dialog_title)
                .setMessage(R.string.activity_device_event_introduction_dialog_message)
                .setCancelable(true)
                .setPositiveButton(R.string.activity_device_event_introduction_dialog_btn_ok, null)
                .create();
        showDialog(mDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_event);
        butterknife.ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        showBackButton();

        // deviceId is needed for every request and is passed back when home is pressed.
        deviceId = getIntent().getStringExtra("deviceId");

        initList();

        calendar = Calendar.getInstance();

        // fromDate starts seven days before endDate. For example, opened on the 10th, the range
        // runs from the 3rd to the 10th.
        Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.add(Calendar.DATE, -7);
        fromDate = tempCalendar.getTime();
        endDate = calendar.getTime();

        txtFromDate.setText(DateHelper.showInDatePicker(fromDate));
        txtEndDate.setText(DateHelper.showInDatePicker(endDate));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_info, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Home relaunches DeviceDetailActivity with CLEAR_TOP, so if it is already in the back
        // stack the activities above it, this one included, are closed instead of stacking a new
        // copy.
        switch(item.getItemId() ) {
            case android.R.id.home: {
                Intent intent = new Intent(this, DeviceDetailActivity.class);
                intent.putExtra("deviceId", deviceId);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
            case R.id.item_info: {
                showIntroductionDialog();
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onResume(){
        super.onResume();

        // Each resume reloads from the first page with the current date range.
        consoleSalsaClient = OneClickApplication.getConsoleSalsaClient();
        loadPage(true);
    }

    /**
     * The picker opens on endDate. The chosen day is stored with its time of day set to midnight,
     * then the list reloads from the first page.
     */
    public void onEndClick() {
        final Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTime(endDate);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                tempCalendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                DeviceEventActivity.this.endDate = tempCalendar.getTime();
                txtEndDate.setText(DateHelper.showInDatePicker(DeviceEventActivity.this.endDate));
                loadPage(true);
            }
        }, tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH), tempCalendar.get(Calendar.DATE));
        // The minimum of fromDate keeps the end from going before the start. The maximum of now
        // forbids future days.
        dialog.getDatePicker().setMinDate(fromDate.getTime());
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
        // Keeps the soft keyboard hidden while the picker is open.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Only a maximum of endDate is set, so the start cannot pass the end, and there is no lower
     * limit. The chosen day is stored at midnight and the list reloads.
     */
    public void onFromClick() {
        final Calendar tempCalendar = Calendar.getInstance();
        tempCalendar.setTime(fromDate);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                tempCalendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                DeviceEventActivity.this.fromDate = tempCalendar.getTime();
                txtFromDate.setText(DateHelper.showInDatePicker(DeviceEventActivity.this.fromDate));
                loadPage(true);
            }
        }, tempCalendar.get(Calendar.YEAR), tempCalendar.get(Calendar.MONTH), tempCalendar.get(Calendar.DATE));
        dialog.getDatePicker().setMaxDate(endDate.getTime());
        dialog.show();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
