/*
 * Holds one chat attachment as a UI message part, plus optional size, duration, MIME type and
 * upload flag.
 */
package app.ai.chat

import me.quanebex.ai.ui.UIMessagePart

data class AIAttachment(
    val id: String,
    val displayName: String,
    val part: UIMessagePart,
    val fileSizeBytes: Long? = null,
    val durationSeconds: Long? = null,
    val mimeType: String? = null,
    val isUploading: Boolean = false,
)
