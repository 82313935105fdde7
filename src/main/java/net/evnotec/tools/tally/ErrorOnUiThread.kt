/*
 * Reports an error message from any thread by switching to the UI thread, closing the loading
 * dialog and showing an alert.
 */
package net.evnotec.tools.tally

import ui.showMessageAlert

// 抽出来的错误消息 lambda，用于在 UI 线程关闭加载框并显示消息
internal class ErrorOnUiThread(private val activity: TallyActivity) : (String) -> Unit {
    override fun invoke(msg: String) {
        activity.runOnUiThread {
            activity.loadingDialog.dismiss()
            activity.showMessageAlert(msg)
        }
    }
}
