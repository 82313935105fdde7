package app.document2

import android.content.Context
import android.net.Uri
import com.tencent.mars.xlog.Log
import kotlin.io.use
import android.graphics.pdf.PdfRenderer
import kotlinx.coroutines.CoroutineScope

/**
 * 检查 PDF 文档页数是否超过指定索引
 *
 * @param context Android 上下文
 * @param uri 文档 URI
 * @param pageIndex 检查的页索引（从0开始）
 */
class PdfPageCountCheck(
    private val context: Context,
    private val uri: Uri,
    private val pageIndex: Int
) : suspend (CoroutineScope) -> Boolean {
    /**
     * 检查 PDF 的总页数是否大于指定索引
     * @return true 表示 pageCount > pageIndex，false 表示无法打开文件、解析出错、或页数不足
     */
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // Any failure, including a missing file or a damaged PDF, is reported as false rather than
        // thrown.
        return try {
            // openFileDescriptor may return null for some providers; that case is treated like an
            // unreadable file.
            val fileDescriptor = context.contentResolver.openFileDescriptor(uri, "r") ?: return false

            fileDescriptor.use { pfd ->
                val renderer = PdfRenderer(pfd)
                // Both renderer and descriptor are closed before returning, so the result depends
                // only on the page count read here.
                renderer.use {
                    val pageCount = renderer.pageCount
                    pageCount > pageIndex
                }
            }
        } catch (e: Exception) {
            Log.e("DocumentFileValidator", "exceedsPdfPages error: ${e.message}", e)
            false
        }
    }
}
