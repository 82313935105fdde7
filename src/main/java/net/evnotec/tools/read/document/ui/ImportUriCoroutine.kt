/*
 * Suspends on the activity's callImportFromUri for the held Uri until it returns.
 */
package net.evnotec.tools.read.document.ui

import android.net.Uri

/**
 * 以 Uri 导入本地文件的协程。
 */
internal class ImportUriCoroutine(
    private val activity: DocumentParseListActivity,
    private val uri: Uri
) {
    suspend operator fun invoke() {
        activity.callImportFromUri(uri)
    }
}
