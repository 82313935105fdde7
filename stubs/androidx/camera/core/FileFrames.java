/*
 * The camera device of the CameraX stand-in: frames are read from an image file (JPEG or PNG), named
 * by the system property "evnotec.camera.frame". Each frame is an ImageProxy whose Image holds the
 * file's bytes in its single plane, as a JPEG camera image does.
 */
package androidx.camera.core;

import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

public final class FileFrames {
    public static final String PROPERTY = "evnotec.camera.frame";

    private FileFrames() {
    }

    /** A new frame from the file, or null when no readable file is set. */
    public static ImageProxy next() {
        String path = System.getProperty(PROPERTY);
        if (path == null) return null;
        byte[] data;
        try {
            data = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;
        return new FileFrame(data, bounds.outWidth, bounds.outHeight);
    }

    private static final class FileFrame implements ImageProxy {
        private final FileImage image;
        private final Rect cropRect;

        FileFrame(byte[] data, int width, int height) {
            this.image = new FileImage(data, width, height);
            this.cropRect = new Rect(0, 0, width, height);
        }

        @Override
        public int getWidth() {
            return image.getWidth();
        }

        @Override
        public int getHeight() {
            return image.getHeight();
        }

        @Override
        public ImageInfo getImageInfo() {
            return () -> 0;
        }

        @Override
        public Image getImage() {
            return image;
        }

        @Override
        public Rect getCropRect() {
            return cropRect;
        }

        @Override
        public void close() {
            image.close();
        }
    }

    private static final class FileImage extends Image {
        private final int width;
        private final int height;
        private final Plane[] planes;

        FileImage(byte[] data, int width, int height) {
            this.width = width;
            this.height = height;
            ByteBuffer buffer = ByteBuffer.wrap(data);
            this.planes = new Plane[]{new Plane() {
                @Override
                public int getRowStride() {
                    return 0;
                }

                @Override
                public int getPixelStride() {
                    return 0;
                }

                @Override
                public ByteBuffer getBuffer() {
                    return buffer;
                }
            }};
        }

        @Override
        public int getFormat() {
            return ImageFormat.JPEG;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public void close() {
        }
    }
}
