/*
 * Defines the integer event types 0 to 8 that interceptors switch on in handleEvent, plus describe
 * for readable log text.
 */
package com.vivo.speechsdk.interceptor;

/**
 * 攔截器鏈 handleEvent 的事件 type。
 */
public final class EventNames {
    /** 回傳事件名稱與當前線程資訊，用於日誌 */
    public static String describe(int type) {
        // Example: EVENT_DATA on a thread named Cache_Thread with id 12 yields "event-data tid:12
        // t:Cache_Thread".
        String name;
        switch (type) {
            case EventNames.EVENT_PREPARE: name = "event-prepare"; break;
            case EventNames.EVENT_START:   name = "event-start"; break;
            case EventNames.EVENT_STOP:    name = "event-stop"; break;
            case EventNames.EVENT_CANCEL:  name = "event-cancel"; break;
            case EventNames.EVENT_DATA:    name = "event-data"; break;
            case EventNames.EVENT_RELEASE: name = "event-release"; break;
            case EventNames.EVENT_VOICE:   name = "event-voice"; break;
            case EventNames.EVENT_RESULT:  name = "event-result"; break;
            case EventNames.EVENT_DONE:    name = "event-done"; break;
            // Values outside 0 to 8 are labelled "unknow event".
            default:                       name = "unknow event"; break;
        }
        return name + " tid:" + Thread.currentThread().getId()
                + " t:" + Thread.currentThread().getName();
    }

    /** 準備；各攔截器在此初始化。 */
    public static final int EVENT_PREPARE          = 0;
    /** 開始。 */
    public static final int EVENT_START            = 1;
    /** 停止。 */
    public static final int EVENT_STOP             = 2;
    /** 取消。 */
    public static final int EVENT_CANCEL           = 3;
    /** 一幀音頻資料。 */
    public static final int EVENT_DATA             = 4;
    /** 釋放資源。 */
    public static final int EVENT_RELEASE          = 5;
    /** 偵測到語音；AsrInterceptor 在此排程逾時。 */
    public static final int EVENT_VOICE            = 6;
    /** 辨識結果。 */
    public static final int EVENT_RESULT           = 7;
    /** 結束。 */
    public static final int EVENT_DONE             = 8;
}
