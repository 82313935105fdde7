/* Stand-in for Huawei HMS ML Kit's recognised word (no public registry): its text and border. */
package com.huawei.hms.mlsdk.text.entity.textplate.impl;

import android.graphics.Point;
import android.graphics.Rect;

import com.huawei.hms.mlsdk.text.TextLanguage;

import java.util.List;

public class MLTextWord {
    private final String value;
    private final Rect border;

    public MLTextWord(String value, Rect border, List<TextLanguage> languages, Point[] vertexes, float confidence) {
        this.value = value;
        this.border = border;
    }

    public String getStringValue() {
        return value;
    }

    public Rect getBorder() {
        return border;
    }
}
