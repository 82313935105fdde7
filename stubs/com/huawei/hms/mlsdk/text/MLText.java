/* Stand-in for Huawei HMS ML Kit's recognised-text result (no public registry): a block of text lines. */
package com.huawei.hms.mlsdk.text;

import android.graphics.Point;
import android.graphics.Rect;

import com.huawei.hms.mlsdk.text.entity.textplate.impl.MLTextLine;

import java.util.List;

public class MLText {
    public static class Block {
        private final String value;
        private final Rect border;
        private final List<TextLanguage> languages;
        private final List<MLTextLine> contents;

        /**
         * The vertexes and confidence are dropped, so unlike HMS ML Kit's block, this one cannot
         * report them back.
         */
        public Block(String value, Rect border, List<TextLanguage> languages, List<MLTextLine> contents, Point[] vertexes, float confidence) {
            this.value = value;
            this.border = border;
            this.languages = languages;
            this.contents = contents;
        }

        public String getStringValue() {
            return value;
        }

        public Rect getBorder() {
            return border;
        }

        public List<MLTextLine> getContents() {
            return contents;
        }
    }
}
