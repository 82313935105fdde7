/*
 * Pulls plain text out of document streams. It parses .doc input itself with Apache POI's
 * WordExtractor and passes other input to WordContentExtractor, PdfTextExtractor or
 * SlideTextExtractor. The .doc path reads the whole stream into memory so that it can parse the
 * bytes again after a failure. The other entry points each wrap one helper call and differ in how
 * they close the stream and report progress.
 */
package app.document

import android.net.Uri
import com.tencent.mars.xlog.Log
import java.io.InputStream
import org.apache.poi.hwpf.extractor.WordExtractor

object DocTextExtractor {
    /**
     * 从 .doc 文件中提取纯文本内容
     *
     * 整体提取出现越界异常时，依次尝试逐段提取和按文本片段提取。
     *
     * @param inputStream .doc 文档输入流，提取结束后关闭
     * @return 提取的文本内容
     */

    fun extractDocText(inputStream: InputStream?): String? {
        var content: String? = null
        var extractor :WordExtractor?=null
        var bytes: ByteArray? = null
        try {
            // Buffering the bytes lets each fallback build a new extractor from the start, since
            // the original stream can be read only once.
            bytes = inputStream?.readBytes()
            extractor = WordExtractor(bytes?.inputStream())
            content = extractor.text
        } catch (outOfBounds: IndexOutOfBoundsException) {
            try{
                extractor?.close()
                Log.i("LocalBook","尝试逐段提取文本，避免整体解析失败")
                extractor= WordExtractor(bytes?.inputStream())
                val paragraphs = extractor.paragraphText
                // Paragraph texts are joined with a newline, so paragraphs "A" and "B" become
                // "A\nB".
                content = paragraphs.joinToString("\n")
            }catch (e: Exception) {
                try {
                    // This is the last resort. If it also fails, the thrown exception keeps the
                    // first IndexOutOfBoundsException as its cause. Exceptions other than that
                    // index error in the first attempt are never caught here and reach the caller.
                    content = extractor?.textFromPieces ?: ""
                } catch (e: Exception) {
                    throw Exception("DOC文档解析失败，可能文档格式不标准或已损坏", outOfBounds)
                }
            }

        }  finally {
            // This runs on every path, so the stream is closed even when an exception escapes, and
            // callers must not reuse it.
            extractor?.close()
            inputStream?.close()
        }
        return content
    }

    fun extractWithProcessor(
        fileName: String,
        inputStream: InputStream?,
        process:(index: ULong, max: ULong) -> Unit,
    ): String? {
        return inputStream.use {
            WordContentExtractor().extractText(fileName,it,process)
        }
    }

    fun extractFromUri(
        fileName: String,
        inputStream: InputStream?,
        uri: Uri,
        process: (index: ULong, max: ULong) -> Unit
    ): String? {
       return try {
          // The helper reports Int progress, which is widened to ULong to fit this object's
          // callback type. Any exception is printed and turned into a null result.
          PdfTextExtractor().extractPdf(fileName,uri, inputStream) { index: Int, max: Int -> process(index.toULong(), max.toULong()) }
            // 提取文本
        } catch (e: Exception) {
            e.printStackTrace()
            // 捕获解析异常
            null
        }finally {
           // 确保流被关闭，避免资源泄漏
           inputStream?.close()
       }
    }


    fun extractText(
        inputStream: InputStream?
    ): String? {
        return SlideTextExtractor().extractPpt(inputStream)
   }


    /**
     * 提取PPTX文本
     */
 fun  extractTextFromStream(
        fileName:String,
        inputStream: InputStream?
    ): String? {
       return SlideTextExtractor().extractPptx(inputStream)
    }


}
