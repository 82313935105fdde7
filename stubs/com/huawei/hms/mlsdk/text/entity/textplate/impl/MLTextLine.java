/* Stand-in for Huawei HMS ML Kit's recognised text line (no public registry): its text, border and words. */
package com.huawei.hms.mlsdk.text.entity.textplate.impl;

import android.graphics.Point;
import android.graphics.Rect;

import com.huawei.hms.mlsdk.text.TextLanguage;

import java.util.List;

public class MLTextLine {
    private final String value;
    private final Rect border;
    private final List<MLTextWord> contents;

    public MLTextLine(String value, Rect border, List<TextLanguage> languages, List<MLTextWord> contents, Point[] vertexes, float confidence) {
        this.value = value;
        this.border = border;
        this.contents = contents;
    }

    public String getStringValue() {
        return value;
    }

    public Rect getBorder() {
        return border;
    }

    public List<MLTextWord> getContents() {
        return contents;
    }
}
