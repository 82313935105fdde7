/*
 * Progress callback that shows the loading dialog if it is hidden and updates its text with a
 * percentage.
 */
package net.evnotec.tools.read.ui.read

import app.dialog.LoadingDialog

import resources.R

/**
 * @ClassName ReadProgressListener
 * @Description 文件加载进度监听器
 **/
class ReadProgressListener(
    private val dialog: LoadingDialog,
    private val activity: BookReadingActivity
) : (Int, Int) -> Unit {

    override fun invoke(progress: Int, total: Int) {
        if (!dialog.isShowing) {
            dialog.show()
        }
        // This is integer division, so progress 3 of total 8 gives 300/8 = 37; total must not be
        // zero.
        dialog.setText(
            "${progress * 100 / total}% ${activity.getString(R.string.file_load_process)}"
        )
    }
}
