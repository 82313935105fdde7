/*
 * Routes the speech SDK's tracking events to one of three reflection-based trackers chosen during
 * init, and maps integer event codes to the string ids that tracker expects. init tries
 * EventTransferTracker and VCodeTracker in an order set by a SpeechContext flag. It falls back to
 * VivoDataReportTracker only if both fail, and whichever succeeds is stored as the delegate.
 * Integer uploads are resolved through the matching EVENT_IDS table and then passed to the string
 * upload, which forwards only when a delegate exists and the id is non-empty.
 */
package com.vivo.speechsdk.module.tracker;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.speechsdk.base.SpeechContext;
import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.tracker.IDataTracker;

import java.util.Map;

/**
 * @ClassName: DataTrackerManager
 */
public class DataTrackerManager implements IDataTracker {
    private static final String TAG = "DataTracker";
    public static final int TYPE_VCODE = 0;
    public static final int TYPE_XINYUN = 1;
    /**
     * Static and shared by every caller; only initXinyunTracker changes it, to TYPE_XINYUN, and
     * nothing in this class resets it, so from then on integer codes use the VivoDataReportTracker
     * table.
     */
    public static int currentType = TYPE_VCODE;
    /**
     * Null until an init call succeeds; every upload and setTrackerEnable call is silently dropped
     * while it is null.
     */
    private IDataTracker delegate;

    public static class InstanceHolder {
        private static final DataTrackerManager instance = new DataTrackerManager();

        private InstanceHolder() {
        }

        public static DataTrackerManager getInstance() {
            return instance;
        }
    }

    public static DataTrackerManager getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void upload(String eventId, Map<String, String> params) {
        if (delegate != null && !TextUtils.isEmpty(eventId)) {
            delegate.upload(eventId, params);
        }
    }

    private String resolveEventId(int eventId) {
        // Under TYPE_VCODE the table follows the delegate type: a VCodeTracker delegate uses its
        // own table, and anything else, including a null delegate, uses EventTransferTracker's.
        // For example, code 10 has an id for VCodeTracker but none for EventTransferTracker.
        if (currentType == TYPE_VCODE) {
            if (delegate instanceof VCodeTracker) {
                return VCodeTracker.EVENT_IDS.get(eventId);
            } else {
                return EventTransferTracker.EVENT_IDS.get(eventId);
            }
        } else {
            return VivoDataReportTracker.EVENT_IDS.get(eventId);
        }
    }

    @Override
    public void upload(int eventId, Map<String, String> params) {
        // SparseArray.get yields null for an unmapped code, and the string overload then drops the
        // event because TextUtils.isEmpty(null) is true.
        String resolvedEventId = resolveEventId(eventId);
        upload(resolvedEventId, params);
    }

    private boolean initIpcTracker(Context context, String appId, String version) {
        try {
            if (EventTransferTracker.getInstance().init(context, appId, version)) {
                LogUtil.i(TAG, "ipc tracker proxy init success");
                delegate = EventTransferTracker.getInstance();
                return true;
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "Ipc VCode error ", e);
        }
        return false;
    }

    private boolean initVCodeTracker(Context context, String appId, String version) {
        try {
            if (VCodeTracker.getInstance().init(context, appId, version)) {
                LogUtil.i(TAG, "VCode init success");
                delegate = VCodeTracker.getInstance();
                return true;
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "VCode error ", e);
        }
        return false;
    }

    private boolean initXinyunTracker(Context context, String appId, String version) {
        try {
            if (VivoDataReportTracker.getInstance().init(context, appId, version)) {
                LogUtil.i(TAG, "xinyun tracker sdk init success");
                delegate = VivoDataReportTracker.getInstance();
                currentType = TYPE_XINYUN;
                return true;
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "Tracker error ", e);
        }
        return false;
    }

    @Override
    public synchronized boolean init(Context context, String appId, String version) {
        SpeechContext speechContext = ModuleManager.getInstance().getSpeechContext();
        boolean result;
        // A non-zero key_track_channel_priority puts EventTransferTracker first; zero, a missing
        // key or no SpeechContext puts VCodeTracker first. Either way the other one is the second
        // try.
        if (speechContext != null && speechContext.getInt("key_track_channel_priority", 0) != 0) {
            result = initIpcTracker(context, appId, version);
            if (!result) {
                result = initVCodeTracker(context, appId, version);
            }
        } else {
            result = initVCodeTracker(context, appId, version);
            if (!result) {
                result = initIpcTracker(context, appId, version);
            }
        }
        if (result) {
            return true;
        }
        // Reached only after both other trackers fail; this is the one init helper that also
        // switches currentType.
        return initXinyunTracker(context, appId, version);
    }

    @Override
    public void setTrackerEnable(boolean isEnable) {
        if (delegate != null) {
            delegate.setTrackerEnable(isEnable);
        }
    }
}
