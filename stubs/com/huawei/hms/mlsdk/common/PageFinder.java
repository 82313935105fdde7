/*
 * Part of the HMS ML Kit stand-in (no public registry; its on-device models are not here): where the
 * stand-in analyzers see a page, the bounding box of the light pixels (a white sheet in a darker scene).
 */
package com.huawei.hms.mlsdk.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

public final class PageFinder {
    private PageFinder() {
    }

    /** The page's bounds, or null when light pixels cover less than a tenth of the picture. */
    public static Rect find(Bitmap bitmap) {
        if (bitmap == null) return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int step = Math.max(1, Math.min(w, h) / 100);
        int left = w, top = h, right = -1, bottom = -1, light = 0, all = 0;
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                int c = bitmap.getPixel(x, y);
                all++;
                if ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000 < 160) continue;
                light++;
                left = Math.min(left, x);
                top = Math.min(top, y);
                right = Math.max(right, x);
                bottom = Math.max(bottom, y);
            }
        }
        if (right < 0 || light * 10 < all) return null;
        return new Rect(left, top, Math.min(w, right + step), Math.min(h, bottom + step));
    }
}
