/*
 * Runs one media upload as a coroutine body and reports the result through a loading dialog, a
 * toast and a callback. requestCode picks the upload kind and records its type name in the shared
 * AtomicReference before the upload starts. Progress and completion callbacks, as well as the
 * final result handling, are posted through the processor's handler rather than run on the calling
 * thread.
 */
package net.evnotec.tools.forum.evnotec

import android.net.Uri

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope

import net.evnotec.tools.R
import net.evnotec.tools.showShortToast
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.network.bean.forum.ForumResponse

class UploadProcessorHandleResultClosure(
    private val processor: UploadProcessor,
    private val loadingDialog: LoadingDialog,
    private val requestCode: Int, private val type: AtomicReference<String?>,
    private val uri: Uri,
    private val callback: ((type: String, detail: String?) -> Unit)
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        // Prefixes an integer percentage when total is known, e.g. current 3 of total 8 gives
        // 300/8 = 37, so "[37%] text"; total 0 skips the division.
        val progressCallback: (String, Int, Int) -> Unit = { loadingText, current: Int, total: Int ->
            val text = if (total > 0) "[${current * 100 / total}%] $loadingText" else loadingText
            processor.handler.post { loadingDialog.setLoadingText(text) }
        }
        val onCompleteCallback: () -> Unit = {
            processor.handler.post { loadingDialog.dismissDialog() }
        }
        // A requestCode outside 1001–1004 returns at once, with no upload, no callback and no
        // dismissal of the dialog.
        val response: ForumResponse = when (requestCode) {
            1004 -> {
                type.set("avatar")
                processor.uploadImage(uri, "avatar")
            }
            1003 -> {
                type.set("topic")
                processor.uploadImage(uri)
            }
            1002 -> {
                type.set("video")
                processor.uploadVideo(uri, progressCallback, onCompleteCallback)
            }
            1001 -> {
                type.set("audio")
                processor.uploadAudio(uri, progressCallback, onCompleteCallback)
            }
            else -> return
        }
        // An empty or null detail counts as failure and shows the server's description; otherwise
        // detail is handed to callback with the type set above, which is non-null by then.
        processor.handler.post {
            loadingDialog.dismissDialog()
            val detail = response.detail as String?
            if (detail.isNullOrEmpty()) processor.context.showShortToast(response.description)
            else {
                processor.context.showShortToast(R.string.upload_success)
                callback(type.get()!!, detail)
            }
        }
    }
}
