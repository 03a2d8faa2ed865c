package com.ixreno.connection;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.os.Build;

import com.amazonaws.iotbutton.util.AwsLog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Watchdog that disconnects BluetoothGatt connections which are still open after a timeout.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ConnectionWatchDog {
    private static final String TAG = ConnectionWatchDog.class.getSimpleName();
    private static ConnectionWatchDog instance;

    private final long timeoutMillis;

    /**
     * A single Timer thread runs every watchdog task in turn, so a slow run() delays the others.
     */
    private Timer timer;

    private ConnectionWatchDog(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        timer = new Timer();
    }
    /**
     * The one-hour default (3,600,000 ms) applies only if this call creates the shared instance.
     */
    public static ConnectionWatchDog getDefaultInstance() {
        // Default to 1 hour timeout
        long defaultTimeoutMillis = TimeUnit.HOURS.toMillis(1);
        return getInstance(defaultTimeoutMillis);
    }
    /**
     * Creates one shared instance on first use. The timeout from the first call is kept and later
     * values are ignored. Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized ConnectionWatchDog getInstance(long timeoutMillis) {
        if (instance == null) {
            instance = new ConnectionWatchDog(timeoutMillis);
        }

        return instance;
    }

    /**
     * Start a timer-based watchdog over the given connection.
     * @param gatt currently open gatt connection.
     * @return a TimerTask reference that can be used to cancel the timer when the {@code gatt} reference is known to be
     * closed or no longer of interest.
     */
    public TimerTask scheduleWatchDog(BluetoothGatt gatt) {
        AwsLog.e(TAG, String.format("Started ConnectionWatchDog timer for connection to device (%s).",
            gatt.getDevice().getName()));
        WatchDogTask task = new WatchDogTask(gatt);
        // Fires once after timeoutMillis. Cancelling the returned task before then prevents the
        // disconnect.
        timer.schedule(task, this.timeoutMillis);
        return task;
    }

    private static class WatchDogTask extends TimerTask {
        private static final String TAG = WatchDogTask.class.getSimpleName();

        private BluetoothGatt gatt;
        public WatchDogTask(BluetoothGatt gatt) {
            this.gatt = gatt;
        }

        @Override
        public void run() {
            AwsLog.e(TAG, String.format("Connection to device (%s) has been open for an hour. Closing connection.",
                           gatt.getDevice().getName()));
            // Disconnects without closing, so the GATT callback can still report the state change.
            gatt.disconnect();
        }
    }
}
