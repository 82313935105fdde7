/*
 * Reports tracking events through a tracking library that is reached only by reflection, so it is
 * active only when those classes are present. init builds a module info object from EVENT_APP_ID
 * and the given app id and version, and hands it to the library's initByComponent. It then caches
 * the SingleEvent constructor and the static onSingleEvent method. upload builds a SingleEvent
 * from those cached members and passes it to onSingleEvent, while setTrackerEnable works
 * independently of init by looking up the config class on each call.
 */
package com.vivo.speechsdk.module.tracker;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.tracker.IDataTracker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @ClassName: VCodeTracker
 * @Description: VCode 数据采集
 */
public class VCodeTracker implements IDataTracker {
    private static final String TAG = "VCode";
    private static final int MODULE_TYPE = 1; // 模块类型
    private static final String CLASS_TRACKER_CONFIG = "com.vivo.vcode.TrackerConfig";
    private static final String CLASS_MODULE_INFO = "com.vivo.vcode.bean.ModuleInfo";
    private static final String CLASS_SINGLE_EVENT = "com.vivo.vcode.bean.SingleEvent";
    private static final String CLASS_TRACKER = "com.vivo.vcode.Tracker";
    public static final String EVENT_APP_ID = "S33";
    private static final String SPEECH_PACKAGE = "com.vivo.speechsdk";

    /**
     * These three are set together near the end of a successful init and are used by upload only
     * once hasInit is true.
     */
    private Method singleEventMethod;
    private Class singleEventClass;
    private Constructor singleEventConstructor;

    /**
     * Used by DataTrackerManager when this tracker is the delegate; it covers codes 5 to 14.
     */
    public static final SparseArray<String> EVENT_IDS = new SparseArray<>();

    static {
        EVENT_IDS.put(5, "S33|10034");
        EVENT_IDS.put(6, "S33|10035");
        EVENT_IDS.put(8, "S33|10036");
        EVENT_IDS.put(7, "S33|10037");
        EVENT_IDS.put(9, "S33|10038");

        EVENT_IDS.put(10, "S33|10039");
        EVENT_IDS.put(13, "S33|10040");
        EVENT_IDS.put(14, "S33|10041");

        EVENT_IDS.put(11, "S33|10032");
        EVENT_IDS.put(12, "S33|10033");
    }

    /**
     * Static, while the cached reflection members are per instance. It is set only after every
     * lookup and the library init call have succeeded, so a failure part way leaves it false and
     * the next init repeats the whole sequence.
     */
    private static AtomicBoolean hasInit = new AtomicBoolean(false);

    public static class InstanceHolder {
        private static final VCodeTracker instance = new VCodeTracker();

        private InstanceHolder() {
        }

        public static VCodeTracker getInstance() {
            return instance;
        }
    }

    public static VCodeTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void upload(String eventId, Map<String, String> params) {
        if (hasInit.get()) {
            try {
                Object[] args = new Object[1];
                // The boxed 0 is widened by reflection to the constructor's long parameter.
                args[0] = singleEventConstructor.newInstance(EVENT_APP_ID, eventId, System.currentTimeMillis(), 0, params);
                // The one-element array is passed directly as invoke's argument array, so it
                // supplies the single SingleEvent parameter of the static onSingleEvent.
                singleEventMethod.invoke(null, args);
                LogUtil.i(TAG, "eventId: " + eventId + " params=" + (params == null ? null : params.toString()));
            } catch (Exception e) {
                LogUtil.e(TAG, "VCode error ", e);
            }
        } else {
            LogUtil.w(TAG, "VCode not init !!! ");
        }
    }

    @Override
    public void upload(int eventId, Map<String, String> params) {
    }

    private void configureIdentifier() {
        try {
            Class trackerConfigClass = Class.forName(CLASS_TRACKER_CONFIG);
            Method setIdentifierMethod = trackerConfigClass.getMethod("setIdentifier",String.class,int.class);
            setIdentifierMethod.invoke(null, EVENT_APP_ID,3);
        } catch (Throwable e) {
            String error = e.getMessage();
            if (TextUtils.isEmpty(error)) {
                error = e.toString();
            }
            LogUtil.d(TAG, error);
        }
    }

    @Override
    public boolean init(Context context, String appId, String version) {
        // A null context fails at once without touching hasInit, so a later call with a context
        // can still initialize.
        if (context == null) {
            return false;
        }

        Application application = null;
        // The initByComponent overload is picked by exact parameter types: Application when the
        // context is one, Context otherwise.
        if (context instanceof Application) {
            application = (Application) context;
        }

        if (!hasInit.get()) {
            try {
                LogUtil.i(TAG, "VCodeTracker init");
                Class trackerConfigClass = Class.forName(CLASS_TRACKER_CONFIG);
                Class moduleInfoClass = Class.forName(CLASS_MODULE_INFO);
                Class trackerClass = Class.forName(CLASS_TRACKER);

                Constructor moduleInfoConstructor = moduleInfoClass.getConstructor(String.class, String.class, String.class, String.class, int.class);
                // The module info arguments are EVENT_APP_ID, the caller's app id and version,
                // this SDK's package name and MODULE_TYPE, in that order.
                Object moduleInfo = moduleInfoConstructor.newInstance(EVENT_APP_ID, appId, version, SPEECH_PACKAGE, MODULE_TYPE);

                if (application != null) {
                    Method initMethod = trackerConfigClass.getMethod("initByComponent", Application.class, boolean.class, moduleInfoClass);
                    initMethod.invoke(null, application, false, moduleInfo);
                } else {
                    Method initMethod = trackerConfigClass.getMethod("initByComponent", Context.class, boolean.class, moduleInfoClass);
                    initMethod.invoke(null, context, false, moduleInfo);
                }

                singleEventClass = Class.forName(CLASS_SINGLE_EVENT);
                singleEventConstructor = singleEventClass.getConstructor(
                        String.class, String.class, long.class, long.class, Map.class);
                singleEventMethod = trackerClass.getMethod("onSingleEvent", singleEventClass);

                hasInit.set(true);
            } catch (ClassNotFoundException e) {
                LogUtil.w(TAG, "VCode Class not found");
            } catch (Exception e) {
                String error = e.getMessage();
                if (TextUtils.isEmpty(error)) {
                    error = e.toString();
                }
                LogUtil.d(TAG, error);
            }
        }
        return hasInit.get();
    }

    @Override
    public void setTrackerEnable(boolean enable) {
        // Does not require init: the config class and method are looked up on every call, so
        // enabling only fails when that class or method is absent.
        try {
            Class trackerConfigClass = Class.forName(CLASS_TRACKER_CONFIG);
            Method setTrackerEnable = trackerConfigClass.getMethod("setTrackerEnable", boolean.class);
            setTrackerEnable.invoke(null, enable);
        } catch (ClassNotFoundException e) {
            LogUtil.w(TAG, "VCode Class TrackerConfig not found");
        } catch (Exception e) {
            LogUtil.d(TAG, e.getMessage());
        }
    }
}
