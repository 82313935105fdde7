/*
 * Stand-in for Huawei HMS ML Kit's MLText line (only on Huawei's own repository).
 */
package com.huawei.hms.mlsdk.text.entity.textplate.impl;

import android.graphics.Point;
import android.graphics.Rect;

import com.huawei.hms.mlsdk.text.TextLanguage;

import java.util.List;

public class MLTextLine {
    private final String stringValue;
    private final Rect border;
    private final List<MLTextWord> contents;

    public MLTextLine(String stringValue, Rect border, List<TextLanguage> languages, List<MLTextWord> contents,
            Point[] vertexes, float possibility) {
        this.stringValue = stringValue;
        this.border = border;
        this.contents = contents;
    }

    public String getStringValue() {
        return stringValue;
    }

    public Rect getBorder() {
        return border;
    }

    public List<MLTextWord> getContents() {
        return contents;
    }
}
