/*
 * The camera device of the CameraX stand-in: frames are read from an image file (JPEG or PNG), named
 * by the system property "evnotec.camera.frame". A captured frame (next) is an ImageProxy whose Image
 * holds the file's bytes in its single plane, as a JPEG camera image does; an analysis frame
 * (nextAnalysisFrame) holds the picture as YUV_420_888 in three planes, as ImageAnalysis delivers it.
 */
package androidx.camera.core;

import android.graphics.Bitmap;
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

    /** A new YUV_420_888 frame of the file's picture, or null when no readable file is set. */
    public static ImageProxy nextAnalysisFrame() {
        String path = System.getProperty(PROPERTY);
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) return null;
        // Odd sizes lose their last column or row so each chroma plane is exactly a quarter of the
        // luma plane: 641x481 gives 640x480.
        int w = bitmap.getWidth() & ~1, h = bitmap.getHeight() & ~1;
        byte[] y = new byte[w * h], u = new byte[w * h / 4], v = new byte[w * h / 4];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int c = bitmap.getPixel(col, row);
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                y[row * w + col] = (byte) Math.max(0, Math.min(255, (66 * r + 129 * g + 25 * b + 128 >> 8) + 16));
                if ((row & 1) == 0 && (col & 1) == 0) {
                    int i = row / 2 * (w / 2) + col / 2;
                    u[i] = (byte) Math.max(0, Math.min(255, (-38 * r - 74 * g + 112 * b + 128 >> 8) + 128));
                    v[i] = (byte) Math.max(0, Math.min(255, (112 * r - 94 * g - 18 * b + 128 >> 8) + 128));
                }
            }
        }
        return new FileFrame(new FileImage(ImageFormat.YUV_420_888, w, h,
                new byte[][]{y, u, v}, new int[]{w, w / 2, w / 2}));
    }

    private static final class FileFrame implements ImageProxy {
        private final FileImage image;
        private final Rect cropRect;

        FileFrame(byte[] data, int width, int height) {
            this(new FileImage(ImageFormat.JPEG, width, height, new byte[][]{data}, new int[]{0}));
        }

        FileFrame(FileImage image) {
            this.image = image;
            this.cropRect = new Rect(0, 0, image.getWidth(), image.getHeight());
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
            // Rotation is always 0 here, whereas CameraX reports the rotation needed to make the
            // frame upright.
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
        private final int format;
        private final int width;
        private final int height;
        private final Plane[] planes;

        FileImage(int format, int width, int height, byte[][] data, int[] rowStrides) {
            this.format = format;
            this.width = width;
            this.height = height;
            this.planes = new Plane[data.length];
            for (int i = 0; i < data.length; i++) {
                ByteBuffer buffer = ByteBuffer.wrap(data[i]);
                int rowStride = rowStrides[i];
                planes[i] = new Plane() {
                    @Override
                    public int getRowStride() {
                        return rowStride;
                    }

                    @Override
                    public int getPixelStride() {
                        // Every YUV plane is packed with pixel stride 1 here. Real YUV_420_888
                        // chroma planes may have stride 2, so readers must honor getPixelStride.
                        return rowStride == 0 ? 0 : 1;
                    }

                    @Override
                    public ByteBuffer getBuffer() {
                        return buffer;
                    }
                };
            }
        }

        @Override
        public int getFormat() {
            return format;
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

        /**
         * Closing does nothing here, so the buffers stay readable. A closed android.media.Image
         * throws IllegalStateException on later access.
         */
        @Override
        public void close() {
        }
    }
}
