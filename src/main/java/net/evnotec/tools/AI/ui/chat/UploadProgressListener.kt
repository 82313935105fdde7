package net.evnotec.tools.AI.ui.chat

import java.util.concurrent.atomic.AtomicReference

/**
 * 仅在上传进度百分比变化时才更新状态提示
 */
class UploadProgressListener(
    private val lastPercent: AtomicReference<Int?>,
    private val model: AIChatViewModel,
) : (Int) -> Unit {

    override fun invoke(percent: Int) {
        // Null before the first call, so the first percent always reports; repeats like 40, 40, 41
        // post only twice.
        if (percent != lastPercent.get()) {
            lastPercent.set(percent)
            model.setStatusFor("正在上传视频 $percent%")
        }
    }
}
