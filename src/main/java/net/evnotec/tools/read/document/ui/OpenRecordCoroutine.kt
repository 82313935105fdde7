/*
 * Opens a saved parse record by preparing the document while a ProgressStatusCollector reports
 * into the loading dialog. It then starts the reading screen for the resulting book, or shows a
 * toast chosen by the failure kind. The dialog is dismissed before either outcome is handled.
 */
package net.evnotec.tools.read.document.ui

import app.dialog.LoadingDialog
import app.document3.ParseError
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.evnotec.tools.read.document.model.DocParseRecord
import net.evnotec.tools.read.document.model.ParseResultType
import net.evnotec.tools.read.ui.read.BookReadingActivity
import resources.ResourceIds3
import app.util2.ToastUtils

/**
 * 打开历史记录协程入口。
 */
internal class OpenRecordCoroutine(
    private val dialog: LoadingDialog,
    private val activity: DocumentParseListActivity,
    private val record: DocParseRecord,
    private val type: ParseResultType
) {
    suspend operator fun invoke() {
        val loadResult = try {
            // Preparation runs on Dispatchers.IO so it does not block the caller's thread, and the
            // code below resumes on the original context.
            withContext(Dispatchers.IO) { activity.callPrepareDocument(record, type, ProgressStatusCollector(activity, dialog)) }
        } catch (exception: Exception) {
            Log.e("DocumentParseList", "openRecord error: ${exception.message}", exception)
            // Any exception becomes a BOOK_SAVE_FAILED failure, so the when below only ever sees a
            // Success or a Failure.
            LoadResult.Failure(ParseError.BOOK_SAVE_FAILED)
        } finally {
            dialog.dismiss()
        }
        when (loadResult) {
            is LoadResult.Success -> {
                val intent = BookReadingActivity.createIntent(activity, loadResult.book.bookUrl)
                activity.startActivity(intent)
            }
            is LoadResult.Failure -> {
                // This when is used as a value, so it must gain a branch if ParseError gets
                // another value.
                val messageRes = when (loadResult.error) {
                    ParseError.RESULT_URL_MISSING -> ResourceIds3.resultUrlMissingTip
                    ParseError.DOWNLOAD_FAILED -> ResourceIds3.downloadFailedTip
                    ParseError.UNZIP_FAILED -> ResourceIds3.unzipFailedTip
                    ParseError.CONTENT_EMPTY -> ResourceIds3.contentEmptyTip
                    ParseError.BOOK_SAVE_FAILED -> ResourceIds3.bookSaveFailedTip
                }
                ToastUtils.showToast(activity, activity.getString(messageRes))
            }
        }
    }
}
