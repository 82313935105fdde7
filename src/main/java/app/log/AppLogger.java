/*
 * Keeps a shared newest-first list of log messages, logs each one to AppLog as an error with any
 * stack trace, and can show it as a toast; logIfRecording does this only when recordLog is on,
 * with no toast.
 */
package app.log;

import utils.AppLog;
import app.util2.ToastUtils;

import java.util.ArrayList;

import kotlin.ExceptionsKt;
import kotlin.collections.CollectionsKt;

import splitties.init.AppCtxKt;

import unnamed.AppConfig;

public final class AppLogger {
    public static final AppLogger instance = new AppLogger();
    public static final int logLimit = 8;
    public static final ArrayList logs = new ArrayList();

    /**
     * Synchronized so concurrent callers don't corrupt the shared list; a null message is ignored.
     */
    public final synchronized void log(String message,Throwable e,boolean toast) {
        if (message==null) {
            return;
        }
        if (toast) ToastUtils.INSTANCE.show(AppCtxKt.getAppCtx(), message);
        ArrayList list = logs;
        // keep the in-memory list bounded
        if (list.size() > 100) {
            // At 101 entries the oldest is dropped before inserting, so the list stays at most
            // 101.
            CollectionsKt.removeLastOrNull(list);
        }
        list.add(0, message);
        if (e==null) {
            AppLog.INSTANCE.e("AppLog", message);
        } else {
            AppLog.INSTANCE.e("AppLog", (message + "\n") + ExceptionsKt.stackTraceToString(e));
        }
    }


    public final void logIfRecording(String message,Throwable e) {
        if (AppConfig.INSTANCE.getRecordLog()) {
            log(message,e,false);
        }
    }
}
