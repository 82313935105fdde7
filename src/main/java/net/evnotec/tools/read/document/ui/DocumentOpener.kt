/*
 * Opens a parsed document by id: it fetches the record on the IO dispatcher, picks which parse
 * result to use, prepares the book while showing download progress in the loading dialog, then
 * either starts the reading screen and finishes the list activity or shows a toast. Each return
 * path dismisses the dialog before it navigates or shows a toast.
 */
package net.evnotec.tools.read.document.ui

import app.dialog.LoadingDialog
import app.document3.ParseError
import app.util2.ToastUtils
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.evnotec.tools.read.document.model.ParseResultType
import net.evnotec.tools.read.document.model.STATE_COMPLETE
import net.evnotec.tools.read.ui.read.BookReadingActivity
import resources.R

/**
 * 封装文档加载流程：拉取详情、准备文件并启动阅读页面。
 */
internal class DocumentOpener(
    private val activity: DocumentParseListActivity,
    private val documentId: Int,
    private val dialog: LoadingDialog,
) {

    /**
     * The dialog and toast calls outside withContext run on the caller's dispatcher, so this is
     * expected to be launched from a main-thread coroutine.
     */
    suspend operator fun invoke() {
        try {
            val response = withContext(Dispatchers.IO) { activity.docApi.getDocument(documentId) }
            // A non-zero code or null data counts as failure; the server message is shown, or the
            // generic failure string if it is null.
            if (response.code != 0 || response.data == null) {
                dialog.dismiss()
                ToastUtils.show(activity, response.msg ?: activity.getString(R.string.doc_parse_status_failed))
                return
            }
            val record = response.data!!
            // The AI result wins when both are usable: with apiState and nativeState both complete
            // and both URLs set, AI is chosen; native is used only when the AI state is incomplete
            // or its URL is blank.
            val type = when {
                record.apiState == STATE_COMPLETE && !record.apiResultUrl.isNullOrBlank() -> ParseResultType.AI
                record.nativeState == STATE_COMPLETE && !record.nativeResultUrl.isNullOrBlank() -> ParseResultType.NATIVE
                else -> null
            }
            if (type == null) {
                dialog.dismiss()
                ToastUtils.show(activity, activity.getString(R.string.doc_parse_no_result))
                return
            }
            // Exceptions from preparation become a BOOK_SAVE_FAILED result, so they reach the same
            // toast mapping instead of the outer catch.
            val result = try {
                withContext(Dispatchers.IO) {
                    activity.callPrepareDocument(record, type) { progress ->
                        withContext(Dispatchers.Main) {
                            // This callback runs inside the IO block, so it switches to Main
                            // before touching the dialog.
                            dialog.setText(activity.getString(R.string.doc_parse_dialog_download_progress, progress))
                        }
                    }
                }
            } catch (exception: Exception) {
                Log.e("DocumentParseList", "openDocumentById error: ${exception.message}", exception)
                LoadResult.Failure(ParseError.BOOK_SAVE_FAILED)
            }

            dialog.dismiss()
            when (result) {
                is LoadResult.Success -> {
                    // 跳转到阅读页面
                    activity.startActivity(BookReadingActivity.createIntent(activity, result.book.bookUrl))
                    // 关闭当前界面
                    activity.finish()
                }

                is LoadResult.Failure -> {
                    // There is no else branch, so a new ParseError value needs a message mapping
                    // here.
                    val messageRes = when (result.error) {
                        ParseError.RESULT_URL_MISSING -> R.string.doc_parse_status_failed
                        ParseError.DOWNLOAD_FAILED -> R.string.doc_parse_dialog_download_failed
                        ParseError.UNZIP_FAILED -> R.string.doc_parse_dialog_zip_invalid
                        ParseError.CONTENT_EMPTY -> R.string.doc_parse_dialog_chapter_failed
                        ParseError.BOOK_SAVE_FAILED -> R.string.doc_parse_failed
                    }
                    ToastUtils.show(activity, activity.getString(messageRes))
                }
            }
        } catch (exception: Exception) {
            // Catches failures of the fetch and anything else not handled above, including
            // coroutine cancellation.
            dialog.dismiss()
            Log.e("DocumentParseList", "openDocumentById failed: ${exception.message}", exception)
            ToastUtils.show(activity, activity.getString(R.string.doc_parse_failed))
        }
    }
}
