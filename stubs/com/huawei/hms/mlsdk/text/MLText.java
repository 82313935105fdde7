/*
 * Stand-in for Huawei HMS ML Kit's MLText (only on Huawei's own repository): recognised text in
 * blocks of lines, as the app builds them from its cloud OCR results.
 */
package com.huawei.hms.mlsdk.text;

import android.graphics.Point;
import android.graphics.Rect;

import com.huawei.hms.mlsdk.text.entity.textplate.impl.MLTextLine;

import java.util.List;

public class MLText {
    public static class Block {
        private final String stringValue;
        private final Rect border;
        private final List<TextLanguage> languages;
        private final List<MLTextLine> contents;

        public Block(String stringValue, Rect border, List<TextLanguage> languages, List<MLTextLine> contents,
                Point[] vertexes, float possibility) {
            this.stringValue = stringValue;
            this.border = border;
            this.languages = languages;
            this.contents = contents;
        }

        public String getStringValue() {
            return stringValue;
        }

        public Rect getBorder() {
            return border;
        }

        public List<MLTextLine> getContents() {
            return contents;
        }
    }
}
