/*
 * Checks what the application sets up when Robolectric creates it from the manifest before the
 * test runs. That covers a stored device-metric id shared with DeviceMetrics, an RxJava error
 * handler, the default region, seven devices, and a lifecycle hook that ties the analytics session
 * to started activities.
 */
package com.amazonaws.oneclick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.a.b.a.DeviceMetrics;
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OneClickApplicationTest {

    @Test
    public void startsFromTheManifest() {
        OneClickApplication app = (OneClickApplication) RuntimeEnvironment.getApplication();

        // The id is read after the application's first onCreate, which Robolectric has already
        // run.
        String uuid = OneClickApplication.getSharedPreferences().getString("device_metric_uuid", null);
        assertNotNull(uuid);
        assertEquals(uuid, DeviceMetrics.getDeviceId());
        assertNotNull(RxJavaPlugins.getErrorHandler());
        assertEquals("us-west-2", OneClickApplication.getRegion());
        assertEquals(7, OneClickApplication.getSalsaDevices().size());

        // The next start keeps the stored id.
        app.onCreate();
        assertEquals(uuid, OneClickApplication.getSharedPreferences().getString("device_metric_uuid", null));

        // The lifecycle helper opens an analytics session while an activity is started.
        PinpointManager pinpointManager = OneClickApplication.getPinpointManager();
        // setup() drives the activity through create, start and resume, and pausing and stopping
        // it closes the session again.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(pinpointManager.getSessionClient().isInSession());
        controller.pause().stop();
        assertFalse(pinpointManager.getSessionClient().isInSession());
    }
}
