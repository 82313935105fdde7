/*
 * Callback for a file that is ready: it dismisses the loading dialog, then hands the file to the
 * activity to share.
 */
package net.evnotec.tools.read.ui.read

import app.dialog.LoadingDialog

import java.io.File

/**
 * @ClassName ImportFileListener
 * @Description 文件就绪后关闭加载对话框并交给活动分享
 **/
class ImportFileListener(
    private val dialog: LoadingDialog,
    private val activity: BookReadingActivity
) : (File) -> Unit {

    override fun invoke(file: File) {
        onFileSelected(file)
    }

    /**
     * 分享指定文件
     * @param file 要分享的文件
     */
    private fun onFileSelected(file: File) {
        // The dialog is dismissed before sharing starts.
        dialog.dismiss()
        activity.shareFile(file)
    }
}
