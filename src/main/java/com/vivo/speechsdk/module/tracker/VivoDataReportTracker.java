/*
 * Reports tracking events through an analytics library reached by reflection; DataTrackerManager
 * uses it only as the last fallback. init obtains the library's singleton, initializes it with the
 * fixed REPORT_APP_ID and the given version, and caches the SingleEvent constructor and the
 * onSingleDelayEventBySDK method. upload builds an event from these and sends it on that
 * singleton.
 */
package com.vivo.speechsdk.module.tracker;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.tracker.IDataTracker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @ClassName: VivoDataReportTracker
 * @Description: VivoDataReport 数据采集
 */
public class VivoDataReportTracker implements IDataTracker {
    private static final String TAG = "SDKTracker";
    private Method singleEvent;
    private static final String REPORT_APP_ID = "177";
    private Class singleEventClass;
    private Constructor singleEventConstructor;
    /**
     * The analytics singleton returned by getInstance during init; upload invokes the cached
     * method on it.
     */
    private Object instance;
    private static final String CLASS_VIVO_DATA_REPORT = "com.vivo.analytics.VivoDataReport";
    private static final String CLASS_SINGLE_EVENT = "com.vivo.analytics.single.SingleEvent";

    /**
     * Only codes 5 to 8 are mapped, so once DataTrackerManager switches to this table other codes
     * resolve to null and are dropped.
     */
    public static final SparseArray<String> EVENT_IDS = new SparseArray<>();

    static {
        EVENT_IDS.put(5, "S33|10034");
        EVENT_IDS.put(6, "S33|10035");
        EVENT_IDS.put(8, "S33|10036");
        EVENT_IDS.put(7, "S33|10037");
    }

    /**
     * Static flag set only after every reflective step in init succeeds, so a partial failure
     * leaves it false and the next init starts over.
     */
    private static AtomicBoolean inited = new AtomicBoolean(false);

    public static class InstanceHolder {
        private static final VivoDataReportTracker instance = new VivoDataReportTracker();

        private InstanceHolder() {
        }

        public static VivoDataReportTracker getInstance() {
            return instance;
        }
    }

    public static VivoDataReportTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public boolean init(Context context, String appId, String version) {
        if(!inited.get()) {
            try {
                LogUtil.i(TAG, "SDKTracker init");
                Class vivoDataReportClass = Class.forName(CLASS_VIVO_DATA_REPORT);
                Class singleEventClass = Class.forName(CLASS_SINGLE_EVENT);
                Method getInstanceMethod = vivoDataReportClass.getMethod("getInstance");
                instance = getInstanceMethod.invoke(null);
                Method initMethod = vivoDataReportClass.getMethod("initBySDK", Context.class, String.class, String.class);
                // The appId argument is not used here; the library is initialized with
                // REPORT_APP_ID.
                initMethod.invoke(instance, context, REPORT_APP_ID, version);
                this.singleEventClass = Class.forName(CLASS_SINGLE_EVENT);
                // The SingleEvent constructor takes the event id, a time string, a further string
                // and the params map; upload fills them in that order.
                singleEventConstructor = this.singleEventClass.getConstructor(String.class, String.class, String.class, Map.class);
                singleEvent = vivoDataReportClass.getMethod("onSingleDelayEventBySDK", String.class, singleEventClass);
                inited.set(true);
            } catch (ClassNotFoundException e) {
                LogUtil.w(TAG, "xinyun sdk Class not found");
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
        return inited.get();
    }

    @Override
    public void setTrackerEnable(boolean enable) {
    }

    @Override
    public void upload(String eventId, Map<String, String> params) {
        if (inited.get()) {
            try {
                // The timestamp is sent as a decimal string of the current epoch milliseconds, and
                // the third argument is always "0".
                Object event = singleEventConstructor.newInstance(eventId, String.valueOf(System.currentTimeMillis()), "0", params);
                singleEvent.invoke(instance, REPORT_APP_ID, event);
                LogUtil.d(TAG, "eventId: " + eventId + " params=" + (params == null ? null : params.toString()));
            } catch (Exception e) {
                LogUtil.e(TAG, "Tracker error ", e);
            }
        }else{
            LogUtil.w(TAG,"Tracker not init !!! ");
        }
    }

    @Override
    public void upload(int eventId, Map<String, String> params) {
    }
}
