/*
 * Keeps a list of graphics that this view draws over the preview, along with the scale factors and
 * facing that graphics use to map preview coordinates to view coordinates. add, clear and
 * setCameraInfo may be called from any thread. Each changes state under the list's lock and then
 * requests a redraw with postInvalidate. onDraw holds the same lock while it draws.
 */
package com.amazonaws.iotbutton.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view laid over the camera preview that draws the graphics added to it. setCameraInfo gives the
 * factors from preview coordinates to view coordinates, and the camera facing (1 = front, mirrored).
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {
    private final List<T> mGraphics = new ArrayList<>();
    private float mWidthScaleFactor = 1.0f;
    private float mHeightScaleFactor = 1.0f;
    /**
     * 0 leaves x as scaled; 1 mirrors x across the view width.
     */
    private int mFacing = 0;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A drawing on the overlay, in preview coordinates.
     */
    public abstract static class Graphic {
        private final GraphicOverlay<?> mOverlay;

        public Graphic(GraphicOverlay<?> overlay) {
            mOverlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public float translateX(float x) {
            float scaled = x * mOverlay.mWidthScaleFactor;
            // Example: view width 1080, factor 2 and x 100 give 200, or 880 when mirrored.
            return mOverlay.mFacing == 1 ? mOverlay.getWidth() - scaled : scaled;
        }

        public float translateY(float y) {
            // y is only scaled, never mirrored.
            return y * mOverlay.mHeightScaleFactor;
        }
    }

    public void clear() {
        synchronized (mGraphics) {
            mGraphics.clear();
        }
        // postInvalidate is used so these methods also work off the UI thread.
        postInvalidate();
    }

    public void add(T graphic) {
        synchronized (mGraphics) {
            mGraphics.add(graphic);
        }
        postInvalidate();
    }

    public void setCameraInfo(float widthScaleFactor, float heightScaleFactor, int facing) {
        synchronized (mGraphics) {
            mWidthScaleFactor = widthScaleFactor;
            mHeightScaleFactor = heightScaleFactor;
            mFacing = facing;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (mGraphics) {
            // Holding the lock keeps other threads from changing the list during the iteration.
            for (T graphic : mGraphics) {
                graphic.draw(canvas);
            }
        }
    }
}
