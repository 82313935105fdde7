/*
 * Imports a Word document from a content URI on the IO dispatcher: it reads the bytes, gets their
 * text from miscRepository and passes it to bookParser, inserting the resulting book when one is
 * returned. Failures post to error and progress posts to loadingText.
 */
package net.evnotec.tools.read.ui

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evnotec.tools.fileName

fun BookShelfViewModel.loadWord(
    context: Context,
    uri: Uri,
    shouldAnalyzeChapter: Boolean
) {
    viewModelScope.launch(Dispatchers.IO) {
        // 读取文件的内容
        val parcelFileDescriptor = context.contentResolver.openAssetFileDescriptor(uri, "r")
        // Stays empty if the descriptor cannot be opened, and the empty array is still passed to
        // getWordText.
        var content = ByteArray(0)
        parcelFileDescriptor?.use {
            val fileInputStream = FileInputStream(it.fileDescriptor)
            fileInputStream.use {
                // The document is rejected when the stream reports more than 10 MB available.
                if (fileInputStream.available() > 10 * 1024 * 1024) { // 如果文件大于10M
                    error.postValue("文件太大")
                    return@launch
                }
                content = it.readBytes()
            }
        }
        val fileName =
            uri.fileName(context)
        val wordText = miscRepository.getWordText(content, fileName)
        // A null result, or text made only of digits, counts as a failure to extract the text.
        if (TextUtils.isDigitsOnly(wordText ?: "")) {
            error.postValue("Word文本获取失败")
            return@launch
        }
        bookParser.loadWordText(context, wordText ?: "", fileName, shouldAnalyzeChapter, {
            it?.let {
                insertBook(it)
            }
        }, { text, progress, count ->
            loadingText.postValue(if (count > 0) "${text}[${(progress * 1.0f / count * 100).toInt()}%]" else text)
        })
    }
}
