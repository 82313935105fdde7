/*
 * Sends upload percentages to the view model as dialog text, skipping repeats through the shared
 * lastPercent reference.
 */
package net.evnotec.tools.AI.ui.chat

import java.util.concurrent.atomic.AtomicReference

/**
 * 仅在上传进度百分比变化时才更新状态提示
 */
class UploadProgressListener(
    private val lastPercent: AtomicReference<Int?>,
    private val model: AIChatViewModel,
) : (Long) -> Unit {

    override fun invoke(percent: Long) {
        // A null lastPercent never matches, so the first call always updates; 42, 42, 43 updates
        // twice.
        if (percent.toInt() != lastPercent.get()) {
            lastPercent.set(percent.toInt())
            model.updateUploadDialogText("正在上传视频 $percent%")
        }
    }
}
