/*
 * Shows a camera source's preview on this surface and sizes both the view and an optional graphic
 * overlay to match the preview's aspect ratio. The camera starts only once two things have
 * happened, in either order: a start() call with a non-null source, and the holder callback
 * reporting a created surface. startIfReady checks both flags, starts the camera and clears the
 * request. The layout it then requests runs onMeasure, which enlarges one measured dimension to
 * keep the preview ratio and passes the resulting size to the overlay as scale factors.
 */
package com.amazonaws.iotbutton.scanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.amazonaws.iotbutton.util.AwsLog;
import com.google.android.gms.common.images.Size;

import java.io.IOException;
import java.util.Locale;

public class CameraSourcePreview extends SurfaceView {
    private static final String TAG = "CameraSourcePreview";
    private Context mContext;
    private CameraSource mCameraSource;
    private GraphicOverlay mOverlay;
    /**
     * Set when start() receives a non-null source and cleared after the camera starts, so a start
     * made before the surface exists waits for surfaceCreated.
     */
    private boolean mStartRequested;
    /**
     * True between surfaceCreated and surfaceDestroyed; the camera is only started while a surface
     * exists.
     */
    private boolean mSurfaceAvailable;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mStartRequested = false;
        mSurfaceAvailable = false;

        // The surface lifecycle drives startIfReady through this callback.
        getHolder().addCallback(new SurfaceCallback());
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        @SuppressLint("MissingPermission")
        public void surfaceCreated(SurfaceHolder surface) {
            // Set before startIfReady so that a pending start request runs now.
            mSurfaceAvailable = true;
            try {
                // A callback cannot throw the checked IOException, so failures are only logged.
                // SecurityException is unchecked and is told apart inside the RuntimeException
                // branch.
                startIfReady();
            } catch (RuntimeException e) {
                if (e instanceof SecurityException) {
                    AwsLog.e(TAG, "Do not have permission to start the camera", e);
                } else {
                    AwsLog.e(TAG, "Fail to connect the camera", e);
                }
            } catch (IOException e) {
                AwsLog.e(TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // Later start() calls wait for a new surface; the camera itself is not stopped here.
            mSurfaceAvailable = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Before a source is set, or while it has no preview size, the default measurement stands
        // and the overlay is left unchanged.
        if (mCameraSource == null || mCameraSource.getPreviewSize() == null) {
            AwsLog.d(TAG, "Camera is not ready");
            return;
        }

        Size preview = mCameraSource.getPreviewSize();
        preview = getMeasuredSize(preview);

        setMeasuredDimension(preview.getWidth(), preview.getHeight());
        adjustOverlaySize(preview);
    }

    /**
     * Sets the overlay's scale factors from the view size relative to the camera preview size,
     * then clears the overlay.
     *
     * @param viewSize This value is usually the view's measured size.
     */
    private void adjustOverlaySize(Size viewSize) {
        if (mOverlay != null) {
            Size previewSize = mCameraSource.getPreviewSize();
            // Using the shorter and longer sides makes the scale factors independent of how the
            // preview size is oriented.
            int minPreview = Math.min(previewSize.getWidth(), previewSize.getHeight());
            int maxPreview = Math.max(previewSize.getWidth(), previewSize.getHeight());
            // In portrait, the shorter preview side is paired with getWidth() of the view size.
            if (isPortraitMode()) {
                // Example: a 1280x720 preview in a 1080x1920 portrait view gives scales 1080/720 =
                // 1.5 and 1920/1280 = 1.5.
                mOverlay.setCameraInfo(((float) viewSize.getWidth() / (float) minPreview),
                        ((float) viewSize.getHeight() / (float) maxPreview),
                        mCameraSource.getCameraFacing());
            } else {
                mOverlay.setCameraInfo(((float) viewSize.getWidth() / (float) maxPreview),
                        ((float) viewSize.getHeight() / (float) minPreview),
                        mCameraSource.getCameraFacing());
            }
            mOverlay.clear();
        }
    }

    /**
     * Enlarges either the measured width or the measured height so that the view
     * keeps the aspect ratio of the camera preview and images are not distorted.
     *
     * @param previewSize preview size
     * @return measured size
     */
    private Size getMeasuredSize(Size previewSize) {
        AwsLog.d(TAG, String.format(Locale.ENGLISH, "preview width %d, height %d",
                previewSize.getWidth(), previewSize.getHeight()));
        int minCamera = Math.min(previewSize.getWidth(), previewSize.getHeight());
        int maxCamera = Math.max(previewSize.getWidth(), previewSize.getHeight());
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        AwsLog.d(TAG, String.format(Locale.ENGLISH, "camera width %d, height %d", minCamera,
                maxCamera));
        AwsLog.d(TAG, String.format(Locale.ENGLISH, "measured width %d, height %d", measuredWidth,
                measuredHeight));


        // height / width ratio of the camera preview in the current orientation
        double cameraRatio;
        if (isPortraitMode()) {
            // Example: a 1280x720 preview in portrait gives a ratio of about 1.778. A measured
            // size of 1000x1500 has ratio 1.5, which is lower, so the height grows to (int)(1.778
            // * 1000) = 1777.
            cameraRatio = (double) maxCamera / minCamera;
        } else {
            cameraRatio = (double) minCamera / maxCamera;
        }

        double measuredRatio = (double) measuredHeight / measuredWidth;
        if (measuredRatio < cameraRatio) {
            // stretch the height to match the camera ratio
            measuredHeight = (int) (cameraRatio * measuredWidth);
        } else {
            // stretch the width to match the camera ratio
            measuredWidth = (int) (measuredHeight / cameraRatio);
        }
        AwsLog.d(TAG, String.format(Locale.ENGLISH, "adjusted width %d, height %d", measuredWidth,
                measuredHeight));

        return new Size(measuredWidth, measuredHeight);
    }

    private boolean isPortraitMode() {
        int orientation = mContext.getResources().getConfiguration().orientation;
        // Any orientation other than portrait is treated as landscape.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        AwsLog.d(TAG, "isPortraitMode returning false by default");
        return false;
    }

    public void release() {
        if (mCameraSource != null) {
            // After release, stop and onMeasure do nothing until start() is given a new source.
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    public void start(CameraSource cameraSource) throws IOException, SecurityException {
        // For a null source, the current camera is stopped before its reference is dropped; it is
        // not released.
        if (cameraSource == null) {
            stop();
        }

        mCameraSource = cameraSource;

        if (mCameraSource != null) {
            mStartRequested = true;
            startIfReady();
        }
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay)
            throws IOException, SecurityException {
        // The overlay is stored first so that the layout requested during start can scale it.
        mOverlay = overlay;
        start(cameraSource);
    }

    public void stop() {
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    private void startIfReady() throws IOException, SecurityException {
        if (mStartRequested && mSurfaceAvailable) {
            // If this throws, mStartRequested stays true, so the next surfaceCreated retries the
            // start.
            mCameraSource.start(getHolder());
            // Measures the view again now that the camera has a preview size.
            requestLayout();
            mStartRequested = false;
        }
    }
}
