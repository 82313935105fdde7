package app.log;

import utils.AppLog;
import utils.ToastUtils;

import java.util.ArrayList;

import kotlin.ExceptionsKt;
import kotlin.collections.CollectionsKt;

import splitties.init.AppCtxKt;

import unnamed.AppConfig;

public final class AppLogger {
    public static final AppLogger instance = new AppLogger();
    public static final int logLimit = 8;
    public static final ArrayList logs = new ArrayList();

    public final synchronized void log(String tag,Throwable e,boolean toast) {
        if (tag==null) {
            return;
        }
        if (toast) ToastUtils.toast(AppCtxKt.getAppCtx(), tag, 0, 2, null);
        ArrayList list = logs;
        // keep the in-memory list bounded
        if (list.size() > 100) {
            CollectionsKt.removeLastOrNull(list);
        }
        if (e==null) {
            AppLog.log("AppLog", tag);
        } else {
            AppLog.log("AppLog", (tag + "\n") + ExceptionsKt.stackTraceToString(e));
        }
    }


    public final void logIfRecording(String str,Throwable th) {
        if (AppConfig.INSTANCE.getRecordLog()) {
            log(str,th,false);
        }
    }
}
