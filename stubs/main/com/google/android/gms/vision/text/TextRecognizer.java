// Stand-in for Google Play services (a host program that does not run here): no text recognition
// engine is here, so it reports itself not operational and finds nothing.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

public class TextRecognizer extends Detector<TextBlock> {
    @Override
    public boolean isOperational() {
        return false;
    }

    @Override
    public SparseArray<TextBlock> detect(Frame frame) {
        return new SparseArray<>();
    }

    public static class Builder {
        /**
         * Ignores the context, which the library's builder uses to load its engine.
         */
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
