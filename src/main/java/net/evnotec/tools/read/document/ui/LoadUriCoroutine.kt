/*
 * Suspends on the activity's callComputeMd5 for the held Uri and returns its result unchanged,
 * possibly null.
 */
package net.evnotec.tools.read.document.ui

import android.net.Uri

/**
 * 在后台处理所选 Uri 并返回结果的协程。
 */
internal class LoadUriCoroutine(
    private val activity: DocumentParseListActivity,
    private val uri: Uri
) {
    suspend operator fun invoke(): Any? {
        return activity.callComputeMd5(uri)
    }
}
