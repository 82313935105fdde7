/*
 * Stand-in for Huawei HMS ML Kit's local text analyzer (no public registry; the on-device OCR model is
 * not here). It finds the page in the frame (PageFinder) and reports on it the text lines that the
 * system property "evnotec.ocr.text" holds (one per line), each line a block in its own band of the
 * page, top to bottom: the text a device would read off the page in front of the camera. No page or
 * no text: no blocks.
 */
package com.huawei.hms.mlsdk.text;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;

import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.common.PageFinder;
import com.huawei.hms.mlsdk.text.entity.textplate.impl.MLTextLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MLTextAnalyzer {
    public static final int OCR_DETECT_MODE = 1;
    public static final String PROPERTY = "evnotec.ocr.text";

    private MLTextAnalyzer() {
    }

    public SparseArray<MLText.Block> analyseFrame(MLFrame frame) {
        SparseArray<MLText.Block> blocks = new SparseArray<>();
        String text = System.getProperty(PROPERTY, "");
        Rect page = PageFinder.find(frame.getPreviewBitmap());
        if (text.trim().isEmpty() || page == null) return blocks;
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\n")) {
            if (!line.trim().isEmpty()) lines.add(line.trim());
        }
        List<TextLanguage> languages = Collections.singletonList(new TextLanguage("zh"));
        // Unlike the HMS analyzer, which places each block where it finds text, the page is cut
        // into equal bands with the remainder dropped: a page 305 pixels high with 3 lines gives
        // bands of 101, the last ending 303 pixels below the top.
        int band = page.height() / lines.size();
        for (int i = 0; i < lines.size(); i++) {
            Rect border = new Rect(page.left, page.top + i * band, page.right, page.top + (i + 1) * band);
            MLTextLine line = new MLTextLine(lines.get(i), border, languages, Collections.emptyList(), null, 1f);
            blocks.put(i, new MLText.Block(lines.get(i), border, languages, Collections.singletonList(line), null, 1f));
        }
        return blocks;
    }

    public void stop() {
    }

    public void release() {
    }

    public void destroy() {
    }

    public static class Factory {
        public Factory(Context context) {
        }

        public Factory setLocalOCRMode(int mode) {
            return this;
        }

        public Factory setLanguage(String language) {
            return this;
        }

        public MLTextAnalyzer create() {
            return new MLTextAnalyzer();
        }
    }
}
