/*
 * Tests the devices tab and the screens it leads to (device detail, device events) against the
 * ConsoleServer singleton, which is reseeded with three devices before every test. Each test opens
 * the tab through openDevicesTab, directly or via openDetail and openEvents, after any extra
 * seeding, because the list loads from the server when the tab is shown. Later server changes
 * reach the screen only after pullToRefresh. openDevicesTab sets the shared fields main, devices
 * and list, and the other helpers read them. Checks either compare Host.describe text of rows or
 * read the server's live JSON to see what the app changed.
 */
package com.amazonaws.oneclick.activity.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.iotbutton.salsaService.model.device.Device;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.adapter.DeviceEventAdapter;
import com.amazonaws.oneclick.adapter.DeviceListAdapter;
import com.amazonaws.oneclick.activity.configure.ClaimOrConfigureActivity;
import com.amazonaws.oneclick.host.ConsoleServer;
import com.amazonaws.oneclick.host.Host;
import com.amazonaws.oneclick.viewHolder.DeviceListItemViewHolder;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DevicesTest {
    /**
     * Sixteen-character ids whose last character is the digit 1, 2 or 3, which is what shown()
     * collects; only C has the G031 prefix, so a search for "G031" matches C alone.
     */
    private static final String A = "G030PT0000000001", B = "G030PT0000000002", C = "G031PT0000000003";
    /**
     * One server object shared by every test; seed resets it first, so no test sees another's
     * devices or events.
     */
    private final ConsoleServer server = ConsoleServer.get();
    private Activity main;
    private DevicesFragment devices;
    private RecyclerView list;

    @Before
    public void seed() {
        server.reset();
        // The third argument is what the list shows as remaining life: B, added with 80, is
        // described with "[80%]".
        server.addDevice(A, "button", 12);
        server.addDevice(B, "button", 80);
        server.addDevice(C, "button", 50);
        // A stays unplaced, so its attribute rows read "Not assigned"; B and C sit in different
        // regions so the detail test can compare how each project opens.
        place(B, "us-west-2", "Lobby", "Front Desk");
        place(C, "eu-west-1", "Depot", "Gate");
    }

    /** The device the console stand-in holds (read answers its live object). */
    private JsonObject device(String id) {
        // Every id is looked up under us-west-2, whatever its projectRegion attribute says.
        // Because the returned object is live, writing to it changes what the app loads next
        // without any client call.
        return server.read("us-west-2", "/devices/" + id).getAsJsonObject().getAsJsonObject("deviceDescription");
    }

    /**
     * Writes the attributes straight onto the live record; the app sees them on its next load.
     */
    private void place(String id, String region, String project, String placement) {
        JsonObject attrs = device(id).getAsJsonObject("attributes");
        attrs.addProperty("projectRegion", region);
        attrs.addProperty("projectName", project);
        attrs.addProperty("placementName", placement);
    }

    private void openDevicesTab() throws Exception {
        main = Host.signIn();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        Host.idle();
        for (Fragment f : main.getFragmentManager().getFragments()) {
            // The loop keeps the last DevicesFragment it finds; a fragment of another type leaves
            // the field as it was.
            devices = f instanceof DevicesFragment ? (DevicesFragment) f : devices;
        }
        list = devices.recyclerView;
        // Waits for the first load to end, so rows are bound before any test reads them.
        Host.idleUntil(() -> !devices.swipeRefreshLayout.isRefreshing());
    }

    private String row(int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // only ask for rows near the top of the tall h1200dp screen.
        return Host.describe(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static void drag(View view, float x, float y, float dx, float dy) {
        // The gesture is one DOWN, ten MOVEs 20 ms apart that each cover a tenth of (dx, dy), and
        // an UP at 220 ms. For example, drag(swipe, 100, 10, 0, 400) moves y through 50, 90 and on
        // to 410.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * Pulls the list down. Robolectric draws no frames, so the end of the spinner's view animation,
     * which the draw pass reports and which starts the refresh, is reported here.
     */
    private void pullToRefresh() throws Exception {
        pullToRefresh(devices.swipeRefreshLayout, () -> { });
    }

    /** As above, on any screen; meanwhile runs while the spinner still moves. */
    private static void pullToRefresh(SwipeRefreshLayout swipe, Runnable meanwhile) throws Exception {
        // A 400 px pull down from near the top edge, far enough for the layout to treat it as a
        // refresh pull.
        drag(swipe, 100, 10, 0, 400);
        Host.idle();
        // Runs after the gesture has settled but before the refresh begins, so a test can change
        // screen state while the two would race.
        meanwhile.run();
        // onAnimationEnd is protected on View, hence the reflection and setAccessible.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // The spinner is whichever child is not the list: index 1 when the RecyclerView comes
        // first, otherwise 0.
        end.invoke(swipe.getChildAt(swipe.getChildAt(0) instanceof RecyclerView ? 1 : 0));
    }

    private AlertDialog swipeLeft(int position) throws Exception {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // Starts 10 px inside the right edge at the row's vertical middle and drags left by the
        // width less 20, ending 10 px from the left edge.
        drag(list, list.getWidth() - 10, item.getTop() + item.getHeight() / 2f, -list.getWidth() + 20, 0);
        // The swipe is complete once the confirmation AlertDialog is up and showing.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theDevicesTabListsEveryDeviceAndPullToRefreshReloads() throws Exception {
        // Clears the three seeded devices, so the tab first opens on its empty view.
        server.reset();
        openDevicesTab();
        assertTrue(devices.emptyView.isShown());

        for (int i = 0; i < 252; i++) {
            // Ids are zero-padded to ten digits: i = 0 gives G030PT0000000000 and i = 1 gives
            // G030PT0000000001, the same id as A, which reset removed.
            server.addDevice(String.format("G030PT%010d", i), "button", 80);
        }
        // A fractional life of 12.5 must show as "12.5%" and in red; the other devices keep 80 and
        // show "80%".
        device("G030PT0000000000").addProperty("remainingLife", 12.5);
        device("G030PT0000000001").addProperty("enabled", false);
        place("G030PT0000000001", "us-west-2", "Lobby", "Desk");
        pullToRefresh();
        // Both conditions are needed: the count must reach all 252 devices, and the spinner must
        // have stopped so the rows are final.
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 252 && !devices.swipeRefreshLayout.isRefreshing());

        assertFalse(devices.emptyView.isShown());
        // The id is shown in groups of four characters; unplaced devices read "Not assigned" in
        // all three attribute rows.
        assertEquals("[G030 PT00 0000 0000] [Enabled] [button] [12.5%] [Project] [Not assigned] [Placement] [Not assigned] "
                + "[Project region] [Not assigned]", row(0));
        assertEquals("[G030 PT00 0000 0001] [Disabled] [button] [80%] [Project] [Lobby] [Placement] [Desk] "
                + "[Project region] [US West (Oregon)]", row(1));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(main.getResources().getColor(R.color.colorRed),
                ((TextView) first.findViewById(R.id.txt_remainingLife)).getCurrentTextColor());
        ImageView logo = first.findViewById(R.id.iv_type);
        assertTrue(logo.isShown());
        assertEquals(R.drawable.logo_aws, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void searchNarrowsTheListAndClearingShowsAllAgain() throws Exception {
        openDevicesTab();
        // A mixed-case query that matches only B's placement name "Front Desk".
        devices.searchView.setQuery("front DESK", false);
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(row(0).startsWith("[G030 PT00 0000 0002]"));

        // An empty query must bring back all three rows.
        devices.searchView.setQuery("", false);
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 3);
    }

    private String shown() {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // substring(15) keeps only the last character of each 16-character id, so A and C
            // listed together give "13".
            ids.append(((DeviceListAdapter) list.getAdapter()).getItem(i).getDeviceId().substring(15));
        }
        return ids.toString();
    }

    @Test
    public void theSearchMatchesIdTypeProjectOrPlacementInAnyCaseAndStaysAfterAReload() throws Exception {
        openDevicesTab();
        // Each pair is a query and the expected shown() result: A by id in lower case, C by
        // prefix, all three by type, B by project, C by placement, and "" when nothing matches.
        String[][] cases = {{"pt0000000001", "1"}, {"G031", "3"}, {"BUTTON", "123"}, {"lObBy", "2"}, {"gate", "3"}, {"nowhere", ""}};
        for (String[] c : cases) {
            devices.searchView.setQuery(c[0], false);
            Host.idleUntil(() -> shown().equals(c[1]));
        }

        devices.searchView.setQuery("lobby", false);
        Host.idleUntil(() -> shown().equals("2"));
        // Device 4 is added to Lobby while the "lobby" filter is active. After the refresh the
        // filter must still apply, giving "24" and not all four devices.
        server.addDevice("G030PT0000000004", "button", 90);
        place("G030PT0000000004", "us-west-2", "Lobby", "Back Door");
        pullToRefresh();
        Host.idleUntil(() -> shown().equals("24"));
    }

    @Test
    public void swipingARowAsksToUnclaimItAndCancelPutsItBack() throws Exception {
        openDevicesTab();
        String before = Host.describe(list);
        // Cancel must restore the list exactly and slide row 1 back to translation 0.
        swipeLeft(1).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idleUntil(() -> !list.isAnimating());
        assertEquals(before, Host.describe(list));
        assertEquals(0f, list.findViewHolderForAdapterPosition(1).itemView.getTranslationX(), 0f);

        // Confirming unclaims B on the server, so the list drops to A and C ("13").
        swipeLeft(1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleUntil(() -> list.getAdapter().getItemCount() == 2 && !devices.swipeRefreshLayout.isRefreshing());
        assertEquals("13", shown());
        try {
            // The server now has no record for B and answers the read with a ConsoleServer.Fail
            // carrying status 404.
            device(B);
            fail();
        } catch (ConsoleServer.Fail e) {
            assertEquals(404, e.status);
        }
    }

    @Test
    public void theAddButtonOpensTheClaimOrConfigureMenu() throws Exception {
        openDevicesTab();
        // Waits for the floating button to be shown before clicking it.
        Host.idleUntil(() -> devices.fab.isShown());
        devices.fab.performClick();
        // Host.next(main) starts whatever activity main asked for last.
        assertEquals(ClaimOrConfigureActivity.class, Host.next(main).getClass());
    }

    private DeviceDetailActivity openDetail(String id) throws Exception {
        // The tab is opened only on the first call, so a second openDetail reuses the same main
        // screen and list.
        if (main == null) {
            openDevicesTab();
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Clicks every row whose id matches; ids are unique, so this is at most one row.
            if (((DeviceListAdapter) list.getAdapter()).getItem(i).getDeviceId().equals(id)) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        DeviceDetailActivity detail = (DeviceDetailActivity) Host.next(main);
        // The status view being shown marks the detail as loaded.
        Host.idleUntil(() -> detail.statusView.isShown());
        return detail;
    }

    private static View detailRow(DeviceDetailActivity detail, int position) {
        return detail.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theDetailShowsTheDeviceAndOpensItsProjectAndPlacementInTheAppRegion() throws Exception {
        DeviceDetailActivity detail = openDetail(B);
        // Detail rows in order: 0 id, 1 life, 2 type, 3 region, 4 project, 5 placement, then the
        // events footer.
        assertEquals("[Device ID] [G030PT0000000002] [Remaining life] [80%] [Device type] [Button] [Project region] "
                + "[US West (Oregon)] [Project] [Lobby] [Placement] [Front Desk] [Show device events]", Host.describe(detail.recyclerView));
        detailRow(detail, 4).performClick();
        // getNextStartedActivity returns the intent the project-row click asked for, without
        // starting that activity.
        Intent project = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProjectDetailsActivity.class.getName(), project.getComponent().getClassName());
        assertEquals("Lobby", project.getStringExtra("projectName"));
        detailRow(detail, 5).performClick();
        Intent placement = shadowOf(detail).getNextStartedActivity();
        assertEquals(PlacementDetailsActivity.class.getName(), placement.getComponent().getClassName());
        assertEquals("Front Desk", placement.getStringExtra("placementName"));
        assertEquals("Lobby", placement.getStringExtra("projectName"));

        // C's project is in eu-west-1. Tapping its project row starts no activity and instead
        // shows an alert naming "EU (Ireland)".
        DeviceDetailActivity other = openDetail(C);
        detailRow(other, 4).performClick();
        assertNull(shadowOf(other).getNextStartedActivity());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(Host.describe(alert.getWindow().getDecorView()).contains("EU (Ireland)"));
    }

    @Test
    public void theSwitchChangesTheStateOnTheServerAndGoesBackWhenTheCallFails() throws Exception {
        DeviceDetailActivity detail = openDetail(A);
        // A was seeded without an enabled override, yet the switch starts checked.
        assertTrue(detail.switchStatus.isChecked());
        detail.switchStatus.performClick();
        // The first toggle must reach the server and set enabled to false there.
        Host.idleUntil(() -> !device(A).get("enabled").getAsBoolean());
        Host.idleUntil(() -> "Device status changed".equals(ShadowToast.getTextOfLatestToast()));

        // Unclaiming A behind the screen makes the next toggle's server call fail. The switch
        // first flips to checked at once, then returns to unchecked when the call fails.
        OneClickApplication.getConsoleSalsaClient().unclaim(A).blockingGet();
        detail.switchStatus.performClick();
        assertTrue(detail.switchStatus.isChecked());
        Host.idleUntil(() -> !detail.switchStatus.isChecked());
    }

    /** The click types of the listed events, in list order. */
    private static String clicks(DeviceEventActivity events) {
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < events.recyclerView.getAdapter().getItemCount(); i++) {
            // Pulls the clickType value out of each event's stdEvent JSON text; an event without
            // one contributes "?".
            Matcher m = Pattern.compile("clickType\":\"(\\w+)").matcher(((DeviceEventAdapter) events.recyclerView.getAdapter()).getItem(i).getStdEvent());
            types.append(m.find() ? m.group(1) : "?").append(' ');
        }
        return types.toString().trim();
    }

    private DeviceEventActivity openEvents(String id) throws Exception {
        DeviceDetailActivity detail = openDetail(id);
        // The last detail row is the "Show device events" footer.
        detailRow(detail, detail.recyclerView.getAdapter().getItemCount() - 1).performClick();
        DeviceEventActivity events = (DeviceEventActivity) Host.next(detail);
        // Waits for the first event load to end.
        Host.idleUntil(() -> !events.swipeRefreshLayout.isRefreshing());
        return events;
    }

    private static void pick(View field, LocalDate date) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, while LocalDate's are 1 to 12.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theFooterOpensTheEventsOfTheLastSevenDaysNewestFirstAndAnotherFromDateReloads() throws Exception {
        // day is the number of milliseconds in 24 hours.
        long now = System.currentTimeMillis(), day = 86400000L;
        // Presses 10 days, 2 days and 1 hour ago. The default seven-day range drops LONG, and the
        // list runs newest first.
        server.press(A, "LONG", now - 10 * day);
        server.press(A, "DOUBLE", now - 2 * day);
        server.press(A, "SINGLE", now - 3600000L);
        DeviceEventActivity events = openEvents(A);
        assertEquals("SINGLE DOUBLE", clicks(events));

        // Moving the from date back 12 days brings LONG in, oldest, at the end.
        pick(events.findViewById(R.id.layout_fromDate), LocalDate.now().minusDays(12));
        Host.idleUntil(() -> clicks(events).equals("SINGLE DOUBLE LONG"));
    }

    @Test
    public void theEventRangeRunsFromTheStartOfTheFromDayToTheEndOfTheToDayInLocalTime() throws Exception {
        // TimeZone.setDefault changes the whole JVM, so the old zone is restored in finally to
        // keep it from leaking into later tests.
        TimeZone zone = TimeZone.getDefault();
        ZoneId auckland = ZoneId.of("Pacific/Auckland");
        // Auckland is many hours from UTC, so a range computed in UTC instead of local time would
        // move the boundaries and misplace the presses below.
        TimeZone.setDefault(TimeZone.getTimeZone(auckland));
        try {
            LocalDate today = LocalDate.now(auckland);
            long from = today.minusDays(7).atStartOfDay(auckland).toInstant().toEpochMilli();
            long midnight = today.atStartOfDay(auckland).toInstant().toEpochMilli();
            // Presses one millisecond either side of each boundary. BEFORE falls just before the
            // from day and is excluded; FIRST is exactly its start; YESTERDAY is the last
            // millisecond before today; TONIGHT is the last millisecond of today.
            server.press(A, "BEFORE", from - 1);
            server.press(A, "FIRST", from);
            server.press(A, "YESTERDAY", midnight - 1);
            server.press(A, "TONIGHT", today.plusDays(1).atStartOfDay(auckland).toInstant().toEpochMilli() - 1);
            DeviceEventActivity events = openEvents(A);
            assertEquals("TONIGHT YESTERDAY FIRST", clicks(events));

            // An end date of yesterday must cut off only TONIGHT.
            pick(events.findViewById(R.id.layout_endDate), today.minusDays(1));
            Host.idleUntil(() -> clicks(events).equals("YESTERDAY FIRST"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void anUnreadableEventTimeShowsAsSentAndAReloadDropsTheLoadStillPaging() throws Exception {
        long now = System.currentTimeMillis();
        // LONG lies outside the default range; the 251 SINGLE presses are a minute apart, the
        // newest one minute ago.
        server.press(A, "LONG", now - 10 * 86400000L);
        for (int i = 1; i <= 251; i++) {
            server.press(A, "SINGLE", now - i * 60000L);
        }
        // An ISO instant truncated to whole seconds, the form written into reportedTime below.
        String time = Instant.ofEpochMilli(now - 60000L).truncatedTo(ChronoUnit.SECONDS).toString();
        // Replaces the stdEvent of the server's last stored event with one whose reportedTime is
        // that string. The first list row must then start with the string verbatim.
        server.events().get(server.events().size() - 1).addProperty("stdEvent", "{\"clickType\":\"SINGLE\",\"reportedTime\":\"" + time + "\"}");
        DeviceEventActivity events = openEvents(A);
        assertTrue(Host.describe(events.recyclerView.getChildAt(0)).startsWith("[" + time + "]"));

        // The from date changes to 12 days back after the pull but before its refresh starts, so
        // two loads overlap.
        pullToRefresh(events.swipeRefreshLayout, () -> pick(events.findViewById(R.id.layout_fromDate), LocalDate.now().minusDays(12)));
        // Waits at least 500 ms of uptime beyond the refresh end, so any late rows from the
        // overlapped load would already have arrived.
        long settled = SystemClock.uptimeMillis() + 500;
        Host.idleUntil(() -> !events.swipeRefreshLayout.isRefreshing() && SystemClock.uptimeMillis() > settled);
        // Each event must appear exactly once: all 251 SINGLE presses followed by LONG, with
        // nothing doubled by the overlapping load.
        assertEquals(String.join(" ", Collections.nCopies(251, "SINGLE")) + " LONG", clicks(events));
    }

    /** What each row shows in its icon place: the maker's logo or the check. */
    private static String marks(DeviceListAdapter adapter) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Builds a throwaway holder of view type 0 on a bare FrameLayout for each position and
            // binds it, so no RecyclerView or screen is involved.
            DeviceListItemViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adapter.bindViewHolder(row, i);
            // Appends " check" when the selected icon is visible and " logo" when the type logo
            // is.
            marks.append(row.getIvSelected().getVisibility() == View.VISIBLE ? " check" : "")
                    .append(row.getType().getVisibility() == View.VISIBLE ? " logo" : "");
        }
        return marks.toString().trim();
    }

    @Test
    public void noDeviceRowIsTickedUntilOneIsSelected() {
        Context context = RuntimeEnvironment.getApplication();
        // The adapter is built on its own, outside any activity.
        DeviceListAdapter adapter = new DeviceListAdapter(context, R.layout.layout_device_list_item);
        for (String id : new String[] {A, B}) {
            Device device = new Device();
            device.setDeviceId(id);
            device.setType("button");
            // An empty attribute map, so binding finds no project or placement data.
            device.setAttributes(new HashMap<String, String>());
            adapter.add(device);
        }
        // With nothing selected, both rows show only the logo.
        assertEquals("logo logo", marks(adapter));
        adapter.setSelectedPosition(1);
        // Selecting position 1 swaps that row's logo for the check and leaves row 0 as it was.
        assertEquals("logo check", marks(adapter));
    }
}
