/*
 * Converts a PDF into one text string for a local book. The stream is copied to a fixed cache file
 * so that MuPDF and Android's PdfRenderer open the same file: MuPDF gives the page count and text,
 * and PdfRenderer draws pages. Pages with text add it directly. Text-less pages become JPEGs
 * referenced by <img> tags, and very tall pages are sliced by renderPageChunks. Page 0 is then
 * saved as the cover, and the cache file is deleted even if opening fails.
 */
package app.document

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import com.artifex.mupdf.fitz.Document
import net.evnotec.tools.read.model.localBook.LocalBook
import splitties.init.appCtx
import textutil.Logger2
import utils.ImageSize
import utils.openOutputStream
import java.io.File
import java.io.InputStream
import kotlin.math.ceil

class PdfTextExtractor {

    fun extractPdf(
        fileName: String,
        uri: Uri,
        stream: InputStream?,
        process: (Int, Int) -> Unit
    ): String {
        val sb = StringBuilder()
        val imagesDir = LocalBook.getBookImageDir(fileName)
        val tempFile = File(appCtx.cacheDir, "temp_pdf.pdf")
        stream?.use { ins ->
            tempFile.openOutputStream().use { outs -> ins.copyTo(outs) }
        }
        try {
            val core = Document.openDocument(tempFile.absolutePath)
            val numberOfPages = core.countPages()
            val pfd = appCtx.contentResolver.openFileDescriptor(Uri.fromFile(tempFile), "r")
            // Without a descriptor there is no renderer, so text-less pages add nothing to the
            // result.
            val pdfRenderer = pfd?.let { PdfRenderer(it) }
            // 每 5 页输出一次页码标题，标题中的页码每次加 5
            var pageNumber = 1
            var i = 0
            while (i < numberOfPages) {
                process(i, numberOfPages)
                // An exception on one page is printed and the loop moves on, since i is advanced
                // outside the try.
                try {
                    val page = core.loadPage(i)
                    val text = page.extractText()
                    // Only a completely empty text triggers rendering; a page whose text is just
                    // block newlines counts as having text.
                    if (text.isNotEmpty()) {
                        sb.append(text).append("\n")
                    } else {
                        if (!imagesDir.exists()) imagesDir.mkdirs()
                        val outputFile = File(imagesDir, "${i}_0.jpg")
                        val pageIndex = i
                        val renderedPage = pdfRenderer?.openPage(pageIndex)
                        renderedPage?.use { page ->
                            val originalWidth = page.width
                            val originalHeight = page.height
                            val targetWidth = ImageSize.width()
                            // Height keeps the page's aspect ratio at the target width; e.g. a
                            // 600x800 page at a target width of 1200 gives 1600.
                            var targetHeight = (targetWidth.toDouble() * originalHeight / originalWidth).toInt()

                            // True when the page is over four times as tall as wide; -1 then skips
                            // the whole-page render below.
                            if (targetHeight > ImageSize.width() * 4) {
                                // 页面过长，调用独立的绘图和处理逻辑
                                renderPageChunks(page, imagesDir, pageIndex, sb, pageNumber)
                                // 跳过下面的整页渲染
                                targetHeight = -1
                            }

                            if (targetHeight != -1) {
                                val bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
                                bitmap.eraseColor(Color.WHITE)

                                val matrix = Matrix()
                                val scaleX = targetWidth.toFloat() / originalWidth
                                val scaleY = targetHeight.toFloat() / originalHeight
                                matrix.setScale(scaleX, scaleY)

                                page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                                Logger2.debug("PdfRenderer", "原始尺寸: ${originalWidth}x${originalHeight}, 缩放后: ${bitmap.width}x${bitmap.height}")
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputFile.openOutputStream())

                                if (!sb.startsWith("\n")) sb.append("\n")
                                // Headings go only to text-less pages at zero-based index 0, 5, 10
                                // and so on; the number grows by 5 per heading.
                                if ((pageIndex + 1) % 5 == 1) {
                                    sb.append("☆第 $pageNumber 页☆")
                                    pageNumber += 5
                                }
                                sb.append("<img src=").append('"').append(outputFile.absolutePath).append('"')
                                    .append(" >").append("\n")
                            }
                        }
                    }
                    page.destroy()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                i++
            }
            core.destroy()
            pfd?.close()
            pdfRenderer?.close()
            // The cover is read from the cache file, so this must run before the finally block
            // deletes it.
            saveCover(Uri.fromFile(tempFile), imagesDir)
        } finally {
            tempFile.delete() // 确保文件无论如何都会被清理
        }
        return sb.toString()
    }

    /**
     * Cuts a tall page into slices two widths high that overlap by a quarter width, each saved as
     * its own JPEG with an <img> tag. For a 1000x5000 page the step is 2000-250 = 1750, and
     * ceil(5000/1750) = 3 slices start at 0, 1750 and 3500, the last being 1500 high. Returns
     * false, writing nothing, if one slice suffices; pages sent by extractPdf exceed four widths,
     * so they always need at least three.
     */
    fun renderPageChunks(
        page: PdfRenderer.Page,
        imagesDir: File,
        pageIndex: Int,
        sb: StringBuilder,
        pageNumber: Int
    ): Boolean {
        val originalWidth = page.width
        val originalHeight = page.height
        val sliceHeight = originalWidth * 2
        val overlap = originalWidth / 4
        val effectiveHeight = sliceHeight - overlap
        val numSlices = ceil(originalHeight.toDouble() / effectiveHeight).toInt()

        if (numSlices <= 1) return false // 页面不够长，无需处理

        val targetWidth = ImageSize.width()

        for (j in 0 until numSlices) {
            val srcY = j * effectiveHeight
            val currentSliceHeight = if (j == numSlices - 1) originalHeight - srcY else sliceHeight
            val targetHeight = (targetWidth.toDouble() * currentSliceHeight / originalWidth).toInt()

            val bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.WHITE)
            val matrix = Matrix()
            val scale = targetWidth.toFloat() / originalWidth
            matrix.setScale(scale, scale)
            // Uniform scale to the target width, then a shift up so the slice's top lands at the
            // bitmap's top.
            matrix.postTranslate(0f, -srcY * scale)

            page.render(bitmap, Rect(0, 0, targetWidth, targetHeight), matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

            val outputFile = File(imagesDir, "${pageIndex}_chunk$j.jpg")
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputFile.openOutputStream())

            if (j == 0 || !sb.endsWith("\n")) {
                sb.append("\n")
            }
            // The heading uses the caller's pageNumber on the first slice only; nothing here
            // advances that counter.
            if (j == 0 && (pageIndex + 1) % 5 == 1) {
                sb.append("☆第 $pageNumber 页☆")
            }
            sb.append("<img src=").append('"').append(outputFile.absolutePath).append('"')
                .append(" >").append("\n")
        }
        return true
    }

    /**
     * Renders page 0 to cover.jpg at the target width, keeping its aspect ratio, at JPEG quality
     * 100; returns without writing if no descriptor opens.
     */
    fun saveCover(uri: Uri, imagesDir: File) {
        val pdfRenderer = appCtx.contentResolver.openFileDescriptor(uri, "r")
            ?.let { parcelFileDescriptor -> PdfRenderer(parcelFileDescriptor) }
            ?: return
        if (!imagesDir.exists()) {
            imagesDir.mkdirs()
        }
        pdfRenderer.openPage(0).use { page ->
            val bookFile = File(imagesDir, "cover.jpg")
            val newWidth = ImageSize.width()
            val newHeight = (ImageSize.width() * page.height.toDouble() / page.width).toInt()
            val bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.WHITE)
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bookFile.openOutputStream())
        }
        pdfRenderer.close()
    }

}
