// Stand-in for the phone's back camera (runs and tests only): a Robolectric shadow of Camera that
// shows the camera in preview frames of a code drawn with zxing, in the size and format the app set.
package com.amazonaws.iotbutton.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.Arrays;

@Implements(Camera.class)
public class StandInCamera extends ShadowCamera {
    private static StandInCamera previewing;

    @RealObject
    private Camera camera;

    /** Lists one back camera, to camera2's CameraManager and to Camera. */
    public static void install() {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE))
                .addCamera("0", characteristics);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** The window system's part: the preview's surface is created. */
    public static void createSurface(SurfaceView preview) {
        SurfaceHolder holder = preview.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    @Override
    @Implementation
    protected void startPreview() {
        super.startPreview();
        previewing = this;
    }

    @Override
    @Implementation
    protected void stopPreview() {
        super.stopPreview();
        if (previewing == this) {
            previewing = null;
        }
    }

    /** Shows the camera in preview one frame holding this text as a code of this format. */
    public static void show(String text, BarcodeFormat format) throws Exception {
        // Needs a camera in preview, and frames go to whichever camera started preview last.
        Camera.Parameters parameters = previewing.camera.getParameters();
        int width = parameters.getPreviewSize().width, height = parameters.getPreviewSize().height;
        byte[] frame = new byte[width * height * ImageFormat.getBitsPerPixel(parameters.getPreviewFormat()) / 8];
        Arrays.fill(frame, (byte) 128);
        BitMatrix code = new MultiFormatWriter().encode(text, format, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = x < code.getWidth() && y < code.getHeight() && code.get(x, y);
                // Only the first width*height bytes, one per pixel, are written, and the rest of
                // the frame keeps 128.
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        // One frame is sent per call, whereas a real camera keeps delivering frames while
        // previewing.
        previewing.invokePreviewCallback(frame);
    }
}
