/*
 * Reads Android system properties by reflection on the hidden SystemProperties.get(String,
 * String), which is looked up once when the class loads. If the lookup or a call fails, each
 * getter returns the caller's default.
 */
package com.vivo.speechsdk.common.utils;

import java.lang.reflect.Method;

public class SystemPropertiesUtil {
    private static final String TAG = "SystemPropertiesUtil";
    private static Class<?> sSystemProperties;
    private static Method sSystemProperties_get;

    static {
        // A failed lookup leaves the method null, and every getter checks that before calling.
        try {
            sSystemProperties = Class.forName("android.os.SystemProperties");
            sSystemProperties_get = sSystemProperties.getDeclaredMethod("get", String.class, String.class);
            if (sSystemProperties_get != null) {
                sSystemProperties_get.setAccessible(true);
            }
        } catch (Exception e) {
        }
    }

    public static String getSystemProperty(String key, String defaultValue) {
        if (sSystemProperties_get != null && sSystemProperties != null) {
            try {
                // The class object is passed as the receiver, which invoke ignores when the method
                // is static.
                return (String) sSystemProperties_get.invoke(sSystemProperties, key, defaultValue);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    public static int getSystemProperty(int key, int defaultValue) {
        if (sSystemProperties_get != null && sSystemProperties != null) {
            try {
                // The key is turned into text with String.valueOf and used as the property name. A
                // value that is not a valid integer makes parseInt throw, and defaultValue is
                // returned.
                return Integer.parseInt((String) sSystemProperties_get.invoke(sSystemProperties,
                        String.valueOf(key), String.valueOf(defaultValue)));
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    public static boolean getSystemProperty(boolean key, boolean defaultValue) {
        if (sSystemProperties_get != null && sSystemProperties != null) {
            try {
                // parseBoolean returns true only for the text true in any case, so any other
                // stored value gives false rather than defaultValue.
                return Boolean.parseBoolean((String) sSystemProperties_get.invoke(sSystemProperties,
                        String.valueOf(key), String.valueOf(defaultValue)));
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }
}
