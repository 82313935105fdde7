package com.huawei.hms.mlsdk.dsc;

import com.huawei.hms.ml.common.utils.KeepOriginal;

/**
 * 文档校正常量
 */
@KeepOriginal
public class MLDocumentSkewCorrectionConstant {
    /**
     * ID base value
     */
    public static final int BASE_ID = 0;

    /**
     * 文档矫正函数调用返回成功
     */
    public static final int SUCCESS = BASE_ID;

    /**
     * 接口调用输入图像错误
     */
    public static final int IMAGE_DATA_ERROR = BASE_ID + 3;

    /**
     * the result code of 'DetectFailure' operation
     */
    public static final int DETECT_FAILED = BASE_ID + 1;

    /**
     * the result code of 'CorrectionFailure' operation
     */
    public static final int CORRECTION_FAILED = BASE_ID + 2;
}
