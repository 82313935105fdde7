/*
 * Turns a configuration lambda into a system document picker intent, and turns the picker's reply
 * into a FileResult. createIntent applies the lambda to a fresh HandleFileParam, so a null lambda
 * leaves mode 0 and no title. A file pick accepts any MIME type but only openable documents.
 */
package net.evnotec.tools.read.ui.file

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

/**
 * Picks a file or a folder through the system picker. The caller fills a [HandleFileParam]:
 * mode 4 chooses a folder (a document tree), any other mode a file to open.
 */
class HandleFileContract : ActivityResultContract<(HandleFileContract.HandleFileParam.() -> Unit)?, HandleFileContract.FileResult>() {

    class HandleFileParam {
        var mode: Int = 0
        var title: String? = null
    }

    class FileResult(val uri: Uri?)

    override fun createIntent(context: Context, input: (HandleFileParam.() -> Unit)?): Intent {
        val param = HandleFileParam().apply { input?.invoke(this) }
        val intent = if (param.mode == 4) Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        else Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
        /**
         * EXTRA_TITLE is added only when the lambda set a title.
         */
        param.title?.let { intent.putExtra(Intent.EXTRA_TITLE, it) }
        return intent
    }

    /**
     * The Uri is kept only on RESULT_OK. A cancelled pick, or a reply without data, gives a
     * FileResult whose uri is null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): FileResult =
        FileResult(if (resultCode == Activity.RESULT_OK) intent?.data else null)
}
