/*
 * Module factory that reports a version string and creates a service bound to a parameter Bundle
 * and a listener.
 */
package com.vivo.speechsdk.module.api.lasr;

import android.os.Bundle;

import com.vivo.speechsdk.core.ModuleFactory;
import com.vivo.speechsdk.module.api.lasr.listener.LASRServiceListener;

/**
* 录音转写模块工厂
*/
public interface ILASRFactory extends ModuleFactory {
    String getVersion();
    ILASRService createService(Bundle param, LASRServiceListener listener);
}
