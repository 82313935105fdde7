/*
 * Custom track ids join a fixed prefix with the current millisecond time, the prefix test
 * recognizes them, and titles prefer explicit text over the string resource.
 */
package app.listening.bgm

import android.content.Context

/**
 * 生成自定义 BGM ID。
 */
fun createCustomTrackId(): String = "custom_${System.currentTimeMillis()}"

/**
 * 是否为用户自定义轨道。
 */
fun isCustomTrackId(trackId: String): Boolean = trackId.startsWith("custom_")

/**
 * 获取当前轨道展示名称。
 */
fun ListeningBookBgmTrack.resolveTitle(context: Context): String {
    val custom = title
    if (custom != null) return custom
    return titleRes?.let { context.getString(it) } ?: ""
}
