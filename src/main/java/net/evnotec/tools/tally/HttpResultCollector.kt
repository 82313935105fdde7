/*
 * Collects backup-account HTTP results from a flow. For each result it closes the loading dialog,
 * then passes the result to dispatchHttpResult with a restore action and an error alert.
 */
package net.evnotec.tools.tally

import kotlinx.coroutines.flow.FlowCollector
import net.evnotec.tools.network.bean.BackupAccount
import net.evnotec.tools.network.bean.HttpResult
import ui.dispatchHttpResult

// 抽出来的 lambda：处理网络或业务结果的收集
internal class HttpResultCollector(private val activity: TallyActivity) : FlowCollector<HttpResult<BackupAccount>> {
    override suspend fun emit(value: HttpResult<BackupAccount>) {
        activity.loadingDialog.dismiss()
        activity.dispatchHttpResult(
            value,
            restoreAccount = BackupAccountRestorer(activity),
            onError = ErrorToast(activity)
        )
    }
}
