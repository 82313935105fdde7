/*
 * Applies streamed consult replies to the chat screen, with all work posted through runOnUiThread.
 * Code 0 with text is a reply chunk: the first chunk replaces the last adapter item and logs
 * latency, and later chunks go through addMessage. Code 0 with empty text ends the stream. Any
 * other code ends sending and overwrites the last message with an error string. The shared
 * firstTime ref is flipped once, so only the first chunk of a request takes the replace path.
 */
package net.evnotec.tools.vision

import android.os.SystemClock
import java.net.HttpURLConnection
import kotlin.jvm.internal.Ref
import net.evnotec.tools.R
import textutil.Logger

class ConsultResponseCallback(
    private val activity: VisionConsultActivity,
    private val startTime: Long,
    private val firstTime: Ref.BooleanRef
) : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        // Adapter and view calls need the main thread, so invoke itself can be called from any
        // thread.
        activity.runOnUiThread { onConsultResponse(code, msg, activity, startTime, firstTime) }
    }

    private fun onConsultResponse(code: Int, msg: String, activity: VisionConsultActivity, startTime: Long, firstTime: Ref.BooleanRef) {
        if (code == 0) {
            // An empty message with code 0 marks the end of the reply and releases the sending
            // state.
            if (msg.isEmpty()) {
                activity.sendingFlag.set(false)
                activity.messageAdapter.setSending(false)
                activity.messageAdapter.addMessage(
                    msg,
                    activity.messageAdapter.itemCount - 1
                )
                // The send button comes back only when the input still holds text.
                activity.binding.send.isEnabled = activity.binding.input.editableText.isNotEmpty()
                SystemClock.uptimeMillis()
            } else {
                // firstTime is shared between calls and set false below, so this branch runs at
                // most once per ref.
                if (firstTime.element) {
                    // Elapsed uptime since startTime, for example started at 1000 and now 1350
                    // gives 350ms, which holds only if startTime came from
                    // SystemClock.uptimeMillis().
                    val responseTime = (SystemClock.uptimeMillis() - startTime).toInt()
                    Logger.log("VisionConsultActivity", "first response ${responseTime}ms")
                    activity.messageAdapter.updateMessage(
                        msg,
                        activity.messageAdapter.itemCount - 1
                    )
                    firstTime.element = false
                    activity.isLoading = false
                } else {
                    activity.messageAdapter.addMessage(
                        msg,
                        activity.messageAdapter.itemCount - 1
                    )
                }
                // Keeps the newest item in view after each chunk.
                activity.binding.messages.scrollToPosition(activity.messageAdapter.itemCount - 1)
                activity.appendResponse(msg)
            }
        } else {
            activity.sendingFlag.set(false)
            activity.messageAdapter.setSending(false)
            activity.binding.send.isEnabled =
                activity.binding.input.editableText.isNotEmpty()
            // Server text is shown as is for 10086, and for 409 or 403 unless it is empty. Unknown
            // codes show the failed_list label followed by the number, for example a code of 500
            // gives that label followed by " 500".
            val errorStr = when (code) {
                1007 -> "请求内容包含敏感消息。"
                3001 -> "内容审核失败"
                2002 -> "当前访问人数过多，建议稍后再试。"
                2003 -> "当日访问量已达上线，请次日重试。"
                10086 -> msg
                HttpURLConnection.HTTP_CONFLICT -> msg.ifEmpty { activity.getString(R.string.in_progress) }
                HttpURLConnection.HTTP_FORBIDDEN -> msg.ifEmpty { "请先登录" }
                else -> "${activity.getString(R.string.failed_list)} $code"
            }
            activity.messageAdapter.updateMessage(errorStr, activity.messageAdapter.messages.size - 1)
            activity.binding.messages.announceForAccessibility(msg)
        }
    }
}
