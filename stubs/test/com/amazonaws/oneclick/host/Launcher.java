package com.amazonaws.oneclick.host;

import android.app.Application;

import com.amazonaws.oneclick.OneClickApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the Android host: Robolectric creates the application from the manifest, as a
 * phone would on start, and this prints what it shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        ConsoleServer.get();
        System.out.println("Started " + app.getClass().getName()
                + " (region " + OneClickApplication.getRegion() + ", console " + OneClickApplication.getUrl() + ")");
    }
}
