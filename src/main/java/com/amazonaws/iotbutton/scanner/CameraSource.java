/*
 * Opens the camera whose facing matches the builder's setting, sets the preview to the supported
 * size, frame rate and zoom closest to the request, and streams preview frames to a detector.
 * start, stop and autoFocus are synchronized on the instance and share mCamera. mBusy links the
 * camera's callback thread to the single worker thread, so at most one frame is in detection at a
 * time. release should come last: it shuts down the executor, which then accepts no further
 * frames.
 */
package com.amazonaws.iotbutton.scanner;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.amazonaws.iotbutton.util.AwsLog;
import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the camera preview and hands its frames to the detector, one at a time on a worker thread;
 * frames that arrive while the detector is busy are dropped.
 */
public class CameraSource {
    private static final String TAG = "CameraSource";

    private final Context mContext;
    private final Detector<?> mDetector;
    /**
     * A single thread, so detector calls never overlap and frames are handled in order.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * True while a frame is queued or being detected; the preview callback claims it with
     * compareAndSet and the worker clears it in finally.
     */
    private final AtomicBoolean mBusy = new AtomicBoolean();
    /**
     * Defaults to 0, the back camera.
     */
    private int mFacing;
    /**
     * 100 means 1x, no zoom.
     */
    private int mZoomRatio = 100;
    /**
     * 1024x768 and 30 fps are only targets; start picks the nearest values the camera supports.
     */
    private int mRequestedWidth = 1024;
    private int mRequestedHeight = 768;
    private float mRequestedFps = 30.0f;
    private Camera mCamera;
    private Size mPreviewSize;

    /**
     * Private, so instances come only from Builder.
     */
    private CameraSource(Context context, Detector<?> detector) {
        mContext = context;
        mDetector = detector;
    }

    public static class Builder {
        /**
         * The builder writes straight into this instance instead of copying settings at build
         * time.
         */
        private final CameraSource mSource;

        public Builder(Context context, Detector<?> detector) {
            mSource = new CameraSource(context, detector);
        }

        /**
         * The zoom in hundredths, as Camera.Parameters.getZoomRatios gives it (125 = 1.25x).
         */
        public Builder setZoomRatio(int zoomRatio) {
            mSource.mZoomRatio = zoomRatio;
            return this;
        }

        /**
         * 0 = back camera, 1 = front camera (Camera.CameraInfo's values).
         */
        public Builder setFacing(int facing) {
            mSource.mFacing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            mSource.mRequestedWidth = width;
            mSource.mRequestedHeight = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            mSource.mRequestedFps = fps;
            return this;
        }

        public CameraSource build() {
            // Returns the same instance on every call, so setters called after build change a
            // source already in use.
            return mSource;
        }
    }

    /**
     * Null until the camera has started.
     */
    public Size getPreviewSize() {
        return mPreviewSize;
    }

    public int getCameraFacing() {
        return mFacing;
    }

    /**
     * A second call while started returns at once and does not apply changed settings or the new
     * holder.
     */
    public synchronized CameraSource start(SurfaceHolder holder) throws IOException {
        if (mCamera != null) {
            return this;
        }
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Stops at the first camera with the requested facing; info keeps that camera's data,
        // which displayOrientation needs later.
        for (int i = 0; i < Camera.getNumberOfCameras() && cameraId == -1; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mFacing) {
                cameraId = i;
            }
        }
        if (cameraId == -1) {
            throw new IOException("Could not find requested camera.");
        }
        // If Camera.open throws, it does so before the try, and there is nothing to release.
        Camera camera = Camera.open(cameraId);
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Example: a 1024x768 request scores 1280x720 as 256 + 48 = 304 and 800x600 as 224 +
            // 168 = 392, so 1280x720 wins.
            Camera.Size size = closestPreviewSize(parameters.getSupportedPreviewSizes());
            parameters.setPreviewSize(size.width, size.height);
            // NV21 matches the format declared for each Frame below.
            parameters.setPreviewFormat(ImageFormat.NV21);
            int[] fpsRange = closestFpsRange(parameters.getSupportedPreviewFpsRange());
            // Null when the camera lists no ranges; the camera's own default range then stays.
            if (fpsRange != null) {
                parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
            }
            if (parameters.isZoomSupported()) {
                // setZoom takes an index into getZoomRatios, not the ratio itself.
                parameters.setZoom(closestZoom(parameters.getZoomRatios()));
            }
            camera.setParameters(parameters);
            camera.setDisplayOrientation(displayOrientation(info));
            // Copied into finals so the callback, which runs after start returns, can use them.
            final int width = size.width;
            final int height = size.height;
            camera.setPreviewCallback((data, cam) -> {
                // If the worker is still busy, the frame is dropped rather than queued, so
                // detection never falls behind the preview.
                if (data != null && mBusy.compareAndSet(false, true)) {
                    mExecutor.execute(() -> {
                        try {
                            // The byte array is wrapped without copying.
                            mDetector.receiveFrame(new Frame.Builder()
                                    .setImageData(ByteBuffer.wrap(data), width, height, ImageFormat.NV21)
                                    .build());
                        } catch (RuntimeException e) {
                            // A detector failure is logged, and later frames are still handled.
                            AwsLog.e(TAG, "Frame detection failed", e);
                        } finally {
                            // Cleared even after a failure; otherwise every later frame would be
                            // dropped.
                            mBusy.set(false);
                        }
                    });
                }
            });
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Size and camera are recorded only after the preview is running, so a failed start
            // leaves the source stopped.
            mPreviewSize = new Size(size.width, size.height);
            mCamera = camera;
        } catch (IOException | RuntimeException e) {
            // Releases the opened camera on any failure so it is not left held; the exception is
            // rethrown unchanged.
            camera.release();
            throw e;
        }
        return this;
    }

    public synchronized void stop() {
        if (mCamera != null) {
            // The callback is removed first so no new frames are queued; a frame already on the
            // worker still finishes.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public void release() {
        // The camera stops sending frames before the worker and detector are shut down. shutdown
        // does not wait for a frame already in progress.
        stop();
        mExecutor.shutdown();
        mDetector.release();
    }

    public synchronized void autoFocus(Camera.AutoFocusCallback callback) {
        // Ignored when the camera is not running.
        if (mCamera != null) {
            mCamera.autoFocus(callback);
        }
    }

    private Camera.Size closestPreviewSize(List<Camera.Size> sizes) {
        // Needs at least one supported size. Ties keep the earlier size because the comparison is
        // strict.
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (distance(size.width, size.height) < distance(best.width, best.height)) {
                best = size;
            }
        }
        return best;
    }

    /**
     * The preview is landscape, so the requested size is compared in landscape too.
     */
    private int distance(int width, int height) {
        // Example: a request of 768x1024 scores exactly like 1024x768.
        int requestedLong = Math.max(mRequestedWidth, mRequestedHeight);
        int requestedShort = Math.min(mRequestedWidth, mRequestedHeight);
        return Math.abs(Math.max(width, height) - requestedLong) + Math.abs(Math.min(width, height) - requestedShort);
    }

    private int[] closestFpsRange(List<int[]> ranges) {
        // Camera fps ranges are in thousandths of a frame per second, so 30.0 becomes 30000.
        int wanted = (int) (mRequestedFps * 1000.0f);
        int[] best = null;
        for (int[] range : ranges) {
            // Example: wanting 30000, range [15000, 30000] scores 15000 and [30000, 30000] scores
            // 0, so the fixed range wins.
            int diff = Math.abs(wanted - range[0]) + Math.abs(wanted - range[1]);
            if (best == null || diff < Math.abs(wanted - best[0]) + Math.abs(wanted - best[1])) {
                best = range;
            }
        }
        return best;
    }

    private int closestZoom(List<Integer> ratios) {
        // Starts at the first ratio; ties keep the lower index.
        int best = 0;
        for (int i = 0; i < ratios.size(); i++) {
            // Example: ratios 100, 120, 150 with 125 requested give distances 25, 5, 25, so index
            // 1 is chosen.
            if (Math.abs(ratios.get(i) - mZoomRatio) < Math.abs(ratios.get(best) - mZoomRatio)) {
                best = i;
            }
        }
        return best;
    }

    private int displayOrientation(Camera.CameraInfo info) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int[] degrees = {0, 90, 180, 270};
        // getRotation returns one of the Surface rotation constants 0 to 3, mapped here to
        // degrees.
        int rotation = degrees[windowManager.getDefaultDisplay().getRotation() % 4];
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera, mirrored: example orientation 270 and rotation 90 give (360 - 0) % 360
            // = 0.
            return (360 - (info.orientation + rotation) % 360) % 360;
        }
        // Back camera: example orientation 90 and rotation 0 give 90. Adding 360 before the modulo
        // keeps the result non-negative.
        return (info.orientation - rotation + 360) % 360;
    }
}
