package app.vision

import android.content.Context
import android.graphics.Bitmap
import android.util.SparseArray
import app.util2.BitmapUtils
import bookhelper.isEpub
import com.huawei.hms.mlsdk.common.MLFrame
import com.huawei.hms.mlsdk.text.MLText
import com.huawei.hms.mlsdk.text.MLTextAnalyzer
import java.io.File
import kotlinx.coroutines.flow.firstOrNull
import net.evnotec.tools.network.repository.RecognizeRepository
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.model.localBook.EpubFile
import net.evnotec.tools.read.model.localBook.LocalBook

class MlTextRecognizer(context: Context) {

    private val analyzer: MLTextAnalyzer? =
        MLTextAnalyzer.Factory(context.applicationContext).setLocalOCRMode(MLTextAnalyzer.OCR_DETECT_MODE).setLanguage("zh").create()

    /**
     *  分析图片
     *
     *  @param bitmap 需要分析的图片
     */
    fun analyseBitmap(bitmap: Bitmap?): SparseArray<MLText.Block> {
        if (bitmap == null) {
            return SparseArray()
        }
        // OCR runs on a grayscale copy. The copy is recycled after analysis, and the caller's
        // bitmap is left untouched.
        val grayBitmap = BitmapUtils.toGrayscale(bitmap)
        val frame = MLFrame.fromBitmap(grayBitmap)

        // Any failure, and a null analyzer, both give an empty array, so callers always get a
        // non-null result.
        val result = kotlin.runCatching {
            analyzer?.analyseFrame(frame) ?: SparseArray()
        }.getOrDefault(SparseArray())
        grayBitmap.recycle()
        return result
    }

    /**
     * 识别bitmap中的文字
     */
    fun recognizeText(bitmap: Bitmap?): String {
        val blocks = analyseBitmap(bitmap)
        // Each block ends with a newline. With no blocks, the result is an empty string.
        return  StringBuilder().also {
            for (index in 0 until blocks.size()) {
                it.append(blocks[index].stringValue)
                it.append("\n")
            }
        }.toString()
    }

    /** The captioning service's address, asked of the server once. */
    private var captioningUrl: String? = null

    /**
     * Describes one of the book's pictures ([image]: an EPUB entry or a file of its image folder)
     * through the server's image captioning, the camera's describe mode, into "<name>.txt" in
     * [imageDescDir], where the reader and read-aloud look for it; one described before is kept,
     * a blank one (the reading screen's recognition found no text in the picture) is described.
     */
    suspend fun describeImage(book: Book, image: String, imageDescDir: File, repository: RecognizeRepository) {
        val desc = File(imageDescDir, File(image).name + ".txt")
        if (desc.exists() && desc.readText().isNotBlank()) return
        val url = captioningUrl ?: repository.getCaptioningUrl().firstOrNull()?.data?.also { captioningUrl = it } ?: return
        val input = if (book.isEpub) EpubFile.getImage(book, image)
        else File(LocalBook.getBookImageDir(book.originName), image).takeIf { it.exists() }?.inputStream()
        val data = input?.use { it.readBytes() } ?: return
        val text = repository.imageCaptionPlug(url, data).firstOrNull()?.data
        if (!text.isNullOrBlank()) desc.writeText(text)
    }

    fun release() {
        analyzer?.stop()
    }

}
