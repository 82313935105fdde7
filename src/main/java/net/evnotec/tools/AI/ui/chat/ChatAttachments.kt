/*
 * Gives the chat screen three attachment helpers: a picker intent for any video, an import that
 * copies the chosen content URI into app cache and wraps it as a video attachment, and a list
 * dialog of conversation actions. The import runs on the IO dispatcher and reports through
 * ImportResult instead of throwing; deletion is handed back to the caller through onDelete.
 */
package net.evnotec.tools.AI.ui.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import app.ai.AIConversation
import app.ai.chat.AIAttachment
import app.util2.ToastUtils
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.quanebex.ai.ui.UIMessagePart
import util.showListDialog

/** The picker for a video to analyse. */
internal fun createIntent(context: Context): Intent =
    Intent(Intent.ACTION_GET_CONTENT).setType("video/*").addCategory(Intent.CATEGORY_OPENABLE)

/** What importing a picked file gave: the attachment, or why it failed. */
internal sealed class ImportResult {
    class Success(val value: AIAttachment) : ImportResult()
    class Failure(val message: String) : ImportResult()
}

/** Copies the picked video into the cache, as a local file attachment the send uploads. */
internal suspend fun importVideoFile(context: Context, uri: Uri): ImportResult = withContext(Dispatchers.IO) {
    // Any exception from the query, the stream open or the copy ends as a Failure with a fixed
    // message; the cause is not kept.
    runCatching {
        val resolver = context.contentResolver
        // The name comes from the provider's display name, then the URI's last path segment, then
        // video.mp4; a cursor with no rows also falls through.
        val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
            ?: uri.lastPathSegment ?: "video.mp4"
        // The random UUID prefix keeps two picks with the same name apart, e.g. two clip.mp4 picks
        // become two different <uuid>_clip.mp4 files.
        val file = File(File(context.cacheDir, "ai_chat").apply { mkdirs() }, "${UUID.randomUUID()}_$name")
        requireNotNull(resolver.openInputStream(uri)) { "无法读取视频" }.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        ImportResult.Success(
            AIAttachment(
                id = UUID.randomUUID().toString(),
                displayName = name,
                part = UIMessagePart.Video(Uri.fromFile(file).toString()),
                fileSizeBytes = file.length(),
                mimeType = resolver.getType(uri),
            ),
        )
    }.getOrElse { ImportResult.Failure("视频导入失败") }
}

/** A conversation's options: share its text, or delete it. */
internal fun shareAttachment(context: Context, conversation: AIConversation, onDelete: () -> Unit) {
    val items = listOf("分享对话", "删除对话")
    // The listener hands back the chosen label: the first item shares, and any other label
    // deletes.
    context.showListDialog(items, conversation.title, DialogItemSelectListener(items) { label ->
        if (label == items[0]) {
            // Each message's toText output is joined with a blank line between messages.
            ToastUtils.shareText(context, conversation.messages.joinToString("\n\n") { it.toText() })
        } else {
            onDelete()
        }
    })
}
