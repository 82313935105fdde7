/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (outside code with no registry): keeps the page
 * collection mode it is given and reports nothing.
 */
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public static volatile PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    /** An event with its value: reported nowhere. */
    public static void onEvent(android.content.Context context, String eventId, String value) {
    }
}
