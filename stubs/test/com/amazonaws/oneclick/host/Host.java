/*
 * Drives app screens under Robolectric in place of the Android host: an activity is resolved from
 * the manifest, built through resume, and followed to whatever intent it recorded next, with the
 * main looper drained or polled between steps so queued work runs before screens are read.
 */
package com.amazonaws.oneclick.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Stand-in for the Android host's part in runs and tests: starts the launcher activity that the
 * manifest names, starts the activities the app asks for, and reads what a screen shows.
 */
public final class Host {

    private Host() {
    }

    /** Starts the activity that the manifest's MAIN/LAUNCHER intent filter names. */
    public static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        Class<?> launcher = Class.forName(found.get(0).activityInfo.name);
        return start(main.setClassName(RuntimeEnvironment.getApplication(), launcher.getName()));
    }

    /** Creates, starts and resumes the activity an intent names, as the host does. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** Starts the next activity the given one asked for; null when it asked for none. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /**
     * Stand-in for the sign-in page: from the launcher, taps login, lets the sign-in screen load the
     * page, then does what the page does when the user signs in: the console stand-in opens a
     * session (the aws-userInfo cookie for the console URL) and the page's last redirect hands
     * app/hello to the WebView's client. Returns the screen the app opens next.
     */
    public static Activity signIn() throws Exception {
        ConsoleServer.get();
        Activity welcome = launch();
        View login = welcome.findViewById(R.id.btn_login);
        idleUntil(() -> login.getVisibility() == View.VISIBLE);
        login.performClick();
        Activity signIn = next(welcome);
        final ShadowWebView page = shadowOf((WebView) signIn.findViewById(R.id.webView));
        idleUntil(() -> page.getLastLoadedUrl() != null || signIn.isFinishing());
        if (!signIn.isFinishing()) {
            ConsoleServer.get().signIn();
            // No page is actually loaded or navigated here; the WebViewClient callback is called
            // directly with the final redirect URL, whereas a real WebView calls it itself during
            // navigation.
            page.getWebViewClient().shouldOverrideUrlLoading((WebView) signIn.findViewById(R.id.webView),
                    OneClickApplication.getUrl() + "app/hello");
        }
        return next(signIn);
    }

    /** Runs what is queued on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds (background work answers meanwhile), at most 20 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = SystemClock.uptimeMillis() + 20000;
        idle();
        while (!condition.call()) {
            if (SystemClock.uptimeMillis() > end) {
                throw new AssertionError("Timed out waiting on the screen");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** The texts and descriptions of the visible views, in layout order. */
    public static String describe(View view) {
        StringBuilder sb = new StringBuilder();
        describe(view, sb);
        return sb.toString().trim();
    }

    private static void describe(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append('[').append(((TextView) view).getText()).append("] ");
        } else if (view.getContentDescription() != null) {
            sb.append('<').append(view.getContentDescription()).append("> ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
