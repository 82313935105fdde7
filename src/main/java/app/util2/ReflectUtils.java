/*
 * Looks up and invokes methods reflectively, turning every failure into a null Method or a
 * caller-supplied default.
 */
package app.util2;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public abstract class ReflectUtils {
    public static final String TAG = "g";

    public static Method findMethod(Class cls,String name,Class... parameterTypes) {
        if (cls == null || TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            // Only methods declared on cls itself are found, not inherited ones.
            return cls.getDeclaredMethod(name, parameterTypes);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object invokeMethod(Object receiver,Object defaultValue,Method m,Object... args) {
        if (m == null) {
            return defaultValue;
        }
        try {
            return m.invoke(receiver, args);
        } catch (Exception e) {
            // Only the exception's class name is logged.
            Log.e(TAG, "Exception in invoke: " + e.getClass().getSimpleName());
            return defaultValue;
        }
    }
}
