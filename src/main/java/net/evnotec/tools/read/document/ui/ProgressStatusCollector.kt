/*
 * Passes download progress to the loading dialog as a suspend (Int) -> Unit callback, switching to
 * the main thread before setting the dialog's progress text.
 */
package net.evnotec.tools.read.document.ui

import app.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import resources.R

/**
 * 在主线程向用户反馈下载进度。
 */
internal class ProgressStatusCollector(
    private val activity: DocumentParseListActivity,
    private val dialog: LoadingDialog,
) : suspend (Int) -> Unit {

    override suspend fun invoke(progress: Int) {
        withContext(Dispatchers.Main) {
            dialog.setText(activity.getString(R.string.doc_parse_dialog_download_progress, progress))
        }
    }
}
