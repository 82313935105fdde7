/*
 * Hands out document skew correction analyzers bound to one MLApplication. getInstance builds a
 * new factory around the default application on every call. Both getters delegate to
 * MLDocumentSkewCorrectionAnalyzer.create, which does the caching, so the factories hold no
 * analyzers themselves.
 */
package com.huawei.hms.mlsdk.dsc;

import com.huawei.hms.ml.common.utils.KeepOriginal;
import com.huawei.hms.mlsdk.common.MLApplication;

@KeepOriginal
public class MLDocumentSkewCorrectionAnalyzerFactory {
    /**
     * 分析器所属的应用实例
     */
    private final MLApplication application;

    /**
     * One default setting object is shared by all factories, so every default request passes the
     * same setting instance to create and can hit the same cache entry.
     */
    private static MLDocumentSkewCorrectionAnalyzerSetting documentSkewCorrectionSetting =
        new MLDocumentSkewCorrectionAnalyzerSetting.Factory().create();

    /**
     * 获取工厂的实例。
     *
     * @return 返回一个实例化工厂
     */
    public static MLDocumentSkewCorrectionAnalyzerFactory getInstance() {
        return getInstance(MLApplication.getInstance());
    }

    /**
     * 使用默认配置获取文档校正分析器实例。
     *
     * @return MLDocumentSkewCorrectionAnalyzer 返回MLDocumentSkewCorrectionAnalyzer实例
     * @see MLDocumentSkewCorrectionAnalyzer#stop()
     * @see MLDocumentSkewCorrectionAnalyzerSetting.Factory#create()
     */
    public MLDocumentSkewCorrectionAnalyzer getDocumentSkewCorrectionAnalyzer() {
        return MLDocumentSkewCorrectionAnalyzer.create(application, documentSkewCorrectionSetting);
    }

    // 为指定的应用程序实例获取工厂实例。
    private static MLDocumentSkewCorrectionAnalyzerFactory getInstance(MLApplication app) {
        return new MLDocumentSkewCorrectionAnalyzerFactory(app);
    }

    /**
     * 根据指定的配置获取文档校正分析器实例。
     *
     * @param setting 分析器配置
     * @return MLDocumentSkewCorrectionAnalyzer 返回MLDocumentSkewCorrectionAnalyzer实例
     * @see MLDocumentSkewCorrectionAnalyzerSetting.Factory#create()
     */
    public MLDocumentSkewCorrectionAnalyzer getDocumentSkewCorrectionAnalyzer(
        MLDocumentSkewCorrectionAnalyzerSetting setting) {
        // A caller-supplied setting goes to create unchanged, and whether it reuses a cached
        // analyzer depends on how AppSettingHolder compares it.
        return MLDocumentSkewCorrectionAnalyzer.create(this.application, setting);
    }

    private MLDocumentSkewCorrectionAnalyzerFactory(MLApplication app) {
        this.application = app;
    }
}
