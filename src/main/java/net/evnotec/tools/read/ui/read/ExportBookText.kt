/*
 * Writes every chapter of a book as plain text into a file, one chapter at a time, from a
 * coroutine that can be cancelled. The progress and completion callbacks are posted through the
 * given Handler, so they run on that Handler's thread and not on the worker. Cancellation is
 * checked before each chapter. After a cancelled loop the stream is still closed and onCompleted
 * still fires.
 */
package net.evnotec.tools.read.ui.read

import android.os.Handler
import java.io.File
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.model.ReadBook

class ExportBookText(
    private val file: File,
    private val book: Book,
    private val handler: android.os.Handler,
    private val onProgress: (Int, Int) -> Unit,
    private val onCompleted: (File) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val fos = file.outputStream()
        val total = book.totalChapterNum
        // Matches page-number markers such as ☆第 12 页☆ that sit inside paragraph text.
        val pagePattern = Pattern.compile("☆第 \\d+ 页☆")

        for (i in 0 until book.totalChapterNum) {
            if (!scope.isActive) break
            val chapterContent = ReadBook.loadContent(i)
            // Progress is reported before a chapter is written, with zero-based indices; for 10
            // chapters the last call is onProgress(9, 10).
            handler.post {
                onProgress(i, total)
            }
            chapterContent.forEach { txtChapter ->
                if (!scope.isActive) return@forEach
                // 去掉段落中的页码标记
                val matcher = pagePattern.matcher(txtChapter.text)
                if (matcher.find()) {
                    txtChapter.text = txtChapter.text.replace("☆第 \\d+ 页☆".toRegex(), "")
                }
                // Each paragraph is trimmed, gets one trailing newline and is encoded as UTF-8,
                // which is Kotlin's default for toByteArray.
                fos.write(txtChapter.readParagraphContent(book.originName).trim().plus("\n").toByteArray())
            }
            // Flushing after each chapter keeps the finished chapters on disk if a later one fails
            // or the loop is cancelled.
            fos.flush()
        }
        fos.close()
        handler.post {
            onCompleted(file)
        }
    }
}
