/*
 * Sends tracking events through a proxy class that is looked up by name at runtime, so this
 * tracker works only when that class is on the classpath. init resolves the proxy's static
 * singleEvent method once and records success in a static flag. upload then invokes that method
 * with the fixed EVENT_APP_ID, the caller's event id, the current time and the params.
 */
package com.vivo.speechsdk.module.tracker;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.tracker.IDataTracker;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * @ClassName: EventTransferTracker
 * @Description: VCode 数据采集，适用于无需网络/没网的场景
 */
public class EventTransferTracker implements IDataTracker {
    private static final String TAG = "NoNetTracker";

    private static Method singleEventMethod;
    public static final String EVENT_APP_ID = "F695";
    private static Class<?> transferClass;
    /**
     * Volatile and static so the singleton's init result is visible to threads that call upload;
     * once true it stays true and init no longer retries the lookup.
     */
    private static volatile boolean initialized = false;

    /**
     * Read by DataTrackerManager to turn integer codes into event ids; only codes 5 to 9 are
     * present.
     */
    public static final SparseArray<String> EVENT_IDS = new SparseArray<>();

    static {
        EVENT_IDS.put(5, EVENT_APP_ID + "|10001");
        EVENT_IDS.put(6, EVENT_APP_ID + "|10002");
        EVENT_IDS.put(8, EVENT_APP_ID + "|10003");
        EVENT_IDS.put(7, EVENT_APP_ID + "|10004");
        EVENT_IDS.put(9, EVENT_APP_ID + "|10005");
    }

    private static final String EVENT_TRANSFER_CLASS = "com.vivo.vcode.transbaseproxy.EventTransferProxy";

    public static class InstanceHolder {
        private static final EventTransferTracker instance = new EventTransferTracker();

        private InstanceHolder() {
        }

        public static EventTransferTracker getInstance() {
            return instance;
        }
    }

    public static EventTransferTracker getInstance() {
        return EventTransferTracker.InstanceHolder.getInstance();
    }

    @Override
    public void upload(String eventId, Map<String, String> params) {
        if (initialized) {
            try {
                // The receiver is null because singleEvent is looked up as a static method;
                // reflection widens the boxed 0 to the declared long parameter.
                singleEventMethod.invoke(null, EVENT_APP_ID, eventId, System.currentTimeMillis(), 0, params);
                LogUtil.i(TAG, "eventId: " + eventId + " params=" + (params == null ? null : params.toString()));
            } catch (Exception e) {
                LogUtil.e(TAG, "VCode error ", e);
            }
        }
    }

    @Override
    public void upload(int eventId, Map<String, String> params) {
    }

    @Override
    public boolean init(Context context, String appId, String version) {
        if (!initialized) {
            try {
                transferClass = Class.forName(EVENT_TRANSFER_CLASS);
                singleEventMethod = transferClass.getMethod("singleEvent", String.class, String.class, long.class, long.class, Map.class);
                initialized = true;
            } catch (ClassNotFoundException e) {
                LogUtil.w(TAG, "EventTransferProxy not found");
            } catch (NoSuchMethodException e) {
                LogUtil.w(TAG, "singleEvent method not found");
            }
        }
        return initialized;
    }

    @Override
    public void setTrackerEnable(boolean enable) {
    }
}
