/*
 * Shows one project's device counts and three bar charts of event, success and error totals over a
 * chosen date range. On each resume, and on pull-to-refresh, two loads start side by side.
 * loadDeviceData pages through the device list and ends in refreshDeviceCount. loadReport turns
 * the range into millisecond bounds, and searchReport fetches the three series together and hands
 * them to refreshChart and drawChart. The range is kept in title, fromDate and endDate and starts
 * as the last seven days. It is replaced by the DatePickActivity result that onViewClick asks for;
 * onActivityResult runs before onResume, so the new range is loaded on return.
 */
package com.amazonaws.oneclick.activity.management;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.Single;

import com.amazonaws.iotbutton.salsaService.ConsoleSalsaClient;
import com.amazonaws.iotbutton.salsaService.model.device.Device;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceListResponse;
import com.amazonaws.iotbutton.salsaService.model.report.DataPoint;
import com.amazonaws.iotbutton.salsaService.model.report.SearchReportsResponse;
import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseActivity;
import com.amazonaws.oneclick.utils.DateHelper;
import com.amazonaws.oneclick.utils.IntegerValueFormatter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ReportActivity extends BaseActivity {

    private static final String TAG = ReportActivity.class.getSimpleName();

    /**
     * Metric names passed to searchReport, one per series; the series are always fetched in the
     * order event, success, error.
     */
    private static final String SUCCESS_NAME = "successCount";
    private static final String ERROR_NAME = "errorCount";
    private static final String EVENT_NAME = "eventCount";

    /**
     * Ties the DatePickActivity result back to onActivityResult; results with any other code go to
     * the superclass.
     */
    private static final int REQUEST_CODE = 99;

    Toolbar toolbar;
    SwipeRefreshLayout swipe;
    TextView txtTitle;
    TextView txtDate;
    TextView txtTotalNumber;
    TextView txtEnableNumber;
    TextView txtDisabledNumber;
    BarChart activityChart;
    BarChart successChart;
    BarChart errorChart;

    private String projectName;
    private ConsoleSalsaClient consoleSalsaClient;
    /**
     * Devices gathered across every page of the current load. The list is cleared on each reset
     * and only counted once the last page has arrived.
     */
    private List<Device> devices;
    /**
     * Paging token from the last device response. It is null before the first page and after the
     * last one, which is how loadDeviceData knows to stop.
     */
    private String nextToken;
    /**
     * title labels the selected range and fromDate and endDate bound it. endDate can be null after
     * a picker result until setDateRange copies fromDate into it.
     */
    private String title;
    private Date fromDate;
    private Date endDate;
    /**
     * X-axis date pattern chosen by createXValues and read back by drawChart, so createXValues
     * must run before the drawChart calls.
     */
    private String format;
    /**
     * The device load in flight; a reset drops it so its pages are not added to the new list.
     */
    private io.reactivex.disposables.Disposable deviceDisposable;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE:
                // Only an OK result replaces the range, so a cancelled picker keeps the old one. A
                // date missing from the extras becomes null rather than keeping its old value.
                if (resultCode == RESULT_OK) {
                    title = data.getStringExtra("title");
                    if (data.getExtras().get("fromDate") != null) {
                        fromDate = (Date) data.getExtras().get("fromDate");
                    } else {
                        fromDate = null;
                    }

                    if (data.getExtras().get("toDate") != null) {
                        endDate = (Date) data.getExtras().get("toDate");
                    } else {
                        endDate = null;
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        // Binding must come before any use of the view fields, including
        // setSupportActionBar(toolbar).
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        showBackButton();

        devices = new ArrayList<>();

        projectName = getIntent().getStringExtra("projectName");

        // Sets the default range before onResume first reads it.
        initReportDateRange();
        setTitle(getString(R.string.activity_report_title, projectName));

        // Pull-to-refresh restarts the device paging from scratch and requests the report again
        // for the current range.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDeviceData(true);
                loadReport();
            }
        });
        // Empty no-data text keeps the cleared charts blank while results are pending.
        activityChart.setNoDataText("");
        successChart.setNoDataText("");
        errorChart.setNoDataText("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            // The toolbar's back arrow closes this screen.
            case android.R.id.home:
                finish();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The client is fetched again on every resume, before the loads below use it.
        consoleSalsaClient = OneClickApplication.getConsoleSalsaClient();
        // Must run before loadReport, because it fills endDate when the picker left it null and
        // loadReport formats endDate.
        setDateRange();
        loadDeviceData(true);
        loadReport();
    }

    public void onViewClick() {
        // Sends the current range so the picker can show it; the answer comes back through
        // onActivityResult with REQUEST_CODE.
        Intent intent = new Intent(this, DatePickActivity.class);
        intent.putExtra("title", title);

        Bundle data = new Bundle();
        data.putSerializable("fromDate", fromDate);
        data.putSerializable("toDate", endDate);

        intent.putExtras(data);
        startActivityForResult(intent, REQUEST_CODE);
    }

    private void initReportDateRange() {
        // Both ends start from the current time, but loadReport widens them to whole days, so the
        // default covers eight calendar dates: seven days ago through today.
        endDate = Calendar.getInstance().getTime();

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -7);
        fromDate = cal.getTime();

        title = getResources().getStringArray(R.array.date_options)[DatePickActivity.INDEX_LAST_SEVEN_DAYS];
    }

    /**
     * A reset cancels any device load still running, shows the spinner and empties the list. Each
     * page's callback appends its devices and calls back with false. That call requests the next
     * page with nextToken, or, once nextToken is null, counts the devices and stops. Nothing on
     * this path turns the spinner off except the error handler.
     */
    private void loadDeviceData(final boolean isResetData) {
        if (isResetData) {
            unsubscribe(deviceDisposable);
            swipe.setRefreshing(true);
            nextToken = null;
            devices.clear();
        } else if (nextToken == null) {
            refreshDeviceCount();
            return;
        }

        // Pages are requested 250 at a time. The request runs on the IO scheduler and callbacks
        // return to the main thread, where the list and views are touched.
        mDisposable = deviceDisposable = consoleSalsaClient.listDevices(nextToken, "250")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DeviceListResponse>() {
                    @Override
                    public void accept(DeviceListResponse deviceListResponse) throws Exception {
                        nextToken = deviceListResponse.getNextToken();
                        AwsLog.d(TAG, "Received devices: " + deviceListResponse.getDevices().size());
                        devices.addAll(deviceListResponse.getDevices());
                        loadDeviceData(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed page ends the chain; devices already added stay in the list but
                        // are never counted.
                        swipe.setRefreshing(false);
                        processError(TAG, getString(R.string.error_message_get_device_list), throwable);
                    }
                });

        mCompositeDisposable.add(mDisposable);
    }

    private void loadReport() {
        // Clears all three charts, then keeps only the date part of each end: fromDate at
        // 00:00:00.000 through endDate at 23:59:59.999. A single-day range therefore spans
        // 86,399,999 ms, and the time of day stored in the Date objects is ignored.
        swipe.setRefreshing(true);

        activityChart.clear();
        successChart.clear();
        errorChart.clear();

        long fromTimeStamp = DateHelper.date2TimeStamp(DateHelper.formatDatePickerStyle(fromDate) + " 00:00:00.000", "yyyy-MM-dd HH:mm:ss.SSS");
        long toTimeStamp = DateHelper.date2TimeStamp(DateHelper.formatDatePickerStyle(endDate) + " 23:59:59.999", "yyyy-MM-dd HH:mm:ss.SSS");
        // The device's default time zone id is sent with each search.
        String timeZoneId = TimeZone.getDefault().getID();

        searchReport(fromTimeStamp, toTimeStamp, timeZoneId);
    }

    /**
     * Counts only devices whose projectName attribute matches this screen's project and whose
     * projectRegion matches the app's region; a device with no projectName is skipped. Every
     * matching device is either enabled or disabled, so the total always equals their sum. This
     * method does not stop the spinner.
     */
    private void refreshDeviceCount() {
        int totalNumber;
        int enabledNumber = 0;
        int disabledNumber = 0;

        List<Device> deviceList = new ArrayList<>();
        for (Device device : devices) {
            if (device.getAttributes().get("projectName") != null &&
                    device.getAttributes().get("projectName").equals(projectName) &&
                    device.getAttributes().get("projectRegion").equals(OneClickApplication.getRegion())) {
                deviceList.add(device);
            }
        }

        totalNumber = deviceList.size();
        for (Device device : deviceList) {
            if (device.isEnabled()) {
                enabledNumber++;
            } else {
                disabledNumber++;
            }
        }

        txtTotalNumber.setText(String.valueOf(totalNumber));
        txtEnableNumber.setText(String.valueOf(enabledNumber));
        txtDisabledNumber.setText(String.valueOf(disabledNumber));
    }

    private void searchReport(final long fromTimeStamp, final long toTimeStamp, String timeZoneId) {

        // Single.zip runs the three searches together and emits one list in the fixed order event,
        // success, error, which refreshChart reads by index 0, 1 and 2. If any search fails, the
        // whole zip fails, no chart is drawn and the error handler stops the spinner.
        mDisposable = Single.zip(
                consoleSalsaClient.searchReport(projectName, EVENT_NAME, fromTimeStamp, toTimeStamp, timeZoneId),
                consoleSalsaClient.searchReport(projectName, SUCCESS_NAME, fromTimeStamp, toTimeStamp, timeZoneId),
                consoleSalsaClient.searchReport(projectName, ERROR_NAME, fromTimeStamp, toTimeStamp, timeZoneId),
                new Function3<SearchReportsResponse, SearchReportsResponse, SearchReportsResponse, List<List<DataPoint>>>() {
                    @Override
                    public List<List<DataPoint>> apply(SearchReportsResponse eventResponse, SearchReportsResponse successResponse, SearchReportsResponse errorResponse) throws Exception {

                        List<List<DataPoint>> datas = new ArrayList<>();
                        datas.add(eventResponse.getDatapoints());
                        datas.add(successResponse.getDatapoints());
                        datas.add(errorResponse.getDatapoints());

                        return datas;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<List<DataPoint>>>() {
                    @Override
                    public void accept(List<List<DataPoint>> listList) throws Exception {
                        refreshChart(listList, fromTimeStamp, toTimeStamp);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        swipe.setRefreshing(false);
                        processError(TAG, throwable.getMessage(), throwable);
                    }
                });

        mCompositeDisposable.add(mDisposable);
    }

    /**
     * Each value string is parsed with Integer.valueOf. The x labels come from the event series
     * only and are shared by all three charts, which match bars to labels by position.
     */
    private void refreshChart(List<List<DataPoint>> datas, long fromTimeStamp, long toTimeStamp) {

        // event data
        List<Integer> eventData = new ArrayList<>();
        for (DataPoint dataPoint : datas.get(0)) {
            eventData.add(Integer.valueOf(dataPoint.getValue()));
        }

        // success data
        List<Integer> successData = new ArrayList<>();
        for (DataPoint dataPoint : datas.get(1)) {
            successData.add(Integer.valueOf(dataPoint.getValue()));
        }

        // error data
        List<Integer> errorData = new ArrayList<>();
        for (DataPoint dataPoint : datas.get(2)) {
            errorData.add(Integer.valueOf(dataPoint.getValue()));
        }

        // x data
        List<String> xData = createXValues(datas.get(0), fromTimeStamp, toTimeStamp);

        drawChart(xData, eventData, getString(R.string.activity_report_legend_device_event), Color.parseColor("#00A1C9"), activityChart);
        drawChart(xData, successData, getString(R.string.activity_report_legend_success), Color.parseColor("#3EB39A"), successChart);
        drawChart(xData, errorData, getString(R.string.activity_report_legend_error), Color.parseColor("#B22222"), errorChart);

        // On the report path, only a completed draw ends the refresh spinner.
        swipe.setRefreshing(false);
    }

    /**
     * Picks the label pattern from the span: up to one day gives hours, up to 31 days gives
     * month/day, and anything longer gives month names. For the default range, 8 days minus 1 ms
     * is 691,199,999 ms, so the labels use MM/dd; a single day of 86,399,999 ms gets HH.
     */
    private List<String> createXValues(List<DataPoint> dataPoints, long fromTimeStamp, long toTimeStamp) {
        List<String> xVals = new ArrayList<>();

        long duration = toTimeStamp - fromTimeStamp;

        if (duration <= 24 * 60 * 60 * 1000) {
            format = "HH";
        } else if (duration <= 31L * 24 * 60 * 60 * 1000) {
            format = "MM/dd";
        } else {
            format = "MMM";
        }

        for (DataPoint dataPoint : dataPoints) {
            xVals.add(DateHelper.formatReportStyle(dataPoint.getTimestamp().doubleValue(), format));
        }
        return xVals;
    }

    private void drawChart(List<String> xData, List<Integer> data, String title, int color, BarChart barChart){
        ArrayList<BarEntry> yVals = new ArrayList<>();

        // Each value becomes a bar at x index i, lined up with xData.get(i).
        for (int i = 0; i < data.size(); i++) {
            yVals.add(new BarEntry(data.get(i), i));
        }

        // The legend gets a unit suffix for day and hour labels; month-name labels get none.
        if (format.equals("MM/dd")) {
            title = title + " / (" + getString(R.string.activity_report_label_of_month_day) + ")";
        } else if(format.equals("HH")) {
            title = title + " / (" + getString(R.string.activity_report_label_of_hour) + ")";
        }

        BarDataSet set1 = new BarDataSet(yVals, title);
        set1.setColor(color);

        BarData barData = new BarData(xData, set1);
        barData.setValueFormatter(new IntegerValueFormatter());

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        YAxis yAxis = barChart.getAxisLeft();
        yAxis.setDrawGridLines(false);
        yAxis.setDrawZeroLine(true);

        // The left axis starts at zero and the right axis is hidden.
        barChart.getAxisLeft().setAxisMinValue(0f);
        barChart.getAxisRight().setEnabled(false);
        barChart.animateY(1000);
        barChart.setDrawValueAboveBar(true);
        barChart.setDescription("");
        // setData followed by invalidate redraws the chart with the new bars.
        barChart.setData(barData);
        barChart.invalidate();
    }

    private void setDateRange() {
        txtTitle.setText(title);

        // After a single-day pick endDate is null. Only fromDate is shown, and endDate is set to
        // it so that loadReport queries that one day.
        if(endDate != null) {
            txtDate.setText(DateHelper.showInDatePicker(fromDate) + " - " + DateHelper.showInDatePicker(endDate));
        } else {
            txtDate.setText(DateHelper.showInDatePicker(fromDate));
            endDate = fromDate;
        }
    }
}
