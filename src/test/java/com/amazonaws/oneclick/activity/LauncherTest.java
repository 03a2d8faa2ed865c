/*
 * Launches the manifest's launcher activity against a reset console server and waits for its login
 * button. It then checks that the activity is the welcome screen and that the configure entry is
 * shown.
 */
package com.amazonaws.oneclick.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.host.ConsoleServer;
import com.amazonaws.oneclick.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void theLauncherFromTheManifestShowsLoginAndConfigure() throws Exception {
        ConsoleServer.get().reset();
        Activity activity = Host.launch();
        View login = activity.findViewById(R.id.btn_login);
        // Waiting for the login button to become visible lets the screen's startup work finish
        // before the checks run.
        Host.idleUntil(() -> login.getVisibility() == View.VISIBLE);

        assertEquals(WelcomeActivity.class, activity.getClass());
        assertTrue(activity.findViewById(R.id.iv_configure).isShown());
    }
}
