/*
 * Draws one recognised text block on the overlay. Its bounding box is mapped to view coordinates
 * by the Graphic translate methods, outlined, and its text is written at the box's lower-left
 * corner.
 */
package com.amazonaws.iotbutton.scanner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.text.TextBlock;

/**
 * Draws one recognised text block: a frame around it and its text.
 */
public class OcrGraphic extends GraphicOverlay.Graphic {
    private final TextBlock mText;
    /**
     * Both paints are set up once in the constructor and reused on every draw.
     */
    private final Paint mRectPaint = new Paint();
    private final Paint mTextPaint = new Paint();

    public OcrGraphic(GraphicOverlay<?> overlay, TextBlock text) {
        super(overlay);
        mText = text;
        mRectPaint.setColor(Color.WHITE);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(4.0f);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(54.0f);
    }

    @Override
    public void draw(Canvas canvas) {
        // A missing block or box draws nothing.
        if (mText == null || mText.getBoundingBox() == null) {
            return;
        }
        RectF rect = new RectF(mText.getBoundingBox());
        // Each edge is mapped on its own; on a mirrored overlay the mapped left edge lands on the
        // right side.
        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);
        canvas.drawRect(rect, mRectPaint);
        // The text baseline sits on the bottom edge, so the glyphs rise into the lower part of the
        // box.
        canvas.drawText(mText.getValue(), rect.left, rect.bottom, mTextPaint);
    }
}
