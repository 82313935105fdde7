/*
 * Reads the package name of the engine a TextToSpeech instance is bound to by invoking its hidden
 * getCurrentEngine method, which is looked up once through ReflectUtils into a static field.
 */
package app.tts;

import android.speech.tts.TextToSpeech;

import java.lang.reflect.Method;

import app.util2.ReflectUtils;

/**
 * 通过反射调用TextToSpeech隐藏方法的帮助类
 */
public abstract class TtsEngineHelper {
    public static final Method currentEngineMethod =
            ReflectUtils.findMethod(TextToSpeech.class, "getCurrentEngine");

    public static String getEngineName(TextToSpeech tts) {
        return (String) ReflectUtils.invokeMethod(tts, null, currentEngineMethod);
    }
}
