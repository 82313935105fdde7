/*
 * Stand-in for Huawei HMS ML Kit's MLText word (only on Huawei's own repository).
 */
package com.huawei.hms.mlsdk.text.entity.textplate.impl;

import android.graphics.Point;
import android.graphics.Rect;

import com.huawei.hms.mlsdk.text.TextLanguage;

import java.util.List;

public class MLTextWord {
    private final String stringValue;
    private final Rect border;

    public MLTextWord(String stringValue, Rect border, List<TextLanguage> languages, Point[] vertexes,
            float possibility) {
        this.stringValue = stringValue;
        this.border = border;
    }

    public String getStringValue() {
        return stringValue;
    }

    public Rect getBorder() {
        return border;
    }
}
