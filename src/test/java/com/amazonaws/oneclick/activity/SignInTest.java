/*
 * Covers the welcome screen's version gate, web sign-in, sign-out and the setup flow that needs no
 * sign-in, against a console server reset before each test. welcome() launches the app and waits
 * until the version check has ended, and tap() clicks a view and returns the activity it started.
 * press() clicks a button on the latest dialog, which it casts to the support AlertDialog.
 */
package com.amazonaws.oneclick.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.configure.RegisterScanOrEnterActivity;
import com.amazonaws.oneclick.activity.management.MainActivity;
import com.amazonaws.oneclick.activity.management.UnauthenticatedSetupActivity;
import com.amazonaws.oneclick.host.ConsoleServer;
import com.amazonaws.oneclick.host.Host;
import com.amazonaws.oneclick.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The welcome screen, sign-in and the setup screen that needs no sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        ConsoleServer.get().reset();
    }

    /** The launcher once its version check has ended (buttons shown, or the update dialog). */
    private static Activity welcome() throws Exception {
        Activity welcome = Host.launch();
        // The progress bar hides once the check ends, whether that check showed the buttons or the
        // update dialog.
        Host.idleUntil(() -> welcome.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return welcome;
    }

    private static Activity tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        Host.idle();
        return Host.next(activity);
    }

    private static void press(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        Host.idle();
    }

    @Test
    public void welcomeGatesAnOlderAppAndOpensSignInOrSetup() throws Exception {
        Activity current = welcome();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(WebSignInActivity.class, tap(current, R.id.btn_login).getClass());
        assertEquals(UnauthenticatedSetupActivity.class, tap(current, R.id.iv_configure).getClass());

        // Raising the server's minimum to 1.4.10 puts this app below it, since 1.4.2 compares
        // lower (2 is less than 10 as a number). The update dialog then covers the hidden login
        // button, and its negative button closes the app.
        ConsoleServer.get().metadata().addProperty("androidMinVersion", "1.4.10");
        Activity older = welcome();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertFalse(older.findViewById(R.id.btn_login).isShown());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(older.isFinishing());
    }

    @Test
    public void versionsCompareByNumberAndAnUnreadableMinimumLetsTheUserIn() throws Exception {
        // Parts compare as numbers, not text. 2 against 10 gives -1 even though "2" sorts after
        // "10" as text, 10 against 9 gives 1, and a missing part counts as 0, so 1.2 equals 1.2.0.
        assertEquals(-1, Utils.versionCompare("1.4.2.300.0", "1.4.10"));
        assertEquals(1, Utils.versionCompare("1.10", "1.9"));
        assertEquals(0, Utils.versionCompare("1.2", "1.2.0"));

        // With no minimum in the metadata, the gate lets the user in rather than showing the
        // dialog.
        ConsoleServer.get().metadata().remove("androidMinVersion");
        Activity welcome = welcome();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(welcome.findViewById(R.id.btn_login).isShown());
    }

    @Test
    public void signingInGreetsTheUserAndOpensTheMainScreen() throws Exception {
        Activity main = Host.signIn();

        assertEquals(MainActivity.class, main.getClass());
        // The toast names the user that the fake server signs in.
        assertEquals("Signed in as tester", ShadowToast.getTextOfLatestToast());
        assertTrue(OneClickApplication.isSignedIn());
    }

    @Test
    public void anExistingSessionGoesStraightToTheMainScreen() throws Exception {
        // With a session already on the server, sign-in finishes without loading any page in the
        // WebView and opens the main screen.
        ConsoleServer.get().signIn();
        Activity signIn = tap(welcome(), R.id.btn_login);
        Host.idleUntil(signIn::isFinishing);

        assertNull(shadowOf((WebView) signIn.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(MainActivity.class, Host.next(signIn).getClass());
    }

    @Test
    public void aNetworkFailureOffersReloadAndCancel() throws Exception {
        Activity signIn = tap(welcome(), R.id.btn_login);
        WebView webView = signIn.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(webView);
        Host.idleUntil(() -> page.getLastLoadedUrl() != null);
        // The login page is loaded from the app's base URL with the mobile flag added.
        assertEquals(OneClickApplication.getUrl() + "app/login?forceMobileApp=1", page.getLastLoadedUrl());
        // A load error shows a dialog that contains the error's description.
        page.getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", page.getLastLoadedUrl());
        assertTrue(Host.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("net::ERR_NAME_NOT_RESOLVED"));

        // The reload has to reach the server, so the request count is read before the positive
        // button is pressed, and the test waits for it to rise.
        int requests = ConsoleServer.get().requests();
        press(DialogInterface.BUTTON_POSITIVE);
        Host.idleUntil(() -> ConsoleServer.get().requests() > requests);
        Host.idle();
        // A second error after the reload brings the dialog back, and its negative button closes
        // sign-in.
        page.getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", page.getLastLoadedUrl());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void theSignoutActionClearsTheCookies() throws Exception {
        ConsoleServer.get().signIn();
        // The sign-out action, sent to the sign-in screen by class name, clears the cookies and
        // finishes at once without showing a page.
        Activity signOut = Host.start(new Intent(Intent.ACTION_VIEW).setClassName("com.amazonaws.oneclick",
                WebSignInActivity.class.getName()).putExtra("action", "signout"));

        assertTrue(signOut.isFinishing());
        assertNull(CookieManager.getInstance().getCookie(OneClickApplication.getUrl()));
    }

    @Test
    public void setupWithoutSignInOpensScanOrEnterForConfiguring() throws Exception {
        Activity setup = tap(welcome(), R.id.iv_configure);
        Activity scan = tap(setup, R.id.btn_configure);

        assertEquals(RegisterScanOrEnterActivity.class, scan.getClass());
        assertEquals("configure", scan.getIntent().getStringExtra("target"));
    }

    @Test
    public void theSetupScreensCancelMenuReturnsHome() throws Exception {
        // Cancelling setup and pressing the negative button goes home. Without sign-in that leads
        // to the welcome screen; from the signed-in claim screen it leads to the main screen with
        // only FLAG_ACTIVITY_CLEAR_TOP set, so the screens above it are cleared.
        Activity scan = tap(tap(welcome(), R.id.iv_configure), R.id.btn_configure);
        shadowOf(scan).clickMenuItem(R.id.menu_cancel);
        Host.idle();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(WelcomeActivity.class, Host.next(scan).getClass());

        Activity claim = tap(Host.signIn(), R.id.btn_claim_dsn);
        shadowOf(claim).clickMenuItem(R.id.menu_cancel);
        Host.idle();
        press(DialogInterface.BUTTON_NEGATIVE);
        Intent home = shadowOf(claim).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }
}
