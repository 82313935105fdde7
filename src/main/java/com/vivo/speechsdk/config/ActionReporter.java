/*
 * Loads per-section settings for the speech SDK from an optional vspeech.cfg file and merges a
 * chosen section into a caller's Bundle. The expected order is getInstance, then init to find the
 * app's external speechsdk/config folder, then load to parse the file, then applyToBundle for each
 * use. The file is INI-like: a bracketed header from SECTION_HEADERS opens a section, and each
 * following "<type>,<name> = <value>" line becomes a typed Bundle entry under "key_<name>". If
 * init finds no context or storage, configDir stays unset, load returns at once, sections stays
 * null and applyToBundle does nothing.
 */
package com.vivo.speechsdk.config;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.common.utils.StringUtils;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class ActionReporter {

    private static final String TAG = "VSpeechCfg";

    public static final String SDK_INIT     = "sdk_init";
    public static final String ASR_INIT     = "asr_init";
    public static final String ASR_START    = "asr_start";
    public static final String TTS_INIT     = "tts_init";
    public static final String TTS_START    = "tts_start";
    public static final String LASR_INIT    = "lasr_init";
    public static final String LASR_DATA    = "lasr_data";
    public static final String NLU_INIT     = "nlu_init";
    public static final String NLU_START    = "nlu_start";

    /**
     * Bracketed forms of the nine section names; a trimmed line must equal one of these exactly to
     * open a section, so case and spacing inside the brackets matter.
     */
    public static final List<String> SECTION_HEADERS = new ArrayList<>();

    static {
        SECTION_HEADERS.add("[" + SDK_INIT   + "]");
        SECTION_HEADERS.add("[" + ASR_INIT   + "]");
        SECTION_HEADERS.add("[" + ASR_START  + "]");
        SECTION_HEADERS.add("[" + TTS_INIT   + "]");
        SECTION_HEADERS.add("[" + TTS_START  + "]");
        SECTION_HEADERS.add("[" + LASR_INIT  + "]");
        SECTION_HEADERS.add("[" + LASR_DATA  + "]");
        SECTION_HEADERS.add("[" + NLU_INIT   + "]");
        SECTION_HEADERS.add("[" + NLU_START  + "]");
    }

    /**
     * Map from the bare section name (for example "asr_init") to its entries; null until load
     * finds the file, and replaced with a fresh map by each load that finds it.
     */
    private Map<String, Bundle> sections = null;

    private String configDir;
    private boolean debug;

    private static ActionReporter instance = null;

    /**
     * The only effect of this flag in the code is logging the raw file lines in load; returns this
     * so calls can be chained.
     */
    public ActionReporter setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * Creates the single instance on first call; the second null check inside the lock stops a
     * thread that waited on the lock from creating another one.
     */
    public static ActionReporter getInstance() {
        if (instance == null) {
            synchronized (ActionReporter.class) {
                if (instance == null) {
                    instance = new ActionReporter();
                }
            }
        }
        return instance;
    }

    public ActionReporter init(Context context) {
        File  dir;
        // getExternalFilesDir returns null when shared storage is unavailable, and configDir then
        // keeps its previous value.
        if (null != context && null != (dir = context.getExternalFilesDir("speechsdk"))) {
            configDir = dir.getAbsolutePath() + "/config/";
            dir = new File(configDir);
            if (!dir.exists()) {
                // The mkdirs result is only logged; load still runs and finds no file if the
                // folder could not be made.
                LogUtil.d(TAG, "ConfigManager mkdirs " + dir.mkdirs());
            }
        }
        return this;
    }

    /**
     * Matches any bracketed run of letters, digits and underscores, including "[]", and is used to
     * spot headers that are not known sections.
     */
    private static final String SECTION_PATTERN = "^\\[[a-zA-Z0-9_]*\\]$";

    /**
     * type is the bare section name without brackets, since load strips them; putAll overwrites
     * keys the caller already set, and a missing or empty section leaves the bundle unchanged.
     */
    public void applyToBundle(Bundle bundle, String type) {
        if (null != sections && null != bundle) {
            Bundle section = sections.get(type);
            if (null != section && !section.isEmpty()) {
                bundle.putAll(section);
                LogUtil.i(TAG, "applyToBundle | " + type);
            }
        }
    }

    private ActionReporter() {
    }

    public ActionReporter load() {
        if (TextUtils.isEmpty(configDir)) {
            return this;
        }
        try {
            File cfg = new File(configDir + "/vspeech.cfg");
            if (cfg.exists()) {
                // Current section's bundle; null before the first header, so entries above any
                // header are dropped.
                Bundle bundle = null;
                // A new map is made only when the file exists, so a missing file keeps whatever an
                // earlier load parsed.
                sections = new ConcurrentHashMap<>();
                List<String> lines = StringUtils.readAllLines(cfg);

                if (debug) {
                    LogUtil.d(TAG, "lines = " + lines.toString());
                }

                for (String line : lines) {
                    // ignore comment line: start with '#'
                    if (line.startsWith("#")) {
                        continue;
                    }
                    String config = line.trim();
                    // check config type
                    if (SECTION_HEADERS.contains(config)) {
                        // Strips the brackets: "[asr_init]" becomes "asr_init".
                        config = config.substring(1, config.length() - 1);
                        // A repeated header reopens the same bundle, so its entries add to the
                        // earlier ones and a repeated key takes the later value.
                        if (sections.containsKey(config)) {
                            bundle = sections.get(config);
                        } else {
                            bundle = new Bundle();
                            sections.put(config, bundle);
                        }
                        continue;
                    } else if (Pattern.matches(SECTION_PATTERN, config)) {
                        // drop unknown config
                        bundle = null;
                    }
                    // Reached before any header or after an unknown header such as "[foo]"; every
                    // line is dropped until a known header appears.
                    if (null == bundle) {
                        LogUtil.w(TAG, "can't find config type then drop config | " + config);
                        continue;
                    }
                    // entry format: "<type>,<name> = <value>"
                    String[] kv = config.split("=");
                    // Only lines with exactly one '=' are used: a value holding '=' splits into
                    // more parts, and "I,x =" loses its trailing empty part, so both are skipped
                    // silently, as are blank lines.
                    if (kv.length == 2) {
                        String type, key, value;
                        type = kv[0].trim();
                        value = kv[1].trim();
                        // Example: "I,timeout = 300" gives type "I,timeout" and value "300", then
                        // t = ["I", "timeout"], key "key_timeout" and putInt 300.
                        String[] t = type.split(",");
                        if (t.length == 2) {
                            try {
                                // The name is lowercased, so "String,Lang" becomes "key_lang"; the
                                // type code is matched case-sensitively and an unknown code adds
                                // nothing.
                                key = ("key_" + t[1].trim()).toLowerCase();
                                if ("String".equals(t[0])) {
                                    bundle.putString(key, value);
                                } else if ("[String".equals(t[0])) {
                                    // The value is split on commas: "a,b" stores ["a", "b"].
                                    bundle.putStringArray(key, value.split(","));
                                } else if ("Z".equals(t[0])) {
                                    // Boolean.valueOf gives true only for "true" in any case;
                                    // every other value stores false without an error.
                                    bundle.putBoolean(key, Boolean.valueOf(value));
                                } else if ("I".equals(t[0])) {
                                    bundle.putInt(key, Integer.valueOf(value));
                                } else if ("B".equals(t[0])) {
                                    bundle.putByte(key, Byte.valueOf(value));
                                } else if ("C".equals(t[0])) {
                                    // An empty value throws StringIndexOutOfBoundsException, which
                                    // the inner catch does not handle, so the outer catch ends
                                    // parsing of the remaining lines.
                                    bundle.putChar(key, value.charAt(0));
                                } else if ("S".equals(t[0])) {
                                    bundle.putShort(key, Short.valueOf(value));
                                } else if ("L".equals(t[0])) {
                                    bundle.putLong(key, Long.valueOf(value));
                                } else if ("F".equals(t[0])) {
                                    bundle.putFloat(key, Float.valueOf(value));
                                } else if ("D".equals(t[0])) {
                                    bundle.putDouble(key, Double.valueOf(value));
                                }
                            } catch (NumberFormatException e) {
                                // A bad number such as "I,n = abc" skips just that entry and
                                // parsing continues.
                                LogUtil.e(TAG, "NumberFormatException config error | " + config);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any other failure, such as a read error, stops parsing; sections already filled stay
            // in the map.
            LogUtil.e(TAG, e.getMessage(), e);
        }
        return this;
    }

    /**
     * Marker for parameters and fields; with SOURCE retention it is dropped at compile time and
     * has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface ConfigTarget {

    }
}
