/*
 * Helpers for Android Bundles. One prints a bundle for logs with sensitive keys masked; the other
 * merges two bundles without overwriting existing entries.
 */
package com.vivo.speechsdk.common.utils;

import android.os.Bundle;

public class BundleUtils {

    private static final String[] PRIVATE_KEY = {
            "key_vaid",
            "key_imei",
            "key_did",
            "key_appkey",
            "key_user_id",
            "key_nlu_info",
            "key_token",
            "key_openid",
    };

    public static String toString(Bundle bundle){
        return toString(bundle,PRIVATE_KEY);
    }

    public static String toString(Bundle bundle, String[] privateKeys){
        if (bundle == null || privateKeys==null || privateKeys.length==0) {
            return _ToString(bundle);
        }

        // Masking works on a shallow copy, so the caller's bundle keeps its real values. Each
        // listed key that is present is replaced by a string mask, whatever its original type.
        bundle = new Bundle(bundle);
        for (String key : privateKeys){
            if (bundle.containsKey(key)){
                bundle.putString(key, "******");
            }
        }

        return _ToString(bundle);
    }


    private static String _ToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        return  bundle.toString();
    }


    public static Bundle merge(Bundle dest,Bundle src){
        if (src == null || src.isEmpty()){
            return dest;
        }

        if (dest == null){
            return new Bundle(src);
        }

        if (dest.isEmpty()){
            dest.putAll(src);
            return dest;
        }

        // Keys already in dest are removed from a clone of src, so putAll cannot overwrite them.
        // For example, dest {a:1} and src {a:2, b:3} give dest {a:1, b:3}.
        Bundle tmp = (Bundle) src.clone();

        for (String key : src.keySet()){
            if (dest.containsKey(key)){
                tmp.remove(key);
            }
        }

        dest.putAll(tmp);

        return dest;
    }

}
