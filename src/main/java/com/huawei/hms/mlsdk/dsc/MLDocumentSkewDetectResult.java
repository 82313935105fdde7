/*
 * Carries a detection outcome: a result code from MLDocumentSkewCorrectionConstant and the four
 * document corners, each exposed by its own getter.
 */
package com.huawei.hms.mlsdk.dsc;

import android.graphics.Point;

import com.huawei.hms.ml.common.utils.KeepOriginal;

/**
 * 文档倾斜检测结果的实体类
 */
@KeepOriginal
public class MLDocumentSkewDetectResult {

    // 结果码
    private int resultCode;

    // 左上角点
    private Point leftTop;

    // 右上角点
    private Point rightTop;

    // 左下角点
    private Point leftBottom;

    // 右下角点
    private Point rightBottom;

    /**
     * 倾斜检测返回错误码信息
     *
     * @param resultCode 结果码
     */
    public MLDocumentSkewDetectResult(int resultCode) {
        // Used for validation and detection failures; all four corners are null, so callers must
        // check getResultCode for SUCCESS (0) before reading any position.
        this.resultCode = resultCode;
        this.leftTop = null;
        this.rightTop = null;
        this.leftBottom = null;
        this.rightBottom = null;
    }

    public MLDocumentSkewDetectResult(int resultCode, Point leftTop, Point rightTop, Point leftBottom,
        Point rightBottom) {
        // Used only on success, with the corners taken from the client's reply; each getter
        // returns the field for the corner of the same name.
        this.resultCode = resultCode;
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    public Point getLeftBottomPosition() {
        return leftBottom;
    }

    public Point getLeftTopPosition() {
        return leftTop;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Point getRightBottomPosition() {
        return rightBottom;
    }

    public Point getRightTopPosition() {
        return rightTop;
    }
}
