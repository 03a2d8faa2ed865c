package com.amazonaws.oneclick.host;

import android.app.Activity;
import android.view.View;

import com.amazonaws.oneclick.OneClickApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Stand-in for the Android host: Robolectric creates the application from the manifest and starts
 * its launcher activity, as a phone would, with the console stand-in serving the app's calls; this
 * prints what the screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        ConsoleServer.get();
        final Activity activity = Host.launch();
        final View login = activity.findViewById(com.amazonaws.oneclick.R.id.btn_login);
        Host.idleUntil(() -> login.getVisibility() == View.VISIBLE || activity.isFinishing());
        System.out.println("Started " + activity.getApplication().getClass().getName() + " (region "
                + OneClickApplication.getRegion() + ", console " + OneClickApplication.getUrl() + ")");
        System.out.println(activity.getClass().getSimpleName() + " shows: "
                + Host.describe(activity.getWindow().getDecorView()));
    }
}
