/*
 * Maps the two known forum ids, evnotec and zd, to display names read from string resources, and
 * returns an empty string for any other id.
 */
package app.bbs.di

import android.content.Context
import resources.ResourceIds3

/**
 * Minimal forum metadata helper.
 *
 * - [getForumName] 根据 forumId 返回论坛名称。
 */
object ForumNames {
    const val maxLength: Int = 8
    @JvmField
    var lastText: String = ""

    fun getForumName(context: Context, forumId: String): String {
        return when (forumId) {
            "evnotec" -> context.getString(ResourceIds3.resId2132017558)
            "zd" -> context.getString(ResourceIds3.resId2132017559)
            else -> ""
        }
    }
}
