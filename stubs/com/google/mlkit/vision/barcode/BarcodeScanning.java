/*
 * Stand-in for ML Kit's BarcodeScanning (com.google.mlkit:barcode-scanning, which the registry does
 * not serve). The scanning is done by ZXing (com.google.zxing:core): the bitmap's luminance is
 * decoded for the requested formats; a frame without a code gives an empty list.
 */
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner() {
            @Override
            public com.google.android.gms.tasks.Task<List<Barcode>> process(com.google.mlkit.vision.common.InputImage image) {
                try {
                    // Scans at once on the calling thread and ignores the image's rotation, unlike
                    // ML Kit, which works in the background and turns the image upright first.
                    return Tasks.forResult(scan(image.getBitmapInternal(), options.getFormats()));
                } catch (RuntimeException e) {
                    return Tasks.forException(e);
                }
            }

            @Override
            public void close() {
            }
        };
    }

    private static List<Barcode> scan(Bitmap bitmap, int formats) {
        if (bitmap == null) return Collections.emptyList();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        List<BarcodeFormat> zx = new ArrayList<>();
        if (formats == Barcode.FORMAT_ALL_FORMATS || (formats & Barcode.FORMAT_EAN_13) != 0) zx.add(BarcodeFormat.EAN_13);
        if (formats == Barcode.FORMAT_ALL_FORMATS || (formats & Barcode.FORMAT_EAN_8) != 0) zx.add(BarcodeFormat.EAN_8);
        if (formats == Barcode.FORMAT_ALL_FORMATS || (formats & Barcode.FORMAT_QR_CODE) != 0) zx.add(BarcodeFormat.QR_CODE);
        if (formats == Barcode.FORMAT_ALL_FORMATS || (formats & Barcode.FORMAT_CODE_128) != 0) zx.add(BarcodeFormat.CODE_128);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, zx);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result r = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
            // ZXing's MultiFormatReader gives at most one code, so this list never holds more than
            // one, unlike ML Kit, which reports every code in the frame.
            return Collections.singletonList(new Barcode(r.getText(), formatOf(r.getBarcodeFormat()), bounds(r)));
        } catch (NotFoundException none) {
            return Collections.emptyList();
        }
    }

    private static int formatOf(BarcodeFormat f) {
        switch (f) {
            case EAN_13: return Barcode.FORMAT_EAN_13;
            case EAN_8: return Barcode.FORMAT_EAN_8;
            case QR_CODE: return Barcode.FORMAT_QR_CODE;
            default: return Barcode.FORMAT_CODE_128;
        }
    }

    private static Rect bounds(Result r) {
        ResultPoint[] points = r.getResultPoints();
        if (points == null || points.length == 0) return null;
        float l = Float.MAX_VALUE, t = Float.MAX_VALUE, rt = -1, b = -1;
        for (ResultPoint p : points) {
            l = Math.min(l, p.getX()); t = Math.min(t, p.getY());
            rt = Math.max(rt, p.getX()); b = Math.max(b, p.getY());
        }
        return new Rect((int) l, (int) t, (int) rt, (int) b);
    }
}
