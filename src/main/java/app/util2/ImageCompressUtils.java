/*
 * Reads an image from a content Uri and returns it as JPEG bytes at quality 60. A first decode
 * reads only the bounds, and calculateSampleSize picks a subsampling factor from them. A second
 * decode from a reopened stream then loads the reduced Bitmap, which is recycled after
 * compression.
 */
package app.util2;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class ImageCompressUtils {

    public static byte[] compressUri(Context context, Uri uri)throws IOException {
        BitmapFactory.Options bo = new BitmapFactory.Options();
        bo.inJustDecodeBounds = true;
        bo.inSampleSize = 1;
        ContentResolver contentResolver = context.getContentResolver();
        InputStream open = contentResolver.openInputStream(uri);
        try {
            BitmapFactory.decodeStream(open, null, bo);
        } finally {
            if (open != null) {
                open.close();
            }
        }
        bo.inSampleSize = calculateSampleSize(bo.outWidth, bo.outHeight);
        bo.inJustDecodeBounds = false;
        // The stream is reopened because the bounds pass consumed the first one.
        open = contentResolver.openInputStream(uri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(open, null, bo);
        } finally {
            if (open != null) {
                open.close();
            }
        }
        if (bitmap == null) {
            throw new IOException("Unable to decode image");
        }
        ByteArrayOutputStream outputStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
            bitmap.recycle();
            return outputStream.toByteArray();
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    public static int calculateSampleSize(int width, int height) {
        // Odd sides are rounded up to even before the aspect scale (short side / long side) is
        // taken.
        int evenWidth = width % 2 == 1 ? width + 1 : width;
        int evenHeight = height % 2 == 1 ? height + 1 : height;
        int max = Math.max(evenWidth, evenHeight);
        float scale = ((float) Math.min(evenWidth, evenHeight)) / ((float) max);
        // Example: 4000x3000 has scale 0.75 and max 4000, so it returns 2. 1920x1080 has scale
        // exactly 0.5625, so the middle branch gives 1920 / 1280 = 1. A max from 4991 to 10239
        // returns 4.
        if (scale <= 1.0f && ((double) scale) > 0.5625d) {
            if (max < 1664) {
                return 1;
            }
            if (max < 4990) {
                return 2;
            }
            if (max <= 4990 || max >= 10240) {
                int sampleSize = max / 1280;
                return sampleSize == 0 ? 1 : sampleSize;
            }
            return 4;
        } else if (((double) scale) <= 0.5625d && ((double) scale) > 0.5d) {
            int sampleSize = max / 1280;
            return sampleSize == 0 ? 1 : sampleSize;
        } else {
            // Narrow images divide by a target scaled up by the aspect: 3000x1000 gives ceil(3000
            // / 3840) = 1.
            return (int) Math.ceil(max / (1280.0d / scale));
        }
    }
}
