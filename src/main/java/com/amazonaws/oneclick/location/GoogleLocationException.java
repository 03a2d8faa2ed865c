/*
 * Carries a Google Play services failure message plus the PendingIntent that can fix it, so a
 * caller checks hasResolution and then launches the fix from an Activity.
 */
package com.amazonaws.oneclick.location;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class GoogleLocationException extends Exception {

    private PendingIntent mPendingIntent;

    public GoogleLocationException(String errorMessage,
                                   PendingIntent pendingIntent) {
        super(errorMessage);
        mPendingIntent = pendingIntent;
    }

    public boolean hasResolution() {
        return mPendingIntent != null;
    }

    /**
     * Call only when hasResolution is true; the outcome returns to the activity's onActivityResult
     * under requestCode.
     */
    public void startResolutionForResult(Activity activity, int requestCode)
    throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(mPendingIntent.getIntentSender(),
                requestCode, null, 0, 0, 0);
    }
}
