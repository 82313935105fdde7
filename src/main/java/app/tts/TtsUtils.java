/*
 * Static helpers for text-to-speech engines. They find the installed engines through
 * PackageManager service queries on the TTS service intent, load an engine's label, read its
 * locale from a secure setting, and shut an instance down quietly.
 */
package app.tts;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.util.List;

public abstract class TtsUtils {

    /**
     * Any exception from shutdown is swallowed, so this can be called on an instance in any state.
     */
    public static void shutdownTts(TextToSpeech tts) {
        try {
            tts.shutdown();
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the secure setting tts_default_locale and returns the entry stored for this engine, or
     * null.
     */
    public static String getLocaleForEngine(ContentResolver resolver, String engine) {
        return parseEnginePref(Settings.Secure.getString(resolver, "tts_default_locale"), engine);
    }

    public static CharSequence getEngineLabel(Context context, String enginePackage) {
        if (enginePackage == null) return null;
        PackageManager pm = context.getPackageManager();

        Intent intent = new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
        intent.setPackage(enginePackage);

        // The first matching service supplies the label. A null package, no matching service or a
        // missing serviceInfo each give null.
        List<ResolveInfo> services = pm.queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (services == null || services.isEmpty()) return null;
        PackageItemInfo serviceInfo = services.get(0).serviceInfo;
        if (serviceInfo == null) return null;
        return serviceInfo.loadLabel(pm);
    }

    /**
     * Parses a comma-separated list of "engine:locale" entries and returns the locale
     * stored for the given engine package.
     */
    public static String parseEnginePref(String localeSetting, String enginePackage) {
        // For example, "a.b:en-US,c.d:fr" with engine "c.d" gives "fr". The first match wins,
        // entries with no colon or a leading colon are skipped, and an empty or null setting gives
        // null.
        if (TextUtils.isEmpty(localeSetting)) return null;

        String[] codes = localeSetting.split(",");
        for (String code : codes) {
            int index = code.indexOf(':');
            if (index > 0 && enginePackage.equals(code.substring(0, index))) {
                return code.substring(index + 1);
            }
        }
        return null;
    }

    public static String listEngines(PackageManager pm, List<String> engines) {
        String defaultEngine = null;
        Intent intent = new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
        List<ResolveInfo> results = pm.queryIntentServices(intent, PackageManager.GET_SERVICES);
        // Each resolved service's package is appended to engines. The returned default is the last
        // one found in a system app, or null if none is.
        for (ResolveInfo info : results) {
            ServiceInfo serviceInfo = info.serviceInfo;
            ApplicationInfo app = serviceInfo.applicationInfo;
            String engine = serviceInfo.packageName;
            boolean isDefault = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            engines.add(engine);
            if (isDefault) {
                defaultEngine = engine;
            }
        }
        return defaultEngine;
    }
}
