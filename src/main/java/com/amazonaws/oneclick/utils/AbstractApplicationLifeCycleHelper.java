/*
 * Counts started activities through lifecycle callbacks that it registers for itself. The first
 * start after the count has reached zero reports foreground. A stop that brings the count to zero
 * reports background, unless the stopping activity is only being recreated.
 */
package com.amazonaws.oneclick.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells the application when it goes to the background (no activity started) and when it comes
 * back, from the activity lifecycle callbacks.
 */
public abstract class AbstractApplicationLifeCycleHelper implements Application.ActivityLifecycleCallbacks {

    private int startedActivities;
    /**
     * Starts as true, so the very first onActivityStarted reports foreground.
     */
    private boolean inBackground = true;

    public AbstractApplicationLifeCycleHelper(final Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    protected abstract void applicationEnteredBackground();

    protected abstract void applicationEnteredForeground();

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        if (inBackground) {
            inBackground = false;
            applicationEnteredForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        // Example: rotating the only screen stops it while isChangingConfigurations is true, so
        // the count drops to 0 but no background is reported; the new instance's start takes it
        // back to 1 without reporting foreground.
        if (startedActivities <= 0 && !activity.isChangingConfigurations()) {
            startedActivities = 0;
            inBackground = true;
            applicationEnteredBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
