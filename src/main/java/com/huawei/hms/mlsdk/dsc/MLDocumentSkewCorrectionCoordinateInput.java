/*
 * Holds the document corners for correction in the order left top, right top, right bottom, left
 * bottom. The no-argument constructor leaves an empty list, which the analyzer rejects for not
 * having four points.
 */
package com.huawei.hms.mlsdk.dsc;

import android.graphics.Point;

import com.huawei.hms.ml.common.utils.KeepOriginal;

import java.util.ArrayList;
import java.util.List;

/**
 * The coordinate information of the document vertex
 */
@KeepOriginal
public class MLDocumentSkewCorrectionCoordinateInput {
    private List<Point> points = new ArrayList<>();

    public MLDocumentSkewCorrectionCoordinateInput() {
    }

    /**
     * 使用指定的四个角点创建输入
     *
     * @param point 要校正的点
     */
    public MLDocumentSkewCorrectionCoordinateInput(List<Point> point) {
        this.points = point;
    }

    public List<Point> getPoints() {
        return points;
    }
}
