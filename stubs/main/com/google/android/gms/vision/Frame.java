// Stand-in for Google Play services (a host program that does not run here): one camera image for a detector.
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

public class Frame {
    private final Metadata metadata = new Metadata();
    private ByteBuffer imageData;

    public ByteBuffer getGrayscaleImageData() {
        return imageData;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public static class Metadata {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class Builder {
        private final Frame frame = new Frame();

        /**
         * The data starts with the luminance plane (as NV21 and YV12 do), width * height bytes.
         */
        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            // The format is neither used nor checked, while the library rejects formats other than
            // NV16, NV21 and YV12.
            frame.imageData = data;
            frame.metadata.width = width;
            frame.metadata.height = height;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
