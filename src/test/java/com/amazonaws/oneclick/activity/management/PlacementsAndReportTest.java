/*
 * Tests the project's placements screens and its report screen against ConsoleServer. Each test
 * first calls signedInWithProject, which resets the server, seeds project "office" through the
 * app's ConsoleSalsaClient and signs the user in. The helpers then walk from screen to screen.
 * next and start launch by hand the Intent a screen last asked for, and keep each controller so
 * that back can pause the parent, deliver the child's result and resume it, in the same order the
 * host would. Results are checked on the server's JSON through device, attributes and state, and
 * on screens through Host.describe text. The last tests call DateAdapter and
 * Utils.filterAvailableDevices directly.
 */
package com.amazonaws.oneclick.activity.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.amazonaws.iotbutton.salsaService.ConsoleSalsaClient;
import com.amazonaws.iotbutton.salsaService.model.device.Device;
import com.amazonaws.iotbutton.salsaService.model.device.DeviceProperty;
import com.amazonaws.iotbutton.salsaService.model.placement.CreatePlacementRequest;
import com.amazonaws.iotbutton.salsaService.model.placement.DeviceAssociateRequest;
import com.amazonaws.iotbutton.salsaService.model.project.PlacementTemplate;
import com.amazonaws.iotbutton.salsaService.model.project.ProjectDefinition;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.adapter.DateAdapter;
import com.amazonaws.oneclick.host.ConsoleServer;
import com.amazonaws.oneclick.host.Host;
import com.amazonaws.oneclick.model.DateRange;
import com.amazonaws.oneclick.utils.DateHelper;
import com.amazonaws.oneclick.utils.Utils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.JsonObject;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Placements of a project (list and delete, define, details and attribute edit, device choice) and
 * the project's report with its date presets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PlacementsAndReportTest {
    /**
     * Prefix of the free buttons: B + 1 is "G030PM00000000B1", and shown(n) matches the end of
     * such ids.
     */
    static final String B = "G030PM00000000B";
    final ConsoleServer server = ConsoleServer.get();
    /**
     * Maps each activity started through start to its controller. back looks the parent up here,
     * so the parent must itself have come from start or next; Host.signIn's main screen is not in
     * it.
     */
    final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /**
     * Set by signedInWithProject; the other helpers assume it has already run.
     */
    ConsoleSalsaClient client;

    /**
     * The console holds project "office" (templates left and right, default room=hall), disabled
     * free buttons B + 1..3 and the given placements; then the user signs in from the launcher.
     */
    Activity signedInWithProject(int placements, String... callbacks) throws Exception {
        server.reset();
        server.signIn();
        client = OneClickApplication.getConsoleSalsaClient();
        HashMap<String, DeviceProperty> templates = new HashMap<>();
        for (String alias : new String[] {"left", "right"}) {
            HashMap<String, String> callback = new HashMap<>();
            // Only the left template gets a callback, stored under the key from the string
            // resource, and only when a callback argument is passed.
            if (alias.equals("left") && callbacks.length > 0) {
                callback.put(RuntimeEnvironment.getApplication().getString(R.string.activity_edit_device_type_handler), callbacks[0]);
            }
            templates.put(alias, new DeviceProperty("button", callback));
        }
        HashMap<String, String> defaults = new HashMap<>();
        defaults.put("room", "hall");
        // The placement template carries a default attribute room=hall, which the define screen
        // shows.
        client.createProject(new ProjectDefinition("office", "", null, null, new PlacementTemplate(defaults, templates))).blockingAwait();
        List<Completable> calls = new ArrayList<>();
        for (int i = 0; i < placements; i++) {
            // Names run p000, p001 and on through %03d; each creation is subscribed on the io
            // scheduler, so the calls run concurrently.
            calls.add(client.createPlacement("office", new CreatePlacementRequest(String.format("p%03d", i),
                    new HashMap<String, String>())).subscribeOn(Schedulers.io()));
        }
        // merge subscribes to all the creations and blocks until every one completes, or until the
        // first error.
        Completable.merge(calls).blockingAwait();
        for (int i = 1; i <= 3; i++) {
            server.addDevice(B + i, "button", 0.9);
            // Disabled, so a device that was never placed reads " off" in state().
            client.disableDevice(B + i).blockingAwait();
        }
        // Sign-in comes last, so the app's first loads see the finished seed.
        return Host.signIn();
    }

    void associate(String placement, String alias, String device) {
        // andThen subscribes to the enable only after the association completes; blockingAwait
        // waits for both steps.
        client.associateDevice("office", placement, alias, new DeviceAssociateRequest(device))
                .andThen(client.enableDevice(device)).blockingAwait();
    }

    /** From the main screen: the projects tab, then the project. */
    Activity openProject(Activity main) throws Exception {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        Host.idle();
        // The "android:switcher:<pager id>:<position>" tag is how FragmentPagerAdapter names its
        // pages, so this finds page 1.
        Fragment projects = main.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        RecyclerView list = projects.getView().findViewById(R.id.recyclerView);
        // Waits for project rows before tapping.
        Host.idleUntil(() -> list.getChildCount() > 0);
        tap(list, "[office]");
        return next(main);
    }

    /** The project's placements, from its details screen. */
    Activity openPlacements(Activity main) throws Exception {
        Activity details = openProject(main);
        View button = details.findViewById(R.id.btn_placement);
        // Waits for the screen to enable the button before clicking it.
        Host.idleUntil(button::isEnabled);
        button.performClick();
        Activity placements = next(details);
        // The placements screen is ready once its add button is shown.
        Host.idleUntil(() -> placements.findViewById(R.id.fab).isShown());
        return placements;
    }

    /** The details of placement p000, its left slot holding a device. */
    Activity openPlacementWithDevice() throws Exception {
        Activity main = signedInWithProject(1);
        associate("p000", "left", B + 1);
        Activity placements = openPlacements(main);
        tap(listOf(placements), "[p000]");
        return next(placements);
    }

    /** Starts the activity the given one asked for last, keeping its controller for back(). */
    Activity next(Activity from) throws Exception {
        // getNextStartedActivity consumes the intent, so each requested launch can be started only
        // once.
        return start(shadowOf(from).getNextStartedActivity());
    }

    Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs the controller through create, start and resume, so the returned activity is
        // live and visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        Host.idle();
        return controller.get();
    }

    /** The child has finished: as the host does, the parent gets its result (if any) and resumes. */
    void back(Activity child, Activity parent) throws Exception {
        // The child must already be finishing, which is how screens report that they are done.
        Host.idleUntil(child::isFinishing);
        ActivityController<? extends Activity> controller = controllers.get(parent);
        // The result is delivered between pause and resume, matching when a real parent receives
        // it.
        controller.pause();
        // A result code set without a result intent is not delivered.
        if (shadowOf(child).getResultIntent() != null) {
            shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        }
        controller.resume();
        Host.idle();
    }

    static RecyclerView listOf(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** Taps the first row that shows the text. */
    static void tap(RecyclerView list, String text) throws Exception {
        // Waits until the text is on screen, then clicks the first child that contains it. Only
        // laid-out children are searched, so an off-screen match gets no click and the method
        // returns silently.
        Host.idleUntil(() -> Host.describe(list).contains(text));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.describe(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                Host.idle();
                return;
            }
        }
    }

    static void confirm() {
        // The latest dialog may be a support AlertDialog or a framework one; DatePickerDialog is a
        // framework AlertDialog, so confirm also works on the date picker.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        Host.idle();
    }

    /** How a list shows button B + n, spaced or not. */
    static String shown(int n) {
        // For n = 2 this gives "0B2]", which ends both "[G030PM00000000B2]" and the grouped form
        // "… 00B2]".
        return "0B" + n + "]";
    }

    /** On the device picker (started from the given screen), picks button B + n and confirms. */
    void choose(Activity from, int n) throws Exception {
        // The picker is the activity that from last asked to start.
        Activity select = next(from);
        tap(listOf(select), shown(n));
        confirm();
        // back hands the picked device to from, which is how the choice reaches the calling
        // screen.
        back(select, from);
    }

    JsonObject device(String id) {
        // Devices are read under the app's current region.
        return server.read(OneClickApplication.getRegion(), "/devices/" + id).getAsJsonObject().getAsJsonObject("deviceDescription");
    }

    JsonObject attributes(String placement) {
        // The placement's attribute object, where the room value is stored.
        return server.read(OneClickApplication.getRegion(), "/projects/office/placements/" + placement).getAsJsonObject()
                .getAsJsonObject("placement").getAsJsonObject("attributes");
    }

    /** "placement/alias", or "" for a free device; then " on" or " off". */
    String state(String id) {
        // For example "p000/left on", or " off" with a leading space for a free, disabled device.
        JsonObject d = device(id), attrs = d.getAsJsonObject("attributes");
        return (attrs.has("placementName") ? attrs.get("placementName").getAsString() + "/" + attrs.get("deviceTemplateName").getAsString() : "")
                + (d.get("enabled").getAsBoolean() ? " on" : " off");
    }

    @Test
    public void placementsListsAllPagesAndSwipeDeletesOneReleasingItsDevices() throws Exception {
        // 251 placements; the count check confirms the adapter holds every one of them.
        Activity main = signedInWithProject(251);
        associate("p000", "left", B + 1);
        associate("p000", "right", B + 2);
        Activity placements = openPlacements(main);
        RecyclerView list = listOf(placements);
        assertEquals(251, list.getAdapter().getItemCount());

        View row = list.getChildAt(0);
        // A hand-built left swipe: it starts 10 px inside the right edge, makes ten moves of x/10
        // each 10 ms apart, and lifts at x = 0 after 110 ms.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * x / 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 0, y, 0));
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The confirmation is up but not yet answered, so B + 1 is still in p000 and enabled.
        assertEquals("p000/left on", state(B + 1));
        confirm();
        // After the delete, both of p000's devices must be released and disabled.
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 250);

        assertFalse(Host.describe(list).contains("[p000]"));
        assertEquals(" off", state(B + 1));
        assertEquals(" off", state(B + 2));
    }

    @Test
    public void definePlacementCreatesItWithTheChosenDevicesAndReturnsToThePlacements() throws Exception {
        Activity placements = openPlacements(signedInWithProject(0));
        placements.findViewById(R.id.fab).performClick();
        Activity define = next(placements);
        RecyclerView rows = listOf(define);
        // The described rows serve as the failure message.
        assertTrue(Host.describe(rows), Host.describe(rows).contains("[room] [Default value] [hall]"));

        ((EditText) define.findViewById(R.id.txt_name)).setText("desk");
        // Editing the room default opens the edit screen; back returns "study" to the define
        // screen.
        tap(rows, "[room]");
        Activity edit = next(define);
        ((EditText) edit.findViewById(R.id.txt_value)).setText("study");
        edit.findViewById(R.id.btn_save).performClick();
        back(edit, define);
        tap(rows, "[left]");
        // B + 2 goes to the left slot and B + 3 to the right; B + 1 stays free and off.
        choose(define, 2);
        tap(rows, "[right]");
        choose(define, 3);
        assertTrue(Host.describe(rows).contains("[left] [" + B + 2 + "]"));
        define.findViewById(R.id.btn_create_placement).performClick();
        back(define, placements);
        // tap waits until "desk" appears in the list, so it also waits for the reload.
        tap(listOf(placements), "[desk]");

        assertEquals("desk/left on", state(B + 2));
        assertEquals("desk/right on", state(B + 3));
        assertEquals(" off", state(B + 1));
        assertEquals("study", attributes("desk").get("room").getAsString());
    }

    @Test
    public void aPlacementWhoseDeviceCannotBeAttachedStaysOnItsScreenWithTheError() throws Exception {
        Activity main = signedInWithProject(1);
        Activity placements = openPlacements(main);
        placements.findViewById(R.id.fab).performClick();
        Activity define = next(placements);
        ((EditText) define.findViewById(R.id.txt_name)).setText("desk");
        tap(listOf(define), "[left]");
        choose(define, 2);
        // B + 2 is attached to p000 after being chosen, so the new placement's association fails
        // on the server.
        associate("p000", "left", B + 2);
        define.findViewById(R.id.btn_create_placement).performClick();
        // The failure shows an AlertDialog mentioning "in use", and the define screen stays open.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());

        assertTrue(Host.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("in use"));
        assertFalse(define.isFinishing());
    }

    @Test
    public void placementDetailsShowDevicesAndAttributesAndSaveAnEditedAttribute() throws Exception {
        Activity details = openPlacementWithDevice();
        RecyclerView rows = listOf(details);
        Host.idleUntil(() -> Host.describe(rows).contains("[room]"));
        // An empty slot reads "(none)".
        assertTrue(Host.describe(rows), Host.describe(rows).contains("[left] [" + B + 1 + "] [right] [(none)]"));

        tap(rows, "[room]");
        Activity edit = next(details);
        ((EditText) edit.findViewById(R.id.txt_value)).setText("lobby");
        edit.findViewById(R.id.btn_save).performClick();
        back(edit, details);
        // Waits for the details to reload with the saved value.
        Host.idleUntil(() -> Host.describe(rows).contains("[lobby]"));

        assertEquals("lobby", attributes("p000").get("room").getAsString());
    }

    @Test
    public void aPlacementsDeviceIsAttachedSwappedAndDetached() throws Exception {
        Activity details = openPlacementWithDevice();
        RecyclerView rows = listOf(details);

        tap(rows, "[right]");
        Activity select = next(details);
        // The picker lists only free devices: B + 3 appears and B + 1, held in the left slot, does
        // not.
        Host.idleUntil(() -> Host.describe(listOf(select)).contains(shown(3)));
        assertFalse(Host.describe(listOf(select)).contains(shown(1)));
        tap(listOf(select), shown(2));
        confirm();
        back(select, details);
        Host.idleUntil(() -> Host.describe(rows).contains("[right] [" + B + 2 + "]"));
        assertEquals("p000/right on", state(B + 2));

        tap(rows, "[left]");
        // Swapping the left slot from B + 1 to B + 3 must free and disable B + 1.
        choose(details, 3);
        Host.idleUntil(() -> Host.describe(rows).contains("[left] [" + B + 3 + "]"));
        assertEquals(" off", state(B + 1));
        assertEquals("p000/left on", state(B + 3));

        tap(rows, "[right]");
        Activity detach = next(details);
        // The detach option empties the right slot and disables B + 2.
        detach.findViewById(R.id.txt_detach).performClick();
        back(detach, details);
        Host.idleUntil(() -> Host.describe(rows).contains("[right] [(none)]"));
        assertEquals(" off", state(B + 2));
    }

    /** The report's legend, bar count, first label and the labels of non-zero bars with their values. */
    static String bars(Activity report, int chart) throws Exception {
        // Builds a string such as "Events / (day), 8 bars from <first label>, <label>=3". Zero
        // bars are skipped and values are cast to int.
        BarChart view = report.findViewById(chart);
        Host.idleUntil(() -> view.getData() != null);
        List<String> x = view.getData().getXVals();
        StringBuilder s = new StringBuilder(view.getData().getDataSet().getLabel() + ", " + x.size() + " bars from " + x.get(0));
        for (BarEntry bar : view.getData().getDataSet().getEntries()) {
            s.append(bar.getVal() > 0 ? ", " + x.get(bar.getXIndex()) + "=" + (int) bar.getVal() : "");
        }
        return s.toString();
    }

    static String format(String pattern, Calendar day) {
        // Formats with the JVM's default locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(day.getTime());
    }

    static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        // Calendar.add with a negative day count rolls back across month and year ends.
        day.add(Calendar.DATE, -days);
        return day;
    }

    /** On the report, opens the date screen, taps the rows in turn and goes back (the toolbar's up); From picks 40 days ago. */
    void pick(Activity report, String... rows) throws Exception {
        report.findViewById(R.id.layout_date_title).performClick();
        Activity pick = next(report);
        for (String row : rows) {
            tap(listOf(pick), "[" + row + "]");
            if (row.equals("From")) {
                Calendar from = daysAgo(40);
                ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DATE));
                confirm();
            }
        }
        // The home item acts as up: the screen finishes and back delivers its choice to the
        // report.
        shadowOf(pick).clickMenuItem(android.R.id.home);
        back(pick, report);
    }

    Activity openReport(Activity main) throws Exception {
        Activity details = openProject(main);
        View button = details.findViewById(R.id.btn_report);
        Host.idleUntil(button::isEnabled);
        button.performClick();
        return next(details);
    }

    @Test
    public void reportCountsTheProjectsDevicesAndChartsItsEventsOverThePickedRange() throws Exception {
        // The ARN is built from the app's region and the server's account; it becomes the left
        // template's callback.
        String region = OneClickApplication.getRegion(), arn = "arn:aws:lambda:" + region + ":" + ConsoleServer.ACCOUNT + ":function:onclick";
        Activity main = signedInWithProject(2, arn);
        server.addFunction(region, "onclick");
        // Adds the function on the server and grants the project permission on it, before any
        // presses.
        Utils.addLambdaPermission(Utils.getProjectArn(ConsoleServer.ACCOUNT, region, "office"), arn).blockingAwait();
        associate("p000", "left", B + 1);
        associate("p000", "right", B + 2);
        associate("p001", "left", B + 3);
        // associate enabled B + 3, so disabling it afterwards gives 3 devices in total: 2 enabled
        // and 1 disabled.
        client.disableDevice(B + 3).blockingAwait();
        server.press(B + 1);
        server.press(B + 1);
        // Two presses on B + 1, in a left slot with the callback, and one on B + 2, in a right
        // slot without. The charts expect 2 successful invocations, 1 failed invocation and 3
        // events.
        server.press(B + 2);
        Activity report = openReport(main);
        Host.idleUntil(() -> Host.describe(report.findViewById(R.id.txt_total_number)).equals("[3]"));
        assertEquals("[2]", Host.describe(report.findViewById(R.id.txt_enabled_number)));
        assertEquals("[1]", Host.describe(report.findViewById(R.id.txt_disabled_number)));

        // The default range gives 8 daily bars, from 7 days ago through today; all three presses
        // fall in today's bar.
        String days = " / (day), 8 bars from " + format("MM/dd", daysAgo(7)) + ", " + format("MM/dd", daysAgo(0));
        assertEquals("Events" + days + "=3", bars(report, R.id.activityChart));
        assertEquals("Successful invocations" + days + "=2", bars(report, R.id.successChart));
        assertEquals("Failed invocations" + days + "=1", bars(report, R.id.errorChart));

        pick(report, "Today");
        ZonedDateTime midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault());
        // The hours in today's date: 24 on most days, 23 or 25 on a daylight-saving change day, so
        // the expected bar count follows the zone.
        long hours = Duration.between(midnight, midnight.plusDays(1)).toHours();
        Host.idleUntil(() -> bars(report, R.id.activityChart).contains("hour"));
        // Hourly bars are labelled from "00", and the presses land in the current hour's bar.
        assertEquals("Events / (hour), " + hours + " bars from 00, " + format("HH", daysAgo(0)) + "=3", bars(report, R.id.activityChart));
        assertEquals("[Today]", Host.describe(report.findViewById(R.id.txt_date_title)));
    }

    @Test
    public void reportRangeSpansWholeDaysAndItsLabelsFollowItsLength() throws Exception {
        Activity report = openReport(signedInWithProject(0));
        pick(report, "Custom", "Last 30 days");
        // 30 days back through today, both ends included, gives 31 daily bars; with no events
        // there are no value parts.
        assertEquals("Events / (day), 31 bars from " + format("MM/dd", daysAgo(30)), bars(report, R.id.activityChart));

        pick(report, "Custom", "From");
        // A 40-day span switches to monthly bars with no unit in the legend. The count is the
        // months from the From month through the current one: current index 1 and From index 11
        // give (1 − 11 + 12) % 12 + 1 = 3 bars.
        assertEquals("Events, " + ((daysAgo(0).get(Calendar.MONTH) - daysAgo(40).get(Calendar.MONTH) + 12) % 12 + 1) + " bars from "
                + format("MMM", daysAgo(40)), bars(report, R.id.activityChart));
        assertEquals("[Custom] [" + DateHelper.showInDatePicker(daysAgo(40).getTime()) + " - " + DateHelper.showInDatePicker(new Date()) + "]",
                Host.describe(report.findViewById(R.id.layout_date_title)));
    }

    @Test
    public void datePresetsRunFromTodayToCustom() throws Exception {
        // Started directly with a title extra, so the "Last 7 days" preset is preselected.
        Activity pick = start(new Intent(RuntimeEnvironment.getApplication(), DatePickActivity.class).putExtra("title", "Last 7 days"));
        // lastMonday is the Monday of the previous week; lastMonth is the first day of the
        // previous month.
        LocalDate today = LocalDate.now(), lastMonday = today.with(DayOfWeek.MONDAY).minusWeeks(1), lastMonth = today.withDayOfMonth(1).minusMonths(1);
        // From and to dates per preset, in list order. The first two presets carry only a from
        // date (today, then yesterday); then come 7 and 30 days back to today, last week Monday to
        // Sunday, last month first to last day, and finally today to today.
        LocalDate[] expected = {today, null, today.minusDays(1), null, today.minusDays(7), today, today.minusDays(30), today,
            lastMonday, lastMonday.plusDays(6), lastMonth, lastMonth.plusMonths(1).minusDays(1), today, today};
        List<LocalDate> ranges = new ArrayList<>();
        for (DateRange range : ((DateAdapter) listOf(pick).getAdapter()).getItems()) {
            for (Date date : new Date[] {range.getFromDate(), range.getToDate()}) {
                // Each Date becomes a LocalDate in the default zone; null ends are kept so they
                // can be compared.
                ranges.add(date == null ? null : date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
            }
        }
        assertEquals(Arrays.asList(expected), ranges);
        assertEquals("Last 7 days", ((DateAdapter) listOf(pick).getAdapter()).getSelectedItem().getTitle());
    }

    @Test
    public void onlyDevicesOutsideAPlacementAreFree() {
        List<Device> devices = new ArrayList<>();
        // Three devices: no attributes, a project with a placement, and a project alone. Only the
        // one with placementName is held, so ids "0" and "2" remain free.
        for (String[] attributes : new String[][] {{}, {"projectName", "office", "placementName", "p"}, {"projectName", "office"}}) {
            Device device = new Device();
            device.setDeviceId(String.valueOf(devices.size()));
            device.setAttributes(new HashMap<String, String>());
            for (int i = 0; i < attributes.length; i += 2) {
                device.getAttributes().put(attributes[i], attributes[i + 1]);
            }
            devices.add(device);
        }
        List<String> free = new ArrayList<>();
        for (Device device : Utils.filterAvailableDevices(devices)) {
            free.add(device.getDeviceId());
        }
        assertEquals(Arrays.asList("0", "2"), free);
    }
}
