/*
 * Declares a module factory that creates speech recognition and speech synthesis services from a
 * Bundle of parameters and supplies a parser for string results.
 */
package com.vivo.speechsdk.module.api.ym;

import android.os.Bundle;

import com.vivo.speechsdk.base.ModuleFactory;
import com.vivo.speechsdk.module.api.IParser;
import com.vivo.speechsdk.module.api.asr.IASRService;
import com.vivo.speechsdk.module.api.tts.ITTSService;

/**
 * 模块工厂，对外提供各服务实例的创建和获取。
 */
public interface YmFactory extends ModuleFactory {

    /**
     * 创建一个短语音识别服务实例。
     * @return 短语音识别服务实例
     */
    IASRService createASRService(Bundle bundle);

     IParser<String> getParser();

    /**
     * 创建一个语音合成服务实例。
     * @return 语音合成服务实例
     */
    ITTSService createTTSService(Bundle bundle);
}
