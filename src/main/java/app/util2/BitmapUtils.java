/*
 * Converts camera frames and drawables into Bitmaps. The camera path runs imageProxyToBitmap, then
 * yuv420ToNv21, then nv21ToBitmap. yuv420ToNv21 copies the planes directly when isNv21Layout finds
 * interleaved chroma, and otherwise gathers them with copyPlane. nv21ToBitmap compresses the frame
 * to JPEG, decodes it and rotates it through rotateAndFlip. Several methods recycle their input
 * Bitmap once they produce a different one, so callers must use only the returned Bitmap
 * afterward.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.media.Image;
import android.util.Log;

import androidx.camera.core.ImageProxy;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import vision.Dimensions;

public abstract class BitmapUtils {

    // checks whether the V and U planes share one interleaved buffer, as in NV21
    public static boolean isNv21Layout(Image.Plane[] planes, int width, int height) {
        // Plane 1 is U and plane 2 is V. Shifting V forward one byte and trimming U by one byte
        // lines up the bytes the two planes would share if V starts one byte before U in a single
        // VU buffer.
        ByteBuffer uBuffer = planes[1].getBuffer();
        ByteBuffer vBuffer = planes[2].getBuffer();
        int position = vBuffer.position();
        int limit = uBuffer.limit();
        vBuffer.position(position + 1);
        uBuffer.limit(limit - 1);
        // Both tests must pass: the shifted V remainder has the interleaved chroma length minus
        // two (153598 bytes for 640x480), and compareTo finds the remaining contents identical.
        boolean overlaps = vBuffer.remaining() == width * height * 2 / 4 - 2 && vBuffer.compareTo(uBuffer) == 0;
        // Position and limit are restored so that the later copy in yuv420ToNv21 reads the full
        // buffers.
        vBuffer.position(position);
        uBuffer.limit(limit);
        return overlaps;
    }

    // convert into a grayscale image
    public static Bitmap toGrayscale(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[(width * height)];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = pixels[(width * y) + x];
                // Weights 0.3, 0.59 and 0.11 apply to red, green and blue; a pure red pixel gives
                // 255 × 0.3 = 76.5, truncated to 76.
                int gray = (int) ((((float) ((16711680 & color) >> 16)) * 0.3d) + (((float) ((65280 & color) >> 8)) * 0.59d) + (((float) (color & 255)) * 0.11d));
                // The gray value goes into all three channels with alpha forced opaque, so source
                // transparency is dropped.
                pixels[(width * y) + x] = gray | (gray << 16) | 0xff000000 | (gray << 8);
            }
        }
        Bitmap grayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        grayBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return grayBitmap;
    }

    public static Bitmap cropBitmap(Bitmap bitmap, Rect rect) {
        Rect bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // An empty rect yields null. A rect that misses the bitmap yields a Bitmap of the whole
        // source, because intersect leaves bounds unchanged when there is no overlap.
        if (rect.isEmpty()) {
            return null;
        }
        if (bounds.intersect(rect)) {
            bitmap = Bitmap.createBitmap(bitmap,bounds.left, bounds.top, bounds.width(), bounds.height());
        } else {
            bitmap = Bitmap.createBitmap(bitmap);
        }
        return bitmap;
    }

    public static Bitmap imageProxyToBitmap(ImageProxy image) {
        // The depth field carries the rotation in degrees, which nv21ToBitmap applies.
        Dimensions build = new Dimensions.Builder()
                .setWidth(image.getWidth())
                .setHeight(image.getHeight())
                .setDepth(image.getImageInfo().getRotationDegrees()).build();
        if (image.getImage() == null) {
            return null;
        }
        ByteBuffer yuv420ToNv21 = yuv420ToNv21(image.getImage().getPlanes(), image.getWidth(), image.getHeight());
        Bitmap nv21ToBitmap = nv21ToBitmap(yuv420ToNv21, build);
        Rect cropRect = image.getCropRect();
        if (nv21ToBitmap == null || cropRect.isEmpty()) {
            return nv21ToBitmap;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        // Cropping is skipped when the rect spans the whole frame or runs past the converted
        // bitmap; that bitmap is already rotated, so the bounds are checked against rotated
        // dimensions.
        if ((cropRect.width() == width && cropRect.height() == height) || cropRect.left + cropRect.width() > nv21ToBitmap.getWidth() || cropRect.top + cropRect.height() > nv21ToBitmap.getHeight()) {
            return nv21ToBitmap;
        }
        Logger2.log("BitmapUtils","crop bitmap");
        try {
            Bitmap createBitmap = Bitmap.createBitmap(nv21ToBitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
            // The full frame is recycled only after the crop has succeeded; on failure the
            // uncropped frame is returned.
            nv21ToBitmap.recycle();
            return createBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return nv21ToBitmap;
        }
    }

    public static Bitmap nv21ToBitmap(ByteBuffer byteBuffer, Dimensions dimensions) {
        Bitmap bitmap = null;
        byteBuffer.rewind();
        int limit = byteBuffer.limit();
        byte[] nv21 = new byte[limit];
        byteBuffer.get(nv21, 0, limit);
        try {
            // Format 17 is ImageFormat.NV21, so the array must hold Y followed by interleaved VU,
            // as yuv420ToNv21 builds it.
            YuvImage yuvImage = new YuvImage(nv21, 17, dimensions.getWidth(), dimensions.getHeight(), null);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // JPEG at quality 80 is the route to a decodable Bitmap; any failure, including a
            // failed decode, is logged and returns null.
            yuvImage.compressToJpeg(new Rect(0, 0, dimensions.getWidth(), dimensions.getHeight()), 80, byteArrayOutputStream);
            byte[] toByteArray = byteArrayOutputStream.toByteArray();
            Bitmap rotateAndFlip = rotateAndFlip(BitmapFactory.decodeByteArray(toByteArray, 0, toByteArray.length), dimensions.getDepth(),false,false);
            byteArrayOutputStream.close();
            return rotateAndFlip;
        } catch (Exception e) {
            Log.e("VisionProcessorBase", "Error: " + e.getMessage());
            return bitmap;
        }
    }

    public static Bitmap drawableToBitmap(Context context,int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // Only BitmapDrawable and vector drawables are handled; any other type, including a
        // missing drawable, throws.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if ((drawable instanceof VectorDrawable) || (drawable instanceof VectorDrawableCompat)) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
        throw new IllegalArgumentException("unsupported drawable type");
    }

    public static Bitmap rotateAndFlip(Bitmap bitmap, int degrees,boolean flipX,boolean flipY) {
        Matrix matrix = new Matrix();
        // Rotation is applied before the mirror scale, so a flip acts on the already rotated
        // image.
        matrix.postRotate((float) degrees);
        matrix.postScale(flipX?-1:1, flipY?-1:1);
        Bitmap rotatedBitmap =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // Recycle the old bitmap if it has changed.
        if (rotatedBitmap != bitmap) {
            bitmap.recycle();
        }
        return rotatedBitmap;
    }

    /**
     * Works like rotateAndFlip without mirroring, except that null input returns null.
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotatedBitmap =
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (!(rotatedBitmap == bitmap || bitmap.isRecycled())) {
            bitmap.recycle();
        }
        return rotatedBitmap;
    }

    public static Bitmap imageToBitmap(Image image) {
        try {
            // Plane 0 is read whole as encoded bytes, which suits images whose single plane holds
            // compressed data such as JPEG; any failure returns null.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            buffer.rewind();
            int capacity = buffer.capacity();
            byte[] data = new byte[capacity];
            buffer.get(data);
            return BitmapFactory.decodeByteArray(data, 0, capacity);
        } catch (Exception e) {
            return null;
        }
    }

    public static void copyPlane(Image.Plane plane, int width, int height, byte[] output, int position, int colorDepth) {
        ByteBuffer buffer = plane.getBuffer();
        buffer.rewind();
        // Adding rowStride − 1 rounds up, so a last row shorter than the stride still counts: rows
        // is the ceiling of limit / rowStride.
        int limit = (buffer.limit() + plane.getRowStride()) - 1;

        int rows = limit / plane.getRowStride();
        if (rows == 0) {
            return;
        }
        // height / rows is the vertical subsampling. For a 640x480 Y plane, rows is 480 and
        // columns is 640. For a chroma plane with 240 rows, columns is 640 / 2 = 320.
        int columns = width / (height / rows);
        int rowStart = 0;
        int row = 0;
        while (row < rows) {
            int offset = rowStart;
            for (int column = 0; column < columns; column++) {
                // The absolute get leaves the buffer position untouched; output advances by
                // colorDepth, so two planes can interleave.
                output[position] = buffer.get(offset);
                position += colorDepth;
                offset += plane.getPixelStride();
            }
            rowStart += plane.getRowStride();
            row++;
        }
    }

    public static ByteBuffer yuv420ToNv21(Image.Plane[] planes, int width, int height) {
        int imageSize = width * height;
        // The NV21 size is the Y area plus half as much again for chroma: 640x480 gives 307200 +
        // 153600 = 460800 bytes.
        byte[] nv21 = new byte[imageSize / 4 * 2 + imageSize];
        if (isNv21Layout(planes, width, height)) {
            int remaining = planes[0].getBuffer().remaining();
            // A Y plane shorter than the frame is only logged, and its bytes stay zero.
            if (imageSize > remaining) {
                Logger2.logFormat("BitmapUtils", "imageSize:%d > remaining:%d", Integer.valueOf(imageSize), Integer.valueOf(remaining));
            } else {
                planes[0].getBuffer().get(nv21, 0, imageSize);
            }
            ByteBuffer buffer = planes[1].getBuffer();
            // The first V byte followed by the U buffer reproduces V0 U0 V1 U1 …, because the U
            // buffer starts one byte into the shared VU data. These relative gets advance the
            // plane buffers.
            planes[2].getBuffer().get(nv21, width * height, 1);
            buffer.get(nv21, (width * height) + 1, width * height * 2 / 4 - 1);
        } else {
            copyPlane(planes[0], width, height, nv21, 0, 1);
            // U fills the odd offsets and V the even offsets after the Y area, giving NV21's VU
            // order.
            copyPlane(planes[1], width, height, nv21, width * height + 1, 2);
            copyPlane(planes[2], width, height, nv21, width * height, 2);
        }
        return ByteBuffer.wrap(nv21);
    }

    /** The picture behind a content uri, decoded; null for no uri or an unreadable picture. */
    public static Bitmap getBitmapFromContentUri(android.content.ContentResolver resolver, android.net.Uri uri) {
        if (uri == null) return null;
        try (java.io.InputStream in = resolver.openInputStream(uri)) {
            return android.graphics.BitmapFactory.decodeStream(in);
        } catch (java.io.IOException | SecurityException e) {
            return null;
        }
    }
}
