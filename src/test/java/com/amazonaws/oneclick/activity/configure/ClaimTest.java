package com.amazonaws.oneclick.activity.configure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amazonaws.iotbutton.scanner.StandInCamera;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.management.DevicesFragment;
import com.amazonaws.oneclick.activity.management.MainActivity;
import com.amazonaws.oneclick.app.AppConfig;
import com.amazonaws.oneclick.host.ConsoleServer;
import com.amazonaws.oneclick.host.Host;
import com.amazonaws.oneclick.utils.RetryWithDelay;
import com.amazonaws.oneclick.utils.Utils;
import com.google.zxing.BarcodeFormat;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * StandInCamera shadows the camera so the scanner's preview can be shown chosen barcodes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StandInCamera.class)
public class ClaimTest {
    /**
     * PRESSED is pressed during the claim test and NEVER is not. BAD has kind '9', outside the
     * claimable kinds '0' to '6'.
     */
    private static final String PRESSED = "G0310000000000A1", NEVER = "G0320000000000A2", BAD = "G0990000000000X1";
    /**
     * ORDER matches the claim-code pattern, and the order holds the two B devices.
     */
    private static final String ORDER = "C-0123456789";
    private ConsoleServer server;
    private ShadowMediaPlayer beep;

    @Before
    public void setUp() {
        server = ConsoleServer.get();
        server.reset();
        // PRESSED and NEVER can be claimed one by one, while the two B devices are claimed through
        // ORDER.
        server.addClaimable(PRESSED, "button", 1.0);
        server.addClaimable(NEVER, "button", 1.0);
        server.addClaimable("G0330000000000B1", "button", 1.0);
        server.addClaimable("G0340000000000B2", "button", 1.0);
        server.addOrder(ORDER, "G0330000000000B1", "G0340000000000B2");
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so a computation-scheduler handler set in a test is always
        // cleared.
        RxJavaPlugins.reset();
    }

    @Test
    public void theMenuOpensClaimByIdClaimByCodeAndConfigure() throws Exception {
        Activity menu = menu();
        // The three entries share one parent view, so describing that parent lists their texts in
        // layout order.
        assertEquals("[Claim by device ID] [Claim by claim code] [Configure Wi-Fi]",
                Host.describe((View) menu.findViewById(R.id.btn_claim_dsn).getParent()));
        // Claim by ID and Configure open the same RegisterScanOrEnterActivity and differ only in
        // the "target" extra.
        Activity claim = open(menu, R.id.btn_claim_dsn);
        assertEquals("claim", claim.getIntent().getStringExtra("target"));
        assertTrue(open(menu, R.id.btn_claim_order) instanceof ClaimByOrderActivity);
        Activity configure = open(menu, R.id.btn_configure);
        assertTrue(configure instanceof RegisterScanOrEnterActivity);
        assertEquals("configure", configure.getIntent().getStringExtra("target"));
    }

    @Test
    public void scanOrEnterChecksTypedIdsForTheTargetAndScanningOpensTheScanner() throws Exception {
        Activity menu = menu();
        Activity claim = open(menu, R.id.btn_claim_dsn);
        // A serial the target rejects shows an error on the input layout and keeps Next off. A
        // valid one clears the error, joins the list and turns Next on.
        add(claim, BAD);
        assertEquals(BAD + " can't be claimed with this app.", error(claim));
        assertFalse(claim.findViewById(R.id.btn_next).isEnabled());
        add(claim, PRESSED);
        assertEquals(null, error(claim));
        assertTrue(Host.describe(claim.findViewById(R.id.recyclerView)).contains(PRESSED));
        assertTrue(claim.findViewById(R.id.btn_next).isEnabled());
        tap(claim, R.id.btn_scan);
        // From a claim, Scan starts ButtonScanActivity for a result and passes "claim" along as
        // the target.
        ShadowActivity.IntentForResult scan = shadowOf(claim).getNextStartedActivityForResult();
        assertEquals(ButtonScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals("claim", scan.intent.getStringExtra("target"));

        Activity configure = open(menu, R.id.btn_configure);
        // PRESSED has kind '1', claimable but not configurable, so the configure target rejects
        // it.
        add(configure, PRESSED);
        assertEquals(PRESSED + " can't be configured with this app.", error(configure));
        assertFalse(configure.findViewById(R.id.btn_next).isEnabled());
        tap(configure, R.id.btn_scan);
        // From configure, Scan starts a plain activity with target "ota", not one for a result.
        assertEquals("ota", shadowOf(configure).getNextStartedActivity().getStringExtra("target"));
    }

    @Test
    public void theScannerTurnsEachNewCodeIntoAnIdWithTheBeepAndVibrationOfItsMenu() throws Exception {
        StandInCamera.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The media info provider gives the beep a 10000 ms length so the player can be prepared,
        // and the create listener keeps its shadow for the state checks.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beep = shadow);
        Activity claim = open(menu(), R.id.btn_claim_dsn);
        tap(claim, R.id.btn_scan);
        ShadowActivity.IntentForResult scan = shadowOf(claim).getNextStartedActivityForResult();
        Activity scanner = Host.start(scan.intent);
        StandInCamera.createSurface((SurfaceView) scanner.findViewById(R.id.preview));
        // A prepared beep means the scanner is running and ready to read codes.
        Host.idleUntil(() -> beep != null && beep.getState() == ShadowMediaPlayer.State.PREPARED);
        Menu options = ((Toolbar) scanner.findViewById(R.id.toolbar)).getMenu();
        TextView number = scanner.findViewById(R.id.txt_number);
        Vibrator vibrator = (Vibrator) scanner.getSystemService(Context.VIBRATOR_SERVICE);

        // Beep starts checked, so this toggle turns it off. The first scan then vibrates,
        // vibration being on, while the beep stays PREPARED and unplayed.
        options.performIdentifierAction(R.id.menu_beep_on_scan, 0);
        show(PRESSED, BarcodeFormat.QR_CODE, () -> "1 found".equals(number.getText().toString()));
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(ShadowMediaPlayer.State.PREPARED, beep.getState());
        // One second on the main looper lets the first scan's vibration end before the second scan
        // checks that none happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Toggling again turns beep back on and vibration off, so the CODE_128 scan beeps
        // (STARTED) and does not vibrate.
        options.performIdentifierAction(R.id.menu_beep_on_scan, 0);
        options.performIdentifierAction(R.id.menu_vibrate_on_scan, 0);
        show(NEVER, BarcodeFormat.CODE_128, () -> "2 found".equals(number.getText().toString()));
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(ShadowMediaPlayer.State.STARTED, beep.getState());
        assertTrue(options.findItem(R.id.menu_beep_on_scan).isChecked());
        assertFalse(options.findItem(R.id.menu_vibrate_on_scan).isChecked());

        int dialogs = ShadowDialog.getShownDialogs().size();
        // A bad code shows one error dialog. Showing it again adds none and does not raise the
        // count above "2 found".
        show(BAD, BarcodeFormat.QR_CODE, () -> ShadowDialog.getShownDialogs().size() > dialogs);
        show(BAD, BarcodeFormat.QR_CODE, () -> true);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(Host.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("[" + BAD + " can't be claimed with this app.]"));
        assertEquals("2 found", number.getText().toString());

        tap(scanner, R.id.btn_stop);
        assertTrue(scanner.isFinishing());
        Intent result = shadowOf(scanner).getResultIntent();
        // Compared as sets because only membership, not order, is fixed.
        assertEquals(new HashSet<>(Arrays.asList(PRESSED, NEVER)), new HashSet<>(result.getStringArrayListExtra("dsns")));
        // The scanner's result is fed back to the claim page, which adds both serials to its list.
        shadowOf(claim).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), result);
        Host.idle();
        String list = Host.describe(claim.findViewById(R.id.recyclerView));
        assertTrue(list, list.contains(PRESSED) && list.contains(NEVER));
    }

    @Test
    public void claimByIdRetriesEachPendingClaimUntilItsButtonIsPressed() throws Exception {
        Activity claim = open(menu(), R.id.btn_claim_dsn);
        add(claim, PRESSED);
        add(claim, NEVER);
        Activity press = open(claim, R.id.btn_next);
        assertEquals("[" + PRESSED + "] [" + NEVER + "]", Host.describe(press.findViewById(R.id.recyclerView)));

        TestScheduler time = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
        int before = server.requests();
        // The clock is swapped before the claim screen opens so its retry delays run on the
        // TestScheduler, and request counting starts from the current total.
        Activity claiming = open(press, R.id.btn_claim);
        View list = claiming.findViewById(R.id.recyclerView);
        // Each poll moves the clock 5 s. At least four requests past the starting count mean both
        // claims have been tried and retried.
        Host.idleUntil(() -> tick(time, server.requests() >= before + 4));
        assertEquals("[" + PRESSED + "] [LTE-M Button] [Claiming…] [" + NEVER + "] [LTE-M Button] [Claiming…]", Host.describe(list));
        assertFalse(claiming.findViewById(R.id.btn_complete).isShown());

        // Once PRESSED counts as pressed its next retried claim succeeds, while NEVER keeps
        // failing until its retries run out and it shows "Failed to claim".
        server.press(PRESSED);
        Host.idleUntil(() -> tick(time, Host.describe(list).contains("[Claimed]")));
        Host.idleUntil(() -> tick(time, Host.describe(list).contains("[Failed to claim]")));
        assertEquals("[" + PRESSED + "] [LTE-M Button] [Claimed] [" + NEVER + "] [LTE-M Button] [Failed to claim]", Host.describe(list));
        assertTrue(Host.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("[Press the button to finish the claim]"));
        // Only the claimed device exists on the console. Reading NEVER throws ConsoleServer.Fail
        // with status 404.
        assertEquals(PRESSED, server.read("us-west-2", "/devices/" + PRESSED).getAsJsonObject()
                .getAsJsonObject("deviceDescription").get("deviceId").getAsString());
        try {
            server.read("us-west-2", "/devices/" + NEVER);
            fail();
        } catch (ConsoleServer.Fail expected) {
            assertEquals(404, expected.status);
        }

        tap(claiming, R.id.btn_complete);
        Intent home = shadowOf(claiming).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Complete returns to MainActivity with CLEAR_TOP set, so the claim screens above it are
        // dropped.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void claimByCodeReportsTheDevicesItAddedOrTheUnknownCodesError() throws Exception {
        Activity order = open(menu(), R.id.btn_claim_order);
        EditText code = order.findViewById(R.id.txt_order_number);
        // This code fits the pattern but belongs to no order, so the reply is a not-found dialog
        // and no activity starts.
        code.setText("C-ABCDEFGHJK");
        tap(order, R.id.btn_add);
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertTrue(Host.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("[The item was not found. It may have been deleted.]"));
        assertEquals(null, shadowOf(order).peekNextStartedActivity());

        ShadowDialog.getLatestDialog().dismiss();
        code.setText(ORDER);
        tap(order, R.id.btn_add);
        // With ORDER the claim succeeds and opens a completion screen. The reads after it throw
        // ConsoleServer.Fail if either device was not added.
        Host.idleUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        Activity complete = Host.next(order);
        assertTrue(Host.describe(complete.findViewById(R.id.txt_message)).contains("[2 devices were claimed.]"));
        server.read("us-west-2", "/devices/G0330000000000B1");
        server.read("us-west-2", "/devices/G0340000000000B2");
    }

    @Test
    public void addIsOnOnlyForACodeTheClaimCodePatternAccepts() throws Exception {
        Activity order = Host.start(new Intent(RuntimeEnvironment.getApplication(), ClaimByOrderActivity.class));
        EditText code = order.findViewById(R.id.txt_order_number);
        // Accepted codes are matched after trim, so surrounding spaces pass. The refused ones fail
        // on length, a lowercase c, the letters I, O or Z, or a prefix other than C-.
        String[] accepted = {ORDER, " C-ABCDEFGHJK ", "C-XWVUTSRQPN"};
        String[] refused = {"", "C-012345678", "C-01234567890", "c-0123456789", "C-01234I6789", "C-0123O56789",
                "C-012345678Z", "D-0123456789"};
        for (String text : accepted) {
            code.setText(text);
            // Each accepted code must both match the pattern and turn Add on; each refused one
            // must do neither.
            assertTrue(text, text.trim().matches(AppConfig.CLAIM_CODE_PATTERN) && order.findViewById(R.id.btn_add).isEnabled());
        }
        for (String text : refused) {
            code.setText(text);
            assertFalse(text, text.trim().matches(AppConfig.CLAIM_CODE_PATTERN) || order.findViewById(R.id.btn_add).isEnabled());
        }
    }

    @Test
    public void serialNumbersAreCheckedPerTarget() {
        // Kinds '0' to '6' can all be claimed, but only '0' and '5' can be configured.
        for (char kind = '0'; kind <= '6'; kind++) {
            String dsn = "G03" + kind + "ABCDEFGHJK12";
            assertTrue(dsn, Utils.isValidDsnForClaim(dsn));
            assertEquals(dsn, kind == '0' || kind == '5', Utils.isValidDsnForConfigure(dsn));
        }
        // Kind '7', 15 or 17 characters, lowercase letters and a leading space each fail both
        // checks.
        for (String dsn : new String[]{"G037ABCDEFGHJK12", "G030ABCDEFGHJK1", "G030ABCDEFGHJK123", "G030abcdefghjk12", " G030ABCDEFGHJK12"}) {
            assertFalse(dsn, Utils.isValidDsnForClaim(dsn) || Utils.isValidDsnForConfigure(dsn));
        }
    }

    @Test
    public void retryWithDelayResubscribesAfterEachDelayUpToItsLimit() {
        TestScheduler time = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
        AtomicInteger calls = new AtomicInteger();
        // The first call runs on subscribe; each failure waits 5000 ms on the fake clock before a
        // resubscription. After 2 retries (3 calls) the IOException reaches the observer.
        TestObserver<Object> claim = Single.fromCallable(() -> {
            calls.incrementAndGet();
            throw new IOException("pending");
        }).retryWhen(new RetryWithDelay(2, 5000)).test();
        // At 4999 ms no retry has run yet; the second call comes at exactly 5000 ms.
        time.advanceTimeBy(4999, TimeUnit.MILLISECONDS);
        assertEquals(1, calls.get());
        time.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        assertEquals(2, calls.get());
        claim.assertNotTerminated();
        time.advanceTimeBy(5, TimeUnit.SECONDS);
        assertEquals(3, calls.get());
        claim.assertError(IOException.class);
    }

    /** Signs in from the launcher, opens the devices tab and taps its add button. */
    private static Activity menu() throws Exception {
        // Tab 2 is the devices tab. Its add button exists only once the DevicesFragment view is
        // created and shown, hence the wait.
        Activity main = Host.signIn();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        Host.idleUntil(() -> fab(main) != null && fab(main).isShown());
        fab(main).performClick();
        Host.idle();
        return Host.next(main);
    }

    private static View fab(Activity main) {
        // Returns null until a DevicesFragment with a created view is attached, which the caller's
        // wait covers.
        for (android.app.Fragment page : main.getFragmentManager().getFragments()) {
            if (page instanceof DevicesFragment && page.getView() != null) {
                return page.getView().findViewById(R.id.fab);
            }
        }
        return null;
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Host.idle();
    }

    private static Activity open(Activity activity, int id) throws Exception {
        tap(activity, id);
        return Host.next(activity);
    }

    private static void add(Activity activity, String dsn) {
        ((EditText) activity.findViewById(R.id.txt_dsn_input)).setText(dsn);
        tap(activity, R.id.btn_add);
    }

    private static String error(Activity activity) {
        CharSequence error = ((TextInputLayout) activity.findViewById(R.id.txt_input_dsn)).getError();
        // null when no error is set, so a cleared error compares equal to null.
        return error == null ? null : error.toString();
    }

    /** Runs the retry timers 5 s on, then reports the condition. */
    private static boolean tick(TestScheduler time, boolean done) {
        // Java evaluates done before this call advances the clock, so each poll reports the state
        // from before the 5 s step.
        time.advanceTimeBy(5, TimeUnit.SECONDS);
        return done;
    }

    /** The camera keeps showing the code until the condition holds. */
    private static void show(String text, BarcodeFormat format, java.util.concurrent.Callable<Boolean> until) throws Exception {
        // The code is shown again on every poll until the condition holds; with () -> true it is
        // shown once.
        Host.idleUntil(() -> {
            StandInCamera.show(text, format);
            return until.call();
        });
    }
}
