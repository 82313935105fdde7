/*
 * Deletes the given TallyInfo through the view model, passing a callback that reloads the
 * activity's tally data.
 */
package net.evnotec.tools.tally

import net.evnotec.tools.vo.tally.TallyInfo

// 提取的 lambda：保存 TallyInfo，并传入重新加载数据的回调
internal class TallyInfoSaver(private val activity: TallyActivity) : (TallyInfo) -> Unit {
    override fun invoke(it: TallyInfo) {
        activity.viewModel.deleteTallyInfo(it, TallyReloader(activity))
    }
}
