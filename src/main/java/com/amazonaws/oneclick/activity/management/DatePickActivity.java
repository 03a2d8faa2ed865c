/*
 * Shows a list of preset date ranges plus a custom range, lets the user pick one, and returns the
 * choice to the caller as a title with fromDate and toDate extras. initList builds the rows once
 * from a string array, using a Calendar captured at creation as "now", and selects the row whose
 * title matches the incoming title extra. Tapping the custom row appends "From" and "To" rows that
 * open date picker dialogs, and those dialogs write the chosen dates into both the extra row and
 * the custom row. Tapping a preset row removes the extra rows again, and the home button ends the
 * activity with the selected row's range.
 */
package com.amazonaws.oneclick.activity.management;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseActivity;
import com.amazonaws.oneclick.adapter.DateAdapter;
import com.amazonaws.oneclick.adapter.OnRecyclerViewItemClickedListener;
import com.amazonaws.oneclick.adapter.RecyclerViewArrayAdapter;
import com.amazonaws.oneclick.model.DateRange;
import com.amazonaws.oneclick.widget.DateDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Custom DatePicker Activity.
 */

public class DatePickActivity extends BaseActivity {
    /**
     * Row positions in the adapter, in the order of the date_options array; when the From and To
     * rows are shown, they sit at INDEX_CUSTOM + 1 and INDEX_CUSTOM + 2.
     */
    private static final int INDEX_TODAY = 0;
    private static final int INDEX_YESTERDAY = 1;
    static final int INDEX_LAST_SEVEN_DAYS = 2;
    private static final int INDEX_LAST_THIRTY_DAYS = 3;
    private static final int INDEX_LAST_WEEK = 4;
    private static final int INDEX_LAST_MONTH = 5;
    private static final int INDEX_CUSTOM = 6;

    Toolbar toolbar;

    RecyclerView recyclerView;

    /**
     * Set once in onCreate and never advanced, so Today, the ends of the rolling ranges and the
     * custom defaults all use the moment the activity was created.
     */
    private Calendar calendar;

    /**
     * Holds the rows and the selected position that onOptionsItemSelected reads back.
     */
    private DateAdapter dateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set content view & inject views.
        setContentView(R.layout.activity_date_pick);
        // Must run before setSupportActionBar, because toolbar and recyclerView stay null until
        // they are bound.
        butterknife.ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        showBackButton();

        calendar = Calendar.getInstance();

        // Initialize recycler view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dateAdapter = new DateAdapter(this, R.layout.layout_date_item);
        // Attached before initList fills the adapter; positions are matched against the INDEX
        // constants, so the seven fixed rows come first and any extra rows follow them.
        dateAdapter.setOnItemClickedListener(new OnRecyclerViewItemClickedListener() {
            @Override
            public void onItemClicked(View itemView, RecyclerView.Adapter<?> adapter, int position) {
                // Read before any insertion, so for the custom row it holds the range that the new
                // From and To rows start with.
                DateRange dateRange = ((DateAdapter) adapter).getItem(position);
                int itemCount = adapter.getItemCount();

                // Only the seven fixed rows can become selected; tapping From or To leaves the
                // custom row selected.
                if (position < INDEX_CUSTOM + 1) {
                    setSelection(dateAdapter, position);
                }

                // Expands only while the list is still collapsed at seven rows; tapping the custom
                // row again while expanded matches no branch and only keeps it selected. Both new
                // rows keep their date in the fromDate slot with a null toDate, which is why the
                // dialog calls read getFromDate on the To row as well.
                if (position == INDEX_CUSTOM && itemCount == INDEX_CUSTOM + 1) {
                    // Insert "From" & "To" date items.
                    ((DateAdapter) adapter).add(new DateRange(
                            getString(R.string.activity_report_from_date),
                            dateRange.getFromDate(), null));
                    ((DateAdapter) adapter).add(new DateRange(
                            getString(R.string.activity_report_to_date),
                            dateRange.getToDate(), null));
                    // Refreshes two rows starting at the custom row, then scrolls so the new To
                    // row is visible.
                    adapter.notifyItemRangeChanged(position, 2);
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                } else if (position < INDEX_CUSTOM && itemCount > INDEX_CUSTOM + 1) {
                    // Delete "From" & "To" date items.
                    ((DateAdapter) adapter).removeItem(itemCount - 1);
                    ((DateAdapter) adapter).removeItem(itemCount - 2);
                    // The last row was removed before the one above it so that itemCount - 2 still
                    // named a valid row; with itemCount 9, rows 8 and 7 go and the two-row range
                    // starting at 7 is refreshed.
                    adapter.notifyItemRangeChanged(itemCount - 2, 2);
                } else if (position == INDEX_CUSTOM + 1) {
                    // Show "From" DatePicker dialog.
                    showFromDatePickerDialog(((DateAdapter) adapter).getItem(INDEX_CUSTOM + 1).getFromDate(),
                            ((DateAdapter) adapter).getItem(INDEX_CUSTOM + 2).getFromDate());
                } else if (position == INDEX_CUSTOM + 2) {
                    // Show "To" DatePicker dialog.
                    showToDatePickerDialog(((DateAdapter) adapter).getItem(INDEX_CUSTOM + 1).getFromDate(),
                            ((DateAdapter) adapter).getItem(INDEX_CUSTOM + 2).getFromDate());
                }
            }
        });

        // Add list animation.
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Set layout manager, adapter & item decoration.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(dateAdapter);
        int decorationInsets = getResources().getDimensionPixelSize(R.dimen.custome_date_offset);
        recyclerView.addItemDecoration(new DateDecoration(this, 1, decorationInsets));

        // Runs last, after the adapter and its click listener are in place, so the rows and the
        // initial selection go straight into the attached adapter.
        initList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The intent only carries the result back through setResult; for Today and
                // Yesterday toDate is null, and for the custom row both dates include any choices
                // made in the dialogs.
                Intent intent = new Intent(this, ReportActivity.class);
                DateRange selDateRange = dateAdapter.getSelectedItem();
                intent.putExtra("title", selDateRange.getTitle());

                Bundle bundle = new Bundle();
                // Dates travel as Serializable values, the same form in which initList reads
                // fromDate and toDate from its own incoming extras.
                bundle.putSerializable("fromDate", selDateRange.getFromDate());
                bundle.putSerializable("toDate", selDateRange.getToDate());

                intent.putExtras(bundle);

                setResult(RESULT_OK, intent);
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * initialize adapter data.
     */
    private void initList() {
        // Each title's index in this array decides which case below builds its range, so the array
        // order must match the INDEX constants.
        String[] arrDateTitle = getResources().getStringArray(R.array.date_options);

        int startPosition = 0;
        List<DateRange> listDate = new ArrayList<>();
        int position = 0;
        for (String dateTitle : arrDateTitle) {
            // A title equal to the incoming title extra becomes the initial selection; with no
            // match or no extra, row 0 stays selected, and if titles repeat, the last match wins.
            if (dateTitle.equals(getIntent().getStringExtra("title"))) {
                startPosition = position;
            }

            switch (position) {
                case INDEX_TODAY: {
                    // Today has only a start, the creation time, and a null end.
                    Date fromDate = calendar.getTime();
                    listDate.add(new DateRange(dateTitle, fromDate, null));
                    break;
                }

                case INDEX_YESTERDAY: {
                    // A local Calendar shadows the field here and in the cases below, so shifting
                    // it leaves the shared calendar untouched; the field is reached through
                    // this.calendar.
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, -1);
                    Date fromDate = calendar.getTime();
                    listDate.add(new DateRange(dateTitle, fromDate, null));
                    break;
                }

                case INDEX_LAST_SEVEN_DAYS: {
                    Calendar calendar = Calendar.getInstance();
                    // Starts seven days back at the current time of day and ends at the creation
                    // time; no case clears hours, minutes or seconds.
                    calendar.add(Calendar.DATE, -7);
                    Date fromDate = calendar.getTime();
                    Date toDate = this.calendar.getTime();
                    listDate.add(new DateRange(dateTitle, fromDate, toDate));
                    break;
                }

                case INDEX_LAST_THIRTY_DAYS: {
                    Calendar calendar = Calendar.getInstance();
                    // Same shape as the seven-day range, but thirty days back.
                    calendar.add(Calendar.DATE, -30);
                    Date fromDate = calendar.getTime();
                    Date toDate = this.calendar.getTime();
                    listDate.add(new DateRange(dateTitle, fromDate, toDate));
                    break;
                }

                case INDEX_LAST_WEEK: {
                    Calendar calendar = Calendar.getInstance();
                    // Moves to Monday of the current Monday-to-Sunday week, whatever the locale,
                    // then back one week. Adding 6 days gives that week's Sunday.
                    calendar.setFirstDayOfWeek(Calendar.MONDAY);
                    calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    calendar.add(Calendar.WEEK_OF_MONTH, -1);
                    Date fromDate = calendar.getTime();
                    calendar.add(Calendar.DATE, 6);
                    Date toDate = calendar.getTime();
                    listDate.add(new DateRange(dateTitle, fromDate, toDate));
                    break;
                }

                case INDEX_LAST_MONTH: {
                    Calendar calendar = Calendar.getInstance();
                    // The day is set to the 1st before the month is subtracted, so add cannot
                    // clamp a late day such as the 31st to the end of a shorter month.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                    calendar.add(Calendar.MONTH, -1);
                    Date fromDate = calendar.getTime();
                    // getActualMaximum now reads the previous month's length; for a 30-day month
                    // the calendar moves from the 1st by 29 days to the 30th.
                    calendar.add(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
                    Date toDate = calendar.getTime();
                    listDate.add(new DateRange(dateTitle, fromDate, toDate));
                    break;
                }

                case INDEX_CUSTOM: {
                    Date fromDate;
                    Date toDate;

                    // startPosition equals this position only when the incoming title was the
                    // custom title, so only then is the caller's earlier custom range restored; a
                    // title extra being present means the extras bundle exists.
                    if (startPosition == position) {
                        // Either missing date falls back to the creation time.
                        if (getIntent().getExtras().get("fromDate") == null) {
                            fromDate = calendar.getTime();
                        } else {
                            fromDate = (Date) getIntent().getExtras().get("fromDate");
                        }

                        if (getIntent().getExtras().get("toDate") == null) {
                            toDate = calendar.getTime();
                        } else {
                            toDate = (Date) getIntent().getExtras().get("toDate");
                        }
                    } else {
                        // Otherwise the custom range starts with zero length at the creation time.
                        fromDate = calendar.getTime();
                        toDate = calendar.getTime();
                    }

                    listDate.add(new DateRange(dateTitle, fromDate, toDate));
                    break;
                }
            }

            position++;
        }

        // The From and To rows are never built here; they appear only when the custom row is
        // tapped, even if it starts out selected.
        dateAdapter.addAll(listDate);
        dateAdapter.setSelectedPosition(startPosition);
    }

    /**
     * Set item selection.
     *
     * @param adapter  Adapter holding the items.
     * @param position Position to select.
     */
    private void setSelection(RecyclerViewArrayAdapter<?, ?> adapter, int position) {
        // Notifies only on a real change; both the old and the new rows are redrawn, so the old
        // one loses its selected look.
        int previousPosition = adapter.getSelectedPosition();
        if (previousPosition != position) {
            adapter.setSelectedPosition(position);
            adapter.notifyItemChanged(previousPosition);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Show "From" {@link DatePickerDialog}.
     *
     * @param fromDate    Date item.
     * @param maximumDate Maximum date value.
     */
    private void showFromDatePickerDialog(Date fromDate, Date maximumDate) {
        // Starts from the From row's current date; the dialog reads its initial year, month and
        // day from it before it is altered below.
        final Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(fromDate);

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The time of day is reset to midnight; the date goes to the From row for display
                // and to the custom row, which is what onOptionsItemSelected returns.
                fromCalendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                dateAdapter.getItem(INDEX_CUSTOM + 1).setFromDate(fromCalendar.getTime());
                dateAdapter.getItem(INDEX_CUSTOM).setFromDate(fromCalendar.getTime());
                dateAdapter.notifyItemChanged(INDEX_CUSTOM + 1);
            }
        }, fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH));

        // The To row's date is the ceiling, so From cannot pass To.
        dialog.getDatePicker().setMaxDate(maximumDate.getTime());
        // Reusing fromCalendar for the floor does not affect the listener, whose set call
        // overwrites the year; the floor is one year before the From row's date.
        fromCalendar.set(Calendar.YEAR, fromCalendar.get(Calendar.YEAR) - 1);
        dialog.getDatePicker().setMinDate(fromCalendar.getTimeInMillis());
        dialog.show();

        // Applied after show, asking the dialog window to keep the soft keyboard hidden.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.
                        SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Show "To" {@link DatePickerDialog}.
     *
     * @param minimumDate Minimum date value.
     * @param fromDate    Date item.
     */
    private void showToDatePickerDialog(Date minimumDate, Date fromDate) {
        // Starts from the To row's date, which that row keeps in its fromDate slot.
        final Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(fromDate);

        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picked day, at midnight, goes into the To row's fromDate slot and into the
                // custom row's toDate.
                toCalendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                dateAdapter.getItem(INDEX_CUSTOM + 2).setFromDate(toCalendar.getTime());
                dateAdapter.getItem(INDEX_CUSTOM).setToDate(toCalendar.getTime());
                dateAdapter.notifyItemChanged(INDEX_CUSTOM + 2);
            }
        }, toCalendar.get(Calendar.YEAR), toCalendar.get(Calendar.MONTH), toCalendar.get(Calendar.DAY_OF_MONTH));

        // The From row's date is the floor and the current time the ceiling, so To stays between
        // From and now.
        dialog.getDatePicker().setMinDate(minimumDate.getTime());
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();

        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.
                        SOFT_INPUT_STATE_HIDDEN);
    }
}
