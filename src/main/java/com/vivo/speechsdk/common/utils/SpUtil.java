/*
 * Keeps SDK settings in one private SharedPreferences file named speech_sdk, behind a single
 * lazily created instance. Callers take the instance from getInstance and must call init with a
 * Context before any read or write, because every accessor works on the preferences object that
 * init sets. The typed get and save overloads, and the named accessors for engine type, hot word,
 * hot-word flag, SDK host and user id, catch any exception, log it and fall back to a default.
 * Objects are stored by Java-serializing them and keeping the bytes as a Base64 string.
 */
package com.vivo.speechsdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SpUtil {

    private static final String TAG = "SpUtil";
    /**
     * Created once by getInstance and then shared by every caller in the process.
     */
    private static SpUtil sInstance;
    /**
     * Null until init runs. Before then, each accessor fails inside its try and returns its
     * default or does nothing, except getBeanFromSp, which reads this field before its try.
     */
    private SharedPreferences sharedPrefs;

    private static final String SDK_HOST = "sdk_host";
    private static final String USER_ID = "user_id";
    private static final String ENGINE_TYPE = "engine_type";
    public static final int ENGINE_VIVO = 1;
    public static final int ENGINE_SBC = 2;
    private static final String HOT_WORD = "hot_word"; // 自学习热词
    private static final String HOT_WORD_RESULT = "hot_word_result"; // 是否配置了自学习热词

    /**
     * Returns null both when the key is absent and when the read fails, so callers cannot tell the
     * two cases apart.
     */
    public String get(String key) {
        try {
            return sharedPrefs.getString(key, null);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * right after save sees the new value even before the file is written.
     */
    public void save(String key, String data) {
        try {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(key, data);
            editor.apply();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public String get(String key, String defaultVal) {
        try {
            return sharedPrefs.getString(key, defaultVal);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return defaultVal;
        }
    }

    /**
     * If the key holds a value of another type, getBoolean throws ClassCastException, which is
     * caught so that defaultVal comes back; the long and int getters behave the same way.
     */
    public boolean get(String key, boolean defaultVal) {
        try {
            return sharedPrefs.getBoolean(key, defaultVal);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return defaultVal;
        }
    }

    public void save(String key, long data) {
        try {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putLong(key, data);
            editor.apply();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public long get(String key, long defaultVal) {
        try {
            return sharedPrefs.getLong(key, defaultVal);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return defaultVal;
        }
    }

    public int get(String key, int defaultVal) {
        try {
            return sharedPrefs.getInt(key, defaultVal);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return defaultVal;
        }
    }

    public void save(String key, int data) {
        try {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt(key, data);
            editor.apply();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public void save(String key, boolean data) {
        try {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean(key, data);
            editor.apply();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    private SpUtil() {}

    /**
     * Double-checked creation under the class lock. The new instance has no preferences yet, so
     * init must follow before it is used.
     */
    public static SpUtil getInstance() {
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Decodes the Base64 string under key and deserializes it. A missing key gives an empty byte
     * array, and the ObjectInputStream constructor fails on it with an end-of-stream error, so
     * null is returned; a corrupt value or an unknown class also gives null. The cast to T is
     * unchecked, so a type mismatch only shows where the caller uses the result.
     */
    public <T> T getBeanFromSp(String key) {
        byte[] beanBytes = Base64.decode(sharedPrefs.getString(key, ""), Base64.DEFAULT);
        ObjectInputStream oin = null;
        T t = null;
        try {
            ByteArrayInputStream bain = new ByteArrayInputStream(beanBytes);
            oin = new ObjectInputStream(bain);
            t = (T) oin.readObject();

        } catch (Exception e) {
            LogUtil.e(TAG, "getBeanFromSp", e);
        } finally {
            // oin stays null when the stream constructor fails, so only a stream that was opened
            // gets closed.
            if (oin != null) {
                try {
                    oin.close();
                } catch (Exception e) {
                    LogUtil.e(TAG, "getBeanFromSp", e);
                }
            }

        }
        return t;
    }

    /**
     * Binds the shared instance to the app-private file speech_sdk, and repeated calls point at
     * the same file. A failure here is only logged and leaves sharedPrefs as it was.
     */
    public void init(Context context) {
        try {
            sharedPrefs = context.getSharedPreferences("speech_sdk", Context.MODE_PRIVATE);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Serializes t into memory, Base64-encodes the bytes and stores them as a string under key,
     * the form getBeanFromSp reads back. t must be Serializable; otherwise writeObject throws, the
     * error is logged and nothing is stored.
     */
    public <T> void saveBean2Sp(T t, String key) {
        ObjectOutputStream oout = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oout = new ObjectOutputStream(bos);
            oout.writeObject(t);
            String beanString = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(key, beanString);
            editor.apply();
        } catch (Exception e) {
            LogUtil.e(TAG, "saveBean2Sp", e);
        } finally {
            if (oout != null) {
                try {
                    oout.flush();
                    oout.close();
                } catch (Exception e) {
                    LogUtil.e(TAG, "saveBean2Sp", e);
                }
            }
        }
    }

    public void setEngineType(int engineType) {
        try {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt(ENGINE_TYPE, engineType);
            editor.apply();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Falls back to ENGINE_VIVO (1) when no type was saved or the read fails, so
     * setEngineType(ENGINE_SBC) must have run for this to return 2.
     */
    public int getEngineType() {
        try {
            return sharedPrefs.getInt(ENGINE_TYPE, ENGINE_VIVO);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return ENGINE_VIVO;
        }
    }

    public void setHotWord(String hotWord) {
        try {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(HOT_WORD, hotWord);
            editor.apply();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Gives an empty string when unset, unlike get(key), which gives null; getSdkHost and
     * getUserId follow the same rule.
     */
    public String getHotWord() {
        try {
            return sharedPrefs.getString(HOT_WORD, "");
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return "";
        }
    }

    public void setHotWordResult(boolean hotWordResult) {
        try {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean(HOT_WORD_RESULT, hotWordResult);
            editor.apply();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Reads false until setHotWordResult(true) has been saved.
     */
    public boolean getHotWordResult() {
        try {
            return sharedPrefs.getBoolean(HOT_WORD_RESULT, false);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return false;
        }
    }

    public void setSdkHost(String sdkHost) {
        try {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(SDK_HOST, sdkHost);
            editor.apply();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public String getSdkHost() {
        try {
            return sharedPrefs.getString(SDK_HOST, "");
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return "";
        }
    }

    public void setUserId(String userId) {
        try {
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(USER_ID, userId);
            editor.apply();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public String getUserId() {
        try {
            return sharedPrefs.getString(USER_ID, "");
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return "";
        }
    }

}
