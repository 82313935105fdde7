/*
 * Carries a correction outcome: a code from MLDocumentSkewCorrectionConstant and, only on success,
 * the corrected bitmap. The single-argument constructor, used on every error path, leaves the
 * bitmap null, so check the code before calling getCorrected.
 */
package com.huawei.hms.mlsdk.dsc;

import android.graphics.Bitmap;

import com.huawei.hms.ml.common.utils.KeepOriginal;

/**
 * Document Skew Correction result
 */
@KeepOriginal
public class MLDocumentSkewCorrectionResult {

    // 结果码
    private int resultCode;

    // 校正得到的图像结果
    private Bitmap corrected;

    public MLDocumentSkewCorrectionResult(int resultCode) {
        this.resultCode = resultCode;
        this.corrected = null;
    }

    public MLDocumentSkewCorrectionResult(int resultCode, Bitmap corrected) {
        this.resultCode = resultCode;
        this.corrected = corrected;
    }

    public Bitmap getCorrected() {
        return corrected;
    }

    public int getResultCode() {
        return resultCode;
    }
}
