/*
 * Stand-in for Huawei HMS ML Kit's document skew analyzer (no public registry; its on-device model is
 * not here). Detection reports the page that PageFinder sees, as an upright quad (result code 0), or
 * code 1 when there is none; correction crops the picture to the quad's bounds.
 */
package com.huawei.hms.mlsdk.dsc;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;

import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.common.PageFinder;

import java.util.List;

public class MLDocumentSkewCorrectionAnalyzer {
    MLDocumentSkewCorrectionAnalyzer() {
    }

    public SparseArray<MLDocumentSkewDetectResult> analyseFrame(MLFrame frame) {
        SparseArray<MLDocumentSkewDetectResult> results = new SparseArray<>();
        Rect page = PageFinder.find(frame.getPreviewBitmap());
        results.put(0, page == null ? new MLDocumentSkewDetectResult(1, null, null, null, null)
                : new MLDocumentSkewDetectResult(0, new Point(page.left, page.top), new Point(page.right, page.top),
                new Point(page.left, page.bottom), new Point(page.right, page.bottom)));
        return results;
    }

    public SparseArray<MLDocumentSkewCorrectionResult> syncDocumentSkewCorrect(MLFrame frame, MLDocumentSkewCorrectionCoordinateInput input) {
        SparseArray<MLDocumentSkewCorrectionResult> results = new SparseArray<>();
        Bitmap bitmap = frame.getPreviewBitmap();
        List<Point> points = input.getPoints();
        Rect bounds = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
        for (Point p : points) bounds.union(p.x, p.y);
        if (!bounds.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || bounds.isEmpty()) {
            results.put(0, new MLDocumentSkewCorrectionResult(1, null));
        } else {
            results.put(0, new MLDocumentSkewCorrectionResult(0,
                    Bitmap.createBitmap(bitmap, bounds.left, bounds.top, bounds.width(), bounds.height())));
        }
        return results;
    }

    public void stop() {
    }

    public void destroy() {
    }
}
