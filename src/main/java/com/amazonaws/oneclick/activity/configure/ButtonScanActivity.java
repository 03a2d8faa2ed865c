/*
 * Runs a back-camera scan that collects device serial numbers (DSNs) and hands them back to the
 * calling activity. onCreate binds the views, checks for a back camera and the camera permission,
 * and builds a CameraSource whose detector either reads barcodes or runs text recognition,
 * depending on a debug preference. onResume starts the source and onPause stops it. Both detection
 * paths end in onDsnDetected, which checks each DSN against the target passed in the intent, keeps
 * accepted ones in a synchronized set and updates the count, beep and vibration on the UI thread.
 * The stop button returns the collected DSNs as the activity result.
 */
package com.amazonaws.oneclick.activity.configure;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.CompletableOnSubscribe;

import com.amazonaws.iotbutton.scanner.BarcodeTrackerFactory;
import com.amazonaws.iotbutton.scanner.CameraSource;
import com.amazonaws.iotbutton.scanner.CameraSourcePreview;
import com.amazonaws.iotbutton.scanner.GraphicOverlay;
import com.amazonaws.iotbutton.scanner.OcrGraphic;
import com.amazonaws.iotbutton.util.AwsLog;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseActivity;
import com.amazonaws.oneclick.model.ConfigureTarget;
import com.amazonaws.oneclick.utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Implements BarcodeListener so the barcode tracker factory created in getDetector can report each
 * barcode through onBarcodeDetected.
 */
public final class ButtonScanActivity extends BaseActivity implements BarcodeTrackerFactory.BarcodeListener {
    private static final String TAG = "ButtonScanActivity";

    /**
     * Vibration length in milliseconds for each newly accepted DSN.
     */
    private static final long VIBRATE_DURATION = 200L;

    /**
     * Preference keys read when a DSN is accepted and toggled from the options menu; both default
     * to true when unset.
     */
    private static final String KEY_BEEP = "beep_on_scan_result";
    private static final String KEY_VIBRATE = "vibrate_on_scan_result";

    private static final int RC_HANDLE_GMS = 9001;
    // permission request codes need to be < 256
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    /**
     * Filled in by the view binder during onCreate and nulled again by its unbind.
     */
    Toolbar toolbar;
    CameraSourcePreview mPreview;
    GraphicOverlay<GraphicOverlay.Graphic> mGraphicOverlay;
    Button btnStop;
    TextView txtNumber;

    /**
     * Null until createCameraSource runs, which needs a back camera and the camera permission. It
     * is reset to null when starting fails, which makes startCameraSource skip the start.
     */
    private CameraSource mCameraSource;
    /**
     * Written on an io thread by prepareBeep only after prepare succeeds, and read on the UI
     * thread, hence volatile; it stays null if loading fails.
     */
    private volatile MediaPlayer mediaPlayer;
    /**
     * Accepted DSNs, shared between detector callbacks and the UI thread. Because a set drops
     * duplicates, each DSN is counted and signalled once.
     */
    private Set<String> dsns = Collections.synchronizedSet(new HashSet<String>());
    /**
     * DSNs whose unsupported-device dialog is showing; OK on that dialog removes the entry, so the
     * same DSN can warn again later.
     */
    private Set<String> unsupportedDsns = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Handle to the beep preparation task, disposed in onDestroy.
     */
    private io.reactivex.disposables.Disposable mDisposable;
    /**
     * Configure target from the launching intent. It picks which validity check onDsnDetected
     * applies; with any other value, including null, every DSN is accepted.
     */
    private String target;

    /**
     * Created with the activity, so it posts to the main looper; used for the delayed autofocus.
     */
    private Handler handler = new Handler();

    /**
     * Applied to both channels of the beep player.
     */
    private static final float BEEP_VOLUME = 0.10f;

    /**
     * Uses CameraManager to report whether any back-facing lens exists. It returns false when the
     * manager is null, when no camera faces back, or when an exception is thrown, and in each case
     * onCreate shows the unavailable dialog.
     */
    private boolean checkCameraAvailability() {
        boolean cameraFound = false;
        try {
            // release the preview's camera before checking availability.
            mPreview.release();

            CameraManager manager = (CameraManager)getSystemService(Context.CAMERA_SERVICE);
            if (manager != null) {
                for (String camId : manager.getCameraIdList()) {
                    CameraCharacteristics characteristics = manager.getCameraCharacteristics(camId);
                    Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                    // LENS_FACING may be absent, so null counts as not back-facing; the loop stops
                    // at the first back camera.
                    if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                        cameraFound = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            AwsLog.e(TAG, "Unable to start camera source.", e);
            e.printStackTrace();
        }

        return cameraFound;
    }
    /**
     * Creates the camera source for the back camera, using the detector chosen in
     * {@link #getDetector(Context)}.
     */
    @SuppressLint("InlinedApi")
    private void createCameraSource(boolean autoFocus, boolean useFlash) {
        Context context = getApplicationContext();

        // The detector is either a text (OCR) detector or a barcode detector, depending on the
        // debug setting.
        com.google.android.gms.vision.Detector<?> detector = getDetector(context);

        // A detector that is not operational is still used below; the only reaction is a
        // low-storage warning when storage is low.
        if (!detector.isOperational()) {
            AwsLog.w(TAG, "Detector dependencies are not yet available.");

            // Check for low storage.  If there is low storage, the native library will not be
            // downloaded, so detection will not become operational.
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            // Registering a null receiver for this sticky broadcast returns the last matching
            // intent, or null if there is none, so a non-null result means storage is low.
            boolean hasLowStorage = registerReceiver(null, lowstorageFilter) != null;

            if (hasLowStorage) {
                Toast.makeText(this, R.string.low_storage_error, Toast.LENGTH_LONG).show();
                AwsLog.w(TAG, getString(R.string.low_storage_error));
            }
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Takes the shorter side as width and the longer as height, whatever the orientation. For
        // example, 1920 x 1080 gives width 1080 and height 1920, kept since 1080 is not below
        // 1000, while 1280 x 720 gives width 720 and becomes 1600 x 1200.
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        int height = Math.max(metrics.widthPixels, metrics.heightPixels);
        AwsLog.d(TAG, String.format(Locale.ENGLISH, "screen size: %d x %d", width, height));
        if (width < 1000) {
            // on small screens request a 1600 x 1200 preview instead of the screen size.
            width = 1600;
            height = 1200;
        }

        // Builds a back-camera source at 10 frames per second with zoom ratio 125 and the
        // requested preview size, stored for startCameraSource to use.
        mCameraSource = new CameraSource.Builder(context, detector)
                .setZoomRatio(125)
                .setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(width, height)
                .setRequestedFps(10f)
                .build();
    }

    /**
     * Chooses the detector from the debug_scan_ocr preference, which defaults to false. When true,
     * text recognition extracts DSNs from the recognised text. Otherwise a barcode detector for
     * QR, Data Matrix and Code 128 reports each code through this activity.
     */
    private com.google.android.gms.vision.Detector<?> getDetector(Context context) {
        com.google.android.gms.vision.Detector<?> detector;

        final boolean ocr = OneClickApplication.getSharedPreferences().getBoolean("debug_scan_ocr", false);

        if (ocr) {
            TextRecognizer textDetector = new TextRecognizer.Builder(context).build();
            textDetector.setProcessor(new com.google.android.gms.vision.Detector.Processor<TextBlock>() {
                @Override
                public void receiveDetections(com.google.android.gms.vision.Detector.Detections<TextBlock> detectionResults) {
                    SparseArray<TextBlock> items = detectionResults.getDetectedItems();

                    for (int i = 0; i < items.size(); i++) {
                        TextBlock textBlock = items.valueAt(i);

                        // Blocks without text are skipped.
                        if (textBlock == null || textBlock.getValue() == null) {
                            continue;
                        }

                        String text = textBlock.getValue();
                        final String dsnPrefix = "G03";
                        // Everything from the first G03 onward becomes the DSN, with spaces
                        // removed and the letter O replaced by the digit zero. For example, the
                        // block "ID G03 1O2" gives "G03 1O2", then "G031O2", then "G03102".
                        int start = text.indexOf(dsnPrefix);

                        if (start != -1) {
                            // The overlay is cleared before each matching block is drawn, so only
                            // the last matching block of a frame stays on screen.
                            mGraphicOverlay.clear();
                            AwsLog.d(TAG, "Detected DSN: " + text);
                            String dsn = text.substring(start).replace(" ", "").replace("O", "0");
                            onDsnDetected(dsn);

                            OcrGraphic graphic = new OcrGraphic(mGraphicOverlay, textBlock);
                            mGraphicOverlay.add(graphic);
                        }
                    }
                }

                @Override
                public void release() {
                    // Clears the overlay when the processor is released, so no stale text boxes
                    // remain.
                    mGraphicOverlay.clear();
                }
            });

            detector = textDetector;
        } else {
            com.google.android.gms.vision.barcode.BarcodeDetector barcodeDetector = new com.google.android.gms.vision.barcode.BarcodeDetector.Builder(context)
                    .setBarcodeFormats(Barcode.QR_CODE | Barcode.DATA_MATRIX | Barcode.CODE_128)
                    .build();
            // The factory draws on the same overlay and calls onBarcodeDetected through the
            // listener; the MultiProcessor gives each detected barcode its own tracker.
            BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(mGraphicOverlay);
            barcodeFactory.setListener(this);
            barcodeDetector.setProcessor(new com.google.android.gms.vision.MultiProcessor.Builder<>(barcodeFactory).build());
            detector = barcodeDetector;
        }

        return detector;
    }

    /**
     * Starts the camera.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Does nothing while mCameraSource is still null, for example before the permission is
        // granted.
        startCameraSource();
    }

    /**
     * Stops the camera.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Only stops the preview; the camera is released in onDestroy.
        if (mPreview != null) {
            mPreview.stop();
        }
    }

    /**
     * Releases the camera preview, the beep player and the beep preparation task.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mPreview != null) {
            mPreview.release();
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        // Cancels the beep preparation if it is still pending and drops the handle.
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * Called when the stop button is clicked.  Returns the scanned DSNs to the caller.
     */
    public void onNextClick() {
        nextActivity();
    }

    @Override
    public void onBarcodeDetected(Barcode barcode) {
        // Barcode text is only trimmed before validation; the space and letter fixes of the text
        // path are not applied here.
        onDsnDetected(barcode.rawValue.trim());
    }

    /**
     * Copies the synchronized set into an ArrayList for the extra, so the order follows the hash
     * set rather than scan order. The intent only carries the result back through setResult and is
     * not started.
     */
    private void nextActivity() {
        Intent intent = new Intent(this, RegisterScanOrEnterActivity.class);
        intent.putStringArrayListExtra("dsns", new ArrayList<String>(dsns));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onDsnDetected(String dsn) {
        // For OTA and claim targets, an invalid DSN goes to unsupportedDsns instead of dsns. If
        // add returns false its dialog is already up, so a code seen in many frames raises one
        // dialog at a time.
        if (ConfigureTarget.TARGET_OTA.equals(target) && !Utils.isValidDsnForConfigure(dsn)) {
            AwsLog.d(TAG, "Invalid configuration dsn: " + dsn);
            if (unsupportedDsns.add(dsn)) {
                showUnsupportedDeviceDialog(R.string.activity_button_scan_configuration_unsupported_devices_message, dsn);
            }
        } else if (ConfigureTarget.TARGET_CLAIM.equals(target) && !Utils.isValidDsnForClaim(dsn)) {
            AwsLog.d(TAG, "Invalid claim dsn: " + dsn);
            if (unsupportedDsns.add(dsn)) {
                showUnsupportedDeviceDialog(R.string.activity_button_scan_claim_unsupported_devices_message, dsn);
            }
        } else if (dsns.add(dsn)) {
            AwsLog.d(TAG, "Detected " + dsn);
            // Views and the media player are touched on the UI thread because this method is
            // reached from detector callbacks.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences preferences = OneClickApplication.getSharedPreferences();

                    // play beep sound only if:
                    // - mediaPlayer was initialized successfully
                    // - beep option is enabled
                    // - phone is not in silent
                    AudioManager audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
                    // mediaPlayer is null while the beep loads or when loading it failed.
                    if (mediaPlayer != null
                            && preferences.getBoolean(KEY_BEEP, true)
                            && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                        mediaPlayer.start();
                    }

                    if (preferences.getBoolean(KEY_VIBRATE, true)) {
                        Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
                        assert vibrator != null;
                        vibrator.vibrate(VIBRATE_DURATION);
                    }

                    // The stop button is enabled once a DSN has been accepted. The counter shows
                    // the set size, for example 3 after three distinct DSNs.
                    btnStop.setEnabled(true);
                    txtNumber.setText(getString(R.string.activity_button_scan_number, dsns.size()));
                }
            });
        }
    }

    /**
     * Requests the permission directly when no rationale is needed. Otherwise it shows an
     * indefinite snackbar whose OK action makes the request; either way the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestCameraPermission() {
        AwsLog.w(TAG, "Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        if (!android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            android.support.v4.app.ActivityCompat.requestPermissions(this, permissions, RC_HANDLE_CAMERA_PERM);
            return;
        }

        // Kept for the anonymous listener, where this would refer to the listener itself.
        final Activity thisActivity = this;

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.support.v4.app.ActivityCompat.requestPermissions(thisActivity, permissions,
                        RC_HANDLE_CAMERA_PERM);
            }
        };

        Snackbar.make(mGraphicOverlay, R.string.permission_camera_rationale,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(android.R.string.ok, listener)
                .show();
    }

    private void startCameraSource() throws SecurityException {
        // check that the device has play services available.
        int code = com.google.android.gms.common.GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(getApplicationContext());
        // When Play services are not available, the platform error dialog is shown; the camera
        // start below is attempted either way.
        if (code != ConnectionResult.SUCCESS) {
            com.google.android.gms.common.GoogleApiAvailability.getInstance()
                    .getErrorDialog(this, code, RC_HANDLE_GMS)
                    .show();
        }

        // Nothing starts until createCameraSource has produced a source.
        if (mCameraSource != null) {
            try {
                mPreview.start(mCameraSource, mGraphicOverlay);

                // start auto focus after two seconds.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCameraSource.autoFocus(null);
                    }
                }, 2000);
            } catch (Exception e) {
                AwsLog.e(TAG, "Unable to start camera source.", e);
                // On failure the source is released and dropped, so later resumes skip the start
                // until a new source is built.
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    /**
     * Handles the result of the camera permission request.  If the permission is granted the
     * camera source is created, otherwise a dialog is shown that closes the activity.
     *
     * @param requestCode  The request code passed when requesting the permissions.
     * @param permissions  The requested permissions.
     * @param grantResults The grant results for the corresponding permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes go to the superclass.
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            AwsLog.d(TAG, "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty grantResults counts as denied, as does any result other than granted.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            AwsLog.d(TAG, "Camera permission granted - initialize the camera source");
            // we have permission, so create the camera source
            createCameraSource(true, false);
            return;
        }

        AwsLog.e(TAG, "Permission not granted: results len = " + grantResults.length +
                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

        // Without the permission scanning cannot run, so OK on this dialog finishes the activity.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        };
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(R.string.wifi_app_name)
                .setMessage(R.string.no_camera_permission)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_button_scan);
        // Binding has to come before the toolbar, preview and counter are used, since those fields
        // are null until then.
        butterknife.ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_action_back);
        }

        // Tapping the preview triggers auto focus.
        mPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCameraSource != null) {
                    mCameraSource.autoFocus(null);
                }
            }
        });

        // Read before any detector is created, because onDsnDetected checks it on every detection.
        target = getIntent().getStringExtra(ConfigureTarget.TARGET_INTENT_KEY);

        // The camera is checked before the permission, so a device without a back camera gets the
        // unavailable dialog and no permission request.
        if (checkCameraAvailability()) {
            // Check for the camera permission before accessing the camera.  If the
            // permission is not granted yet, request permission.
            int rc = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (rc == PackageManager.PERMISSION_GRANTED) {
                createCameraSource(true, false);
            } else {
                requestCameraPermission();
            }
        } else {
            showCameraUnavailableDialog();
        }

        // The beep loads in the background, so scans accepted before it finishes are silent.
        prepareBeep();

        // Shows the starting count, which is 0 for a fresh set.
        txtNumber.setText(getString(R.string.activity_button_scan_number, dsns.size()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_button_scan, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        SharedPreferences prefs = OneClickApplication.getSharedPreferences();
        // Syncs the check boxes with the stored preferences, shown checked when unset.
        menu.findItem(R.id.menu_beep_on_scan).setChecked(prefs.getBoolean(KEY_BEEP, true));
        menu.findItem(R.id.menu_vibrate_on_scan).setChecked(prefs.getBoolean(KEY_VIBRATE, true));

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.menu_beep_on_scan:
                // The check state is flipped first and then saved, so the stored value matches
                // what the menu shows.
                item.setChecked(!item.isChecked());
                OneClickApplication
                        .getSharedPreferences()
                        .edit()
                        .putBoolean(KEY_BEEP, item.isChecked())
                        .apply();

                break;
            case R.id.menu_vibrate_on_scan:
                item.setChecked(!item.isChecked());
                OneClickApplication
                        .getSharedPreferences()
                        .edit()
                        .putBoolean(KEY_VIBRATE, item.isChecked())
                        .apply();

                break;
            case android.R.id.home:
                // Up navigation finishes without setting the DSN result.
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    private void showCameraUnavailableDialog() {
        // The dialog held in the inherited mDialog field is passed to dismiss before being
        // replaced. The new dialog is not cancelable, so only OK, which finishes the activity,
        // closes it.
        dismiss(mDialog);
        mDialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(R.string.dialog_alert_title)
                .setMessage(R.string.activity_button_scan_camera_unavailable_dialog_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .create();
        showDialog(mDialog);
    }

    /**
     * Posted to the UI thread because it is called from detection callbacks. The message is
     * formatted with the DSN, and the dialog can only be closed with OK, which removes the DSN
     * from unsupportedDsns.
     */
    private void showUnsupportedDeviceDialog(final int id, final String dsn) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String message = getString(id, dsn);
                android.support.v7.app.AlertDialog alertDialog =
                        new android.support.v7.app.AlertDialog.Builder(ButtonScanActivity.this)
                                .setTitle(R.string.dialog_alert_title)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        unsupportedDsns.remove(dsn);
                                    }
                                })
                                .setCancelable(false)
                                .create();
                showDialog(alertDialog);
            }
        });

    }

    /**
     * Loads the raw beep resource into a MediaPlayer on an io scheduler thread and publishes it to
     * mediaPlayer only after prepare succeeds. On IOException the player is released and the field
     * stays null. The completable completes in both cases.
     */
    private void prepareBeep() {
        mDisposable =
                io.reactivex.Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(io.reactivex.CompletableEmitter emitter) throws Exception {
                        // prepare media for beep; the field is set only once the player is prepared
                        MediaPlayer player = new MediaPlayer();
                        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        player.setLooping(false);
                        player.setVolume(BEEP_VOLUME, BEEP_VOLUME);

                        // try-with-resources closes the resource descriptor once the data source
                        // is set, whether or not prepare succeeds.
                        try (AssetFileDescriptor descriptor = getResources().openRawResourceFd(R.raw.beep)) {
                            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                            player.prepare();
                            mediaPlayer = player;
                        } catch (IOException e) {
                            AwsLog.w(TAG, "Failed to initialize media player", e);
                            player.release();
                        }

                        emitter.onComplete();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();
    }
}
