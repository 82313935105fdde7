/*
 * Finds the installed text-to-speech engines by asking the package manager for services that
 * handle the TTS service intent. It names an engine by its application label.
 */
package net.evnotec.tools.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.tts.TextToSpeech;

import java.util.List;

/**
 * The text-to-speech engines installed on the device and their labels.
 */
public final class TextToSpeechUtils {
    private TextToSpeechUtils() {
    }

    /** Fills engines with the package names of the installed TTS engine services. */
    public static void reloadInstalledTtsEngines(PackageManager pm, List<String> engines) {
        // Cleared first, so the list holds only this query's result.
        engines.clear();
        Intent intent = new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
        List<ResolveInfo> infos = pm.queryIntentServices(intent, PackageManager.GET_META_DATA);
        for (ResolveInfo info : infos) {
            // Results without a service are skipped, and a package with several engine services is
            // listed once.
            if (info.serviceInfo != null && !engines.contains(info.serviceInfo.packageName)) {
                engines.add(info.serviceInfo.packageName);
            }
        }
    }

    /** The engine's application label, or its package name when it has none. */
    public static CharSequence getLabelForEngine(Context context, String engine) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationInfo(engine, 0).loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that can no longer be found falls back to its package name.
            return engine;
        }
    }
}
