/*
 * Registers the tracking module, which is not lazily loaded, and sets up DataTrackerManager from
 * the SpeechContext during module init.
 */
package com.vivo.speechsdk.module.tracker;

import android.os.Bundle;
import android.os.Looper;

import com.vivo.speechsdk.base.ModuleFactory;
import com.vivo.speechsdk.base.ServiceFactory;
import com.vivo.speechsdk.base.SpeechContext;
import com.vivo.speechsdk.common.module.AbsModule;
import com.vivo.speechsdk.common.module.ModuleAnno;
import com.vivo.speechsdk.module.api.tracker.IDataTracker;

/**
 * @ClassName: TrackerModule
 * @Description: 语音数据埋点模块
 */
@ModuleAnno(lazyLoad = false)
public class TrackerModule extends AbsModule {

    private final ServiceFactory<IDataTracker> trackerFactory =
            new ServiceFactory<IDataTracker>() {
                @Override
                public IDataTracker create(Bundle bundle, Looper looper) {
                    // Bundle and looper are ignored; every caller gets the same DataTrackerManager
                    // singleton.
                    return DataTrackerManager.getInstance();
                }
            };

    @Override
    public <T extends ModuleFactory> T getFactory() {
        return (T) trackerFactory;
    }

    @Override
    public int init(SpeechContext speechContext) {
        // Tracking is disabled unless key_net_enable is set; the flag is forwarded only if
        // DataTrackerManager already holds a delegate.
        boolean netEnable = speechContext.getBoolean("key_net_enable", false);
        DataTrackerManager.getInstance().setTrackerEnable(netEnable);
        // The SDK version code string is passed in the appId position, and both strings default to
        // empty.
        DataTrackerManager.getInstance().init(speechContext.getContext(),
                speechContext.getString("key_sdk_version_code", ""),
                speechContext.getString("key_sdk_version", ""));
        return super.init(speechContext);
    }
}
