/*
 * Imports a PDF from a content URI on the IO dispatcher: it extracts each page's text, writes it
 * to a text file in a new book directory and hands that file to bookParser. Failures post a
 * message paired with the URI to pdfUri, and progress is shown through loadingText and loading.
 * Three cases post to pdfUri and stop: the stream reports more than 50 MB available, PdfReader
 * cannot open it, or the extracted text is empty or under 500 characters.
 */
package net.evnotec.tools.read.ui

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evnotec.tools.fileName
import net.evnotec.tools.trimText
import net.evnotec.tools.utils.FileUtils

fun BookShelfViewModel.loadPdfFromUri(
    context: Context, uri: Uri
    , shouldAnalyze: Boolean
) {
    viewModelScope.launch(Dispatchers.IO) {
        // 读取文件的内容
        val parcelFileDescriptor = context.contentResolver.openFileDescriptor(uri, "r")
        // use closes the descriptor when the block ends, including on the early return@launch
        // exits.
        parcelFileDescriptor?.use {
            val fileInputStream = FileInputStream(it.fileDescriptor)
            fileInputStream.use { input ->
                // 如果文件大于50M,直接判定解析失败
                if (input.available() > 50 * 1024 * 1024) {
                    pdfUri.postValue(Pair("文件超过50MB，需使用云解析", uri))
                    return@launch
                }
                // PdfReader reads from the same stream; any exception while opening it ends the
                // import with a failure message.
                val reader = try {
                    PdfReader(fileInputStream)
                } catch (e: Exception) {
                    pdfUri.postValue(Pair("文件解析失败，是否尝试云解析！", uri))
                    return@launch
                }
                // The finally block closes the reader whether writing, the length check or loadPdf
                // returns early or throws.
                try {
                    val fileName = fileName(uri, context)
                    val bookDir =
                        FileUtils.createBookDir(context, fileName)
                    val destFile = File(bookDir, bookDir.name + ".txt")
                    FileUtils.createNewFile(destFile)
                    // firstPage stays true until a non-empty trimmed page is written, so after the
                    // loop it means no text was found at all.
                    var firstPage = true
                    var txtLength = 0
                    loadingText.postValue("正在导入...")
                    FileOutputStream(destFile).use { stream ->
                        for (index in 1..reader.numberOfPages) {
                            val page: String? = PdfTextExtractor.getTextFromPage(reader, index)
                            page?.let {
                                trimText(it)?.let { trimPage ->
                                    if (trimPage.isNotEmpty()) {
                                        if (firstPage) {
                                            firstPage = false
                                        }
                                        txtLength += trimPage.length
                                        // Each page is written as UTF-16BE followed by a newline;
                                        // txtLength counts only the page characters, not the
                                        // newlines.
                                        stream.write("$trimPage\n".toByteArray(charset("UTF-16BE")))
                                    }
                                }
                            }
                        }
                    }
                    // Example: ten pages of 40 characters each give txtLength 400, so the import
                    // is rejected even though the text file was already written.
                    if (firstPage || txtLength < 500) {
                        pdfUri.postValue(Pair("解析内容为空，是否尝试云解析！", uri))
                        return@launch
                    }
                    // Progress becomes a percentage: progress 3 of count 12 gives 3 * 1.0 / 12 *
                    // 100 = 25, shown as "text[25%]"; a count of 0 shows the text alone and avoids
                    // dividing by zero.
                    bookParser.loadPdf(destFile,
                        shouldAnalyze,
                        afterLoading = {
                            loadingText.postValue("")
                            loading.postValue(false)
                        }
                        , onProgress = { text, progress, count ->
                            loadingText.postValue(
                                if (count > 0) {
                                    "${text}[${(progress * 1.0f / count * 100).toInt()}%]"
                                } else text
                            )
                        })
                } finally {
                    reader.close()
                }
            }
        }
    }
}
