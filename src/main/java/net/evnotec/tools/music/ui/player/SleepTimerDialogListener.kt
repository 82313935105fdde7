/*
 * Handles taps in the sleep timer list. Row 0 is a stop-after-this-song toggle and row 1 is an
 * optional cancel row. Fixed minute presets follow, then a custom entry. The tapped index is
 * mapped to one of these actions, each of which calls the fragment's view model or opens another
 * dialog, then closes this one.
 */
package net.evnotec.tools.music.ui.player

import android.app.Dialog
import com.tencent.mars.xlog.Log

/**
 * 定时设置对话框监听器
 */
internal class SleepTimerDialogListener(
    private val hasStopAfterOption: Boolean,
    private val stopAfterEnabled: Boolean,
    private val fragment: PlayerFragment,
    private val minuteOptions: List<Int>,
) : Function2<Dialog, Int, Unit> {
    override operator fun invoke(dialog: Dialog, which: Int) {
        // Presets start after the toggle and, when it is shown, the cancel row; with both present,
        // which 3 maps to minuteOptions[1].
        val presetOffset = if (hasStopAfterOption) 2 else 1
        val presetIndex = which - presetOffset

        when {
            // 切换播完本首后停止开关
            which == 0 -> {
                val newState = !stopAfterEnabled
                fragment.isStopAfterSong = newState
                // A running timer keeps its remaining minutes (rounded up); with none, 0 minutes
                // and the switch on stop at the end of this song.
                val remaining = fragment.viewModel.uiState.value.sleepTimerState.remainingMillis ?: 0L
                // For example, 61,000 ms remaining gives (61,000 + 59,999) / 60,000 = 2 minutes.
                fragment.viewModel.setSleepTimer(((remaining + 59_999L) / 60_000L).toInt(), newState)
                Log.i(
                    "PlayerFragment",
                    "播完本首后停止开关已${if (newState) "开启" else "关闭"}",
                )
                dialog.dismiss()
                fragment.updateSleepTimerLabel()
            }

            // 取消当前定时
            hasStopAfterOption && which == 1 -> {
                Log.i("PlayerFragment", "从弹窗取消定时")
                fragment.viewModel.cancelSleepTimer()
                dialog.dismiss()
            }

            // 固定分钟数预设
            presetIndex >= 0 && presetIndex < minuteOptions.size -> {
                val selectedMinutes = minuteOptions[presetIndex]
                Log.i("PlayerFragment", "选择定时预设：${selectedMinutes}分钟")
                fragment.viewModel.setSleepTimer(selectedMinutes, fragment.isStopAfterSong)
                dialog.dismiss()
            }

            // 最后一项：自定义
            else -> {
                // Any index past the presets, including the last row, opens the custom timer
                // dialog.
                fragment.showCustomSleepTimerDialog()
                dialog.dismiss()
            }
        }
    }
}
