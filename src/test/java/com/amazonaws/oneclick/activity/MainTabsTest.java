/*
 * Drives the signed-in main screen through its four tabs against the fake console server, which
 * setUp resets and seeds with one device before signing in. Helpers switch tabs, find the latest
 * showing dialog, press its buttons and return the activity a tap started, each idling the looper
 * so queued work has run before the asserts. Region changes go through a confirmation dialog, and
 * confirming on either the account or the setup tab restarts sign-in.
 */
package com.amazonaws.oneclick.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Spinner;

import com.amazonaws.iotbutton.salsaService.ConsoleSalsaClient;
import com.amazonaws.iotbutton.salsaService.ConsoleServiceException;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.configure.ClaimByOrderActivity;
import com.amazonaws.oneclick.activity.configure.RegisterScanOrEnterActivity;
import com.amazonaws.oneclick.activity.management.DeviceDetailActivity;
import com.amazonaws.oneclick.host.ConsoleServer;
import com.amazonaws.oneclick.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's tabs, the account and setup tabs, error handling and the setup screens' cancel menu. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * The main screen returned by Host.signIn, which every helper uses to find views and started
     * activities.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        ConsoleServer.get().reset();
        // This is the one device that the devices tab lists and that the service-error test opens.
        ConsoleServer.get().addDevice("G030PM0123456789", "button", 0.9);
        main = Host.signIn();
    }

    /** Shows the tab at a position and returns its page. */
    private View tab(int position) {
        // Smooth scrolling is off so the page is current as soon as the looper idles.
        ViewPager pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(position, false);
        Host.idle();
        // Pages are found by the tag FragmentPagerAdapter gives them, built from the pager id and
        // the position; a fragment only exists once the pager has shown that position.
        return main.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position).getView();
    }

    private static Dialog dialog() {
        // A dismissed dialog still comes back from getLatestDialog, so it is treated as none, and
        // waits on dialog() != null only end for a dialog that is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String text(Dialog dialog) {
        return Host.describe(dialog.getWindow().getDecorView());
    }

    private static void press(int which) {
        Dialog dialog = dialog();
        // Screens use both the framework and the support AlertDialog, which share no button API,
        // so each is cast separately.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        }
        Host.idle();
    }

    /**
     * Clicks a view on a page and returns the activity started from the main screen.
     */
    private Activity tap(View page, int id) throws Exception {
        page.findViewById(id).performClick();
        Host.idle();
        return Host.next(main);
    }

    /** Picks a region on a tab's spinner and waits for the confirmation. */
    private static void pickRegion(View page, int index) throws Exception {
        ((Spinner) page.findViewById(R.id.spinner_region)).setSelection(index);
        Host.idleUntil(() -> dialog() != null);
    }

    @Test
    public void theMainScreenHasFourTabsEachShowingItsPage() throws Exception {
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Set up", tabs.getTabAt(0).getText());
        assertTrue(tab(0).findViewById(R.id.btn_claim_dsn).isShown());
        assertEquals("Projects", tabs.getTabAt(1).getText());
        View projects = tab(1);
        // The server has no projects, so the page settles on its empty-state text.
        Host.idleUntil(() -> Host.describe(projects).contains("No projects"));
        assertEquals("Devices", tabs.getTabAt(2).getText());
        RecyclerView devices = tab(2).findViewById(R.id.recyclerView);
        // Waits until the list has loaded the single device added in setUp.
        Host.idleUntil(() -> devices.getAdapter().getItemCount() == 1);
        assertEquals("Account", tabs.getTabAt(3).getText());
        assertTrue(tab(3).findViewById(R.id.txt_username).isShown());
    }

    @Test
    public void theAccountTabShowsTheUserAndVersionAndOpensTermsAndLicences() throws Exception {
        View account = tab(3);
        String shown = Host.describe(account);
        assertTrue(shown, shown.contains("[Sign out (tester)]"));
        assertTrue(shown, shown.contains("[Version 1.4.2 Build 300]"));

        // Only the next metadata request fails, with 503. The first click therefore shows the
        // error and starts nothing, and the second click, after the dialog is dismissed, succeeds.
        ConsoleServer.get().failNext("GET /app-public/metadata.json", 503);
        account.findViewById(R.id.layout_enterprise_terms).performClick();
        Host.idleUntil(() -> dialog() != null);
        assertTrue(text(dialog()).contains("Failed on request"));
        assertNull(shadowOf(main).peekNextStartedActivity());
        dialog().dismiss();

        account.findViewById(R.id.layout_enterprise_terms).performClick();
        Host.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent terms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        // The browser intent carries the terms link taken from the server's metadata.
        assertEquals(ConsoleServer.get().metadata().get("termsUrl").getAsString(), terms.getDataString());

        // Idling first lets the browser start settle before the test waits for the licences
        // dialog.
        Host.idle();
        account.findViewById(R.id.layout_licenses).performClick();
        Host.idleUntil(() -> dialog() != null);
        assertTrue(text(dialog()).contains("RxJava 2 - Apache License 2.0"));
    }

    @Test
    public void theAccountTabSwitchesRegionOnConfirmAndSignsInAgain() throws Exception {
        View account = tab(3);
        Spinner spinner = account.findViewById(R.id.spinner_region);
        // Spinner position 2 is eu-west-1 and position 1 is us-west-2, the current region.
        // Declining puts the spinner back on 1 and leaves the region as it was.
        pickRegion(account, 2);
        press(DialogInterface.BUTTON_NEGATIVE);
        Host.idleUntil(() -> spinner.getSelectedItemPosition() == 1);
        assertEquals("us-west-2", OneClickApplication.getRegion());

        ConsoleSalsaClient client = OneClickApplication.getConsoleSalsaClient();
        // Confirming switches the region, replaces the console client with a new instance and
        // opens sign-in again.
        pickRegion(account, 2);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("eu-west-1", OneClickApplication.getRegion());
        assertNotSame(client, OneClickApplication.getConsoleSalsaClient());
        assertEquals(WebSignInActivity.class, Host.next(main).getClass());
    }

    @Test
    public void loggingOutClearsTheCookiesAndReturnsToWelcome() throws Exception {
        tab(3).findViewById(R.id.layout_log_out).performClick();
        Host.idle();
        press(DialogInterface.BUTTON_POSITIVE);

        assertNull(CookieManager.getInstance().getCookie(OneClickApplication.getUrl()));
        assertTrue(main.isFinishing());
        assertEquals(WelcomeActivity.class, Host.next(main).getClass());
    }

    @Test
    public void theSetupTabOpensClaimingAndConfiguringAndSwitchesRegion() throws Exception {
        View setup = tab(0);
        Activity claim = tap(setup, R.id.btn_claim_dsn);
        assertEquals(RegisterScanOrEnterActivity.class, claim.getClass());
        // The target extra tells the shared scan-or-enter screen whether it is claiming or
        // configuring.
        assertEquals("claim", claim.getIntent().getStringExtra("target"));
        assertEquals(ClaimByOrderActivity.class, tap(setup, R.id.btn_claim_order).getClass());
        Activity configure = tap(setup, R.id.btn_configure);
        assertEquals("configure", configure.getIntent().getStringExtra("target"));

        // On the setup tab, position 0 is us-east-1.
        pickRegion(setup, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("us-east-1", OneClickApplication.getRegion());
        assertEquals(WebSignInActivity.class, Host.next(main).getClass());
    }

    @Test
    public void anUnauthenticatedAnswerSendsTheUserToSignIn() throws Exception {
        // Resetting after sign-in drops the server's session, so the devices tab's request comes
        // back unauthenticated and shows a dialog. That dialog's neutral button signs the user out
        // and sends them to the welcome screen.
        ConsoleServer.get().reset();
        tab(2);
        Host.idleUntil(() -> dialog() != null);
        press(DialogInterface.BUTTON_NEUTRAL);

        assertEquals(WelcomeActivity.class, Host.next(main).getClass());
        assertFalse(OneClickApplication.isSignedIn());
    }

    @Test
    public void aServiceErrorShowsTheMessageItsCodeMapsTo() throws Exception {
        RecyclerView devices = tab(2).findViewById(R.id.recyclerView);
        Host.idleUntil(() -> devices.getChildCount() == 1);
        // Resetting and signing in again keeps a session but removes the device, so the detail
        // screen's request for it gets an error whose code maps to the not-found text.
        ConsoleServer.get().reset();
        ConsoleServer.get().signIn();
        devices.getChildAt(0).performClick();
        Activity detail = Host.next(main);
        Host.idleUntil(() -> dialog() != null);

        assertEquals(DeviceDetailActivity.class, detail.getClass());
        assertTrue(text(dialog()).contains("The item was not found. It may have been deleted."));
    }

    @Test
    public void anUnmappedCodeShowsTheServersMessage() {
        // A code with no mapping falls back to the exception's own message.
        ConsoleServiceException unmapped = new ConsoleServiceException("Press the button to finish the claim");
        unmapped.setErrorCode("PreconditionFailedException");

        assertEquals("Press the button to finish the claim", ((BaseActivity) main).getErrorMessage(unmapped));
    }
}
