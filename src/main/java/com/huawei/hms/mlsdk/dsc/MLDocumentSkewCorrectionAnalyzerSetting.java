/*
 * Holds the analyzer configuration, which has no fields; the private constructor leaves
 * Factory.create as the only source, and it returns a new object on each call.
 */
package com.huawei.hms.mlsdk.dsc;

import com.huawei.hms.ml.common.utils.KeepOriginal;

/**
 * 文档校正分析器的配置
 */

@KeepOriginal
public class MLDocumentSkewCorrectionAnalyzerSetting {

    private MLDocumentSkewCorrectionAnalyzerSetting() {
    }

    /**
     * 生成 setting
     */
    @KeepOriginal
    public static class Factory {
        /**
         * 创建分析器配置
         *
         * @return MLDocumentSkewCorrectionAnalyzerSetting 返回一个实例
         */
        public MLDocumentSkewCorrectionAnalyzerSetting create() {
            return new MLDocumentSkewCorrectionAnalyzerSetting();
        }
    }
}
