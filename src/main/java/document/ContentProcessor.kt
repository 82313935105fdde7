/*
 * Converts a Word .docx stream into plain text and saves its embedded pictures as files, writing
 * an `<img>` tag for each one into the text. extractText loads the document with Apache POI and
 * walks body paragraphs, then body tables, then headers, then footers, all into one StringBuilder.
 * appendParagraph writes a paragraph's text and hands each run to appendPictures, which calls
 * savePicture to write into the per-book image directory. A caller-supplied callback gets a
 * running index against an estimated total. When loading fails with a POI zip-limit message, the
 * file is reopened by name and processDocument repeats the same walk.
 */
package document

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.model.localBook.LocalBook
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.apache.poi.xwpf.usermodel.XWPFParagraph
import org.apache.poi.xwpf.usermodel.XWPFPictureData
import org.apache.poi.xwpf.usermodel.XWPFRun
import org.apache.poi.xwpf.usermodel.XWPFTable
import textutil.Logger2
import utils.FileStreams
import java.io.File
import java.io.InputStream

class ContentProcessor {
    /**
     * Returns "" for a null stream; otherwise returns whatever text was collected. Exceptions are
     * logged and printed, never thrown, so a failure yields the text appended before it.
     */
    fun extractText(
        fileName: String,
        stream: InputStream?,
        process: (index: Int, size: Int) -> Unit
    ): String {
        if (stream == null) {
            return ""
        }
        Logger2.info("WordContentExtractor","开始提取文档: $fileName")
        val startTime = System.currentTimeMillis()
        val sb = StringBuilder()
        // The image directory is created before parsing because savePicture writes into it without
        // creating it.
        val bookImageDir = LocalBook.getBookImageDir(fileName)
        if (!bookImageDir.exists()) bookImageDir.mkdirs()
        try {
            // 配置POI以处理大型文件和优化内存使用
            try {
                // 安全地设置ZIP处理参数
                org.apache.poi.openxml4j.util.ZipSecureFile.setMinInflateRatio(0.002)
                // ZipSecureFile limits are static in POI, so they apply to every later POI open in
                // the process. A minimum inflate ratio of 0.002 lets an entry expand up to 1/0.002
                // = 500 times its compressed size. Entry and text limits are 512 × 1024 × 1024 =
                // 536,870,912 bytes each.
                org.apache.poi.openxml4j.util.ZipSecureFile.setMaxEntrySize(512L * 1024L * 1024L) // 512MB
                org.apache.poi.openxml4j.util.ZipSecureFile.setMaxTextSize(512L * 1024L * 1024L)  // 512MB
                org.apache.poi.openxml4j.util.ZipSecureFile.setMaxFileCount(10000L) // 允许大量文件

                Logger2.info("WordContentExtractor","开始加载文档...")
                // XWPFDocument parses the whole package into memory, so memory is logged right
                // after it.
                val docx = XWPFDocument(stream,false)
                Logger2.info("WordContentExtractor","文档加载完成，内存使用: ${memoryInfo()}")

                // 预先获取文档基本信息
                val paragraphCount = docx.paragraphs.size
                Logger2.info("WordContentExtractor","文档段落数: $paragraphCount")

                val tableCount = docx.tables.size
                Logger2.info("WordContentExtractor","文档表格数: $tableCount")

                // 安全地计算总单元数，避免索引越界异常
                val sz = try {
                    // 先预估所有表格的总单元格数
                    var cellCount = 0
                    // The estimate counts each non-empty table as rows times the cell count of its
                    // first row. For example, 120 paragraphs plus a 10-row table with 3 cells in
                    // row 0 gives 150. If counting throws, each table is taken as 5 units, so 2
                    // tables give 120 + 10 = 130.
                    docx.tables.forEach { table ->
                        // 安全访问行和列
                        if (table.rows.isNotEmpty()) {
                            val rows = table.rows.size
                            val columns = table.rows[0].tableCells.size
                            cellCount += rows * columns
                        }
                    }
                    paragraphCount + cellCount
                } catch (e: Exception) {
                    Logger2.error("WordContentExtractor","计算总段落数失败: ${e.message}")
                    // 使用保守估算
                    paragraphCount + (tableCount * 5)
                }
                
                Logger2.info("WordContentExtractor","总处理单元数: $sz")

                // One counter is shared by the paragraph loop and the table lambda. It advances
                // once per body paragraph and once per top-level body-table cell; headers, footers
                // and nested tables never advance it.
                var index = 0

                // 处理段落
                Logger2.info("WordContentExtractor","开始处理正文段落...")
                docx.paragraphs.forEachIndexed { pIndex, p ->
                    if (pIndex % 50 == 0) {  // 每50个段落记录一次内存使用
                        Logger2.info("WordContentExtractor","处理段落 $pIndex/$paragraphCount, 内存: ${memoryInfo()}")
                    }
                    // Progress is reported before the paragraph is appended, so the first call
                    // gets 0.
                    process.invoke(index++, sz)
                    appendParagraph(p, sb, bookImageDir)
                }

                // 处理表格
                Logger2.info("WordContentExtractor","开始处理表格...")
                // All body tables are appended after all body paragraphs, so a table's text does
                // not sit between the paragraphs around it.
                docx.tables.forEachIndexed { tIndex, t ->
                    Logger2.info("WordContentExtractor","处理表格 ${tIndex + 1}/$tableCount, 行数: ${t.rows.size}")
                    // The lambda captures `index`, so each top-level cell that appendTable visits
                    // bumps the same counter the paragraph loop used.
                    appendTable(t, sb, bookImageDir, { process.invoke(index++, sz) })
                }

                // 处理页眉页脚
                Logger2.info("WordContentExtractor","开始处理页眉，数量: ${docx.headerList.size}")
                // Header and footer content comes after the body text and gets a no-op progress
                // callback.
                docx.headerList.forEach { header ->
                    header.paragraphs.forEach { p ->
                        appendParagraph(p, sb, bookImageDir)
                    }
                    header.tables.forEach { t ->
                        appendTable(t, sb, bookImageDir, {})
                    }
                }

                Logger2.info("WordContentExtractor","开始处理页脚，数量: ${docx.footerList.size}")
                docx.footerList.forEach { footer ->
                    footer.paragraphs.forEach { p ->
                        appendParagraph(p, sb, bookImageDir)
                    }
                    footer.tables.forEach { t ->
                        appendTable(t, sb, bookImageDir, {})
                    }
                }
                Logger2.info("WordContentExtractor","处理完成，关闭文档")
                docx.close()
            } catch (e: Exception) {
                Logger2.error("WordContentExtractor","提取文档内容失败: ${e.message}")
                Logger2.error("WordContentExtractor","异常堆栈: ${e.stackTraceToString()}")
                // Only messages containing one of these three phrases lead to the reopen path; any
                // other error is printed, and the partial text is returned below.
                if (e.message?.contains("potentially malicious") == true ||
                    e.message?.contains("ZipSecureFile") == true ||
                    e.message?.contains("Zip bomb detected") == true) {

                    // 提取膨胀比率和条目名
                    if (e.message?.contains("Zip bomb detected") == true) {
                        val ratioRegex = Regex("ratio: ([0-9.]+)")
                        val entryRegex = Regex("Entry: ([^\\s]+)")
                        val ratio = ratioRegex.find(e.message ?: "")?.groupValues?.get(1)
                        val entry = entryRegex.find(e.message ?: "")?.groupValues?.get(1)
                    }
                    // 重新处理文档
                    try {
                        // The original stream is closed before the file is reopened by name
                        // through LocalBook.
                        stream.close() // 关闭原始流，重新开始

                        // 保持膨胀比率限制
                        org.apache.poi.openxml4j.util.ZipSecureFile.setMinInflateRatio(0.002)
                        // 保持全局解压限制
                        org.apache.poi.openxml4j.util.ZipSecureFile.setMaxEntrySize(512L * 1024L * 1024L)
                        org.apache.poi.openxml4j.util.ZipSecureFile.setMaxTextSize(512L * 1024L * 1024L)
                        org.apache.poi.openxml4j.util.ZipSecureFile.setMaxFileCount(10000L)
                        // 重新打开文件
                        val localBook = Book().apply {
                            // Only bookUrl is set, and it is set to the file name, so
                            // getBookInputStream can locate the file.
                            bookUrl =  fileName
                        }
                        val newStream = LocalBook.getBookInputStream(localBook)
                        val docx2 = XWPFDocument(newStream,false)
                        // 重新处理文档
                        processDocument(docx2, sb, bookImageDir, process)
                        docx2.close()
                        newStream.close()
                        val endTime = System.currentTimeMillis()
                        // A successful reopen returns here, skipping the timing log below; the
                        // finally block still runs.
                        return sb.toString()
                    } catch (fallbackEx: Exception) {
                        // 重新处理也失败时，打印原始异常
                        e.printStackTrace()
                    }
                } else {
                    // 其他异常，直接打印堆栈
                    e.printStackTrace()
                }
            }
        } finally {
            // 显式调用垃圾回收，但请注意这只是建议，不能保证立即执行
            System.gc()
        }

        // Reached after normal processing, after an error that was not one of the zip-limit
        // messages, or after a reopen that also failed.
        val endTime = System.currentTimeMillis()
        Logger2.info("WordContentExtractor","文档提取完成，耗时: ${endTime - startTime}ms, 内存: ${memoryInfo()}")

        return sb.toString()
    }

    /**
     * Builds a memory summary for log lines. Values are converted from bytes to MB with integer
     * division by 1,048,576. "Used" is allocated heap minus free heap within it: 300 MB allocated
     * with 100 MB free reports 200.
     */
    fun memoryInfo(): String {
        val runtime = Runtime.getRuntime()
        val usedMem = (runtime.totalMemory() - runtime.freeMemory()) / 1048576
        val maxMem = runtime.maxMemory() / 1048576
        return "已用: ${usedMem}MB, 最大: ${maxMem}MB"
    }

    /**
     * 处理XWPFDocument的段落、表格及页眉页脚
     */
    fun processDocument(
        doc: XWPFDocument,
        sb: StringBuilder,
        imageDir: File,
        progress: (index: Int, total: Int) -> Unit
    ) {
        // Same walk and estimate as extractText, without logging. It closes `doc` at the end, so
        // callers must not use the document afterwards.
        val paragraphCount = doc.paragraphs.size
        val tableCount = doc.tables.size

        // 安全地计算总单元数
        val totalUnit = try {
            var cellCount = 0
            doc.tables.forEach { table ->
                if (table.rows.isNotEmpty()) {
                    val rows = table.rows.size
                    val columns = table.rows[0].tableCells.size
                    cellCount += rows * columns
                }
            }
            paragraphCount + cellCount
        } catch (e: Exception) {
            paragraphCount + (tableCount * 5) // 保守估算
        }
        var index = 0

        // 处理段落
        doc.paragraphs.forEachIndexed { pIndex, p ->
            if (pIndex % 50 == 0) {
            }
            // The counter advances per body paragraph and, through the table lambda, per top-level
            // body-table cell.
            progress.invoke(index++, totalUnit)
            appendParagraph(p, sb, imageDir)
        }

        // 处理表格
        doc.tables.forEachIndexed { tIndex, t ->
            appendTable(t, sb, imageDir, { progress.invoke(index++, totalUnit) })
        }

        // 处理页眉页脚
        doc.headerList.forEach { header ->
            header.paragraphs.forEach { p ->
                appendParagraph(p, sb, imageDir)
            }
            header.tables.forEach { t ->
                appendTable(t, sb, imageDir,{})
            }
        }

        doc.footerList.forEach { footer ->
            footer.paragraphs.forEach { p ->
                appendParagraph(p, sb, imageDir)
            }
            footer.tables.forEach { t ->
                appendTable(t, sb, imageDir,{})
            }
        }

        // 关闭文档
        doc.close()
    }

    /**
     * 安全地处理段落
     */
    fun appendParagraph(paragraph: XWPFParagraph, sb: StringBuilder, bookImageDir: File) {
        // Each paragraph is wrapped in its own try so that one failing paragraph does not stop the
        // rest of the document. All of its text is written first, then its pictures, so images
        // follow the paragraph's text rather than their inline position. An empty paragraph adds
        // no newline, but its pictures are still saved.
        try {
            // 获取段落文本
            val text = paragraph.text
            if (text.isNotEmpty()) {
                sb.append(text).append("\n")
            }
            // 处理图片
            val runCount = paragraph.runs.size
            if (runCount > 20) {
                Logger2.info("WordContentExtractor","段落包含大量运行块: $runCount")
            }
            // The run index restarts at 0 in every paragraph, so distinct image file names also
            // depend on the picture part's own file name.
            paragraph.runs.forEachIndexed { index, r ->
                // 在处理前记录
                val picCount = r.embeddedPictures.size
                if (picCount > 0) {
                    Logger2.info("WordContentExtractor","发现图片: 段落运行块 $index 包含 $picCount 张图片")
                }
                appendPictures(r, sb, bookImageDir, index)
            }
            
        } catch (e: Exception) {
            Logger2.error("WordContentExtractor","处理段落失败: ${e.message}")
            // 即使出错，也继续处理其他内容
        }
    }

    /**
     * 安全地处理图片
     */
    fun appendPictures(run: XWPFRun, sb: StringBuilder, bookImageDir: File, runIndex: Int) {
        val emPics = run.embeddedPictures
        if (emPics.isEmpty()) return

        // 逐个安全地处理图片
        var picIndex = 0
        // Each picture has its own try. picIndex is incremented outside it, so numbering stays
        // positional even after a failed picture.
        for (pic in emPics) {
            try {
                val picData = pic.pictureData
                
                // Integer division truncates: 1,536 bytes logs as 1 KB.
                val picSize = picData.data.size / 1024
                val fileType = picData.suggestFileExtension()
                Logger2.info("WordContentExtractor","处理图片: 大小 ${picSize}KB, 类型: ${fileType}")

                // 保存图片文件
                val imgFile = savePicture(picData, bookImageDir, runIndex, picIndex)
                // A tag is written only when savePicture returns a file; a null result leaves no
                // trace in the text.
                if (imgFile != null) {
                    // 插入图片标记
                    val imageTag = "\n<img src=\"${imgFile.absolutePath}\">\n"
                    sb.append(imageTag)
                }
            } catch (e: Exception) {
                Logger2.error("WordContentExtractor","处理图片失败: ${e.message}")
            }
            picIndex++
        }
    }

    /**
     * 安全地处理表格
     */
    fun appendTable(table: XWPFTable, sb: StringBuilder, bookImageDir: File,progress: () -> Unit) {
        // Output layout: a start marker line, then each cell's paragraphs followed by " | ", a
        // newline per row, then an end marker. An exception ends the table early; text already
        // appended stays, and no end marker is written. Nested tables recurse with a no-op
        // callback, so only the outermost cells count toward progress.
        try {
            // 添加表格开始标记
            sb.append("\n表格开始\n")
            val rowCount = table.rows.size
            if (rowCount > 50) {
                Logger2.info("WordContentExtractor", "处理大型表格，行数: $rowCount")
            }
            for ((rIndex, r1) in table.rows.withIndex()) {
                // 每50行记录一次，减少日志量
                if (rIndex % 50 == 0 && rowCount > 100) {
                    Logger2.info("WordContentExtractor", "处理表格行: $rIndex/$rowCount, 内存: ${memoryInfo()}")
                }
                val columnCount = r1.tableCells.size
                for ((cIndex, c) in r1.tableCells.withIndex()) {
                    // Progress fires before the cell's content is appended, once per cell even
                    // when the cell is empty.
                    progress()
                    c.paragraphs.forEach { p -> appendParagraph(p, sb, bookImageDir) }
                    if (c.tables.isNotEmpty()) {
                        Logger2.info("WordContentExtractor", "发现嵌套表格，数量: ${c.tables.size}")
                    }
                    c.tables.forEach { t ->
                        appendTable(t, sb, bookImageDir, {})
                    }
                    sb.append(" | ")
                }
                sb.append("\n")
            }
            // 添加表格结束标记
            sb.append("表格结束\n\n")
        } catch (e: Exception) {
            Logger2.error("WordContentExtractor","处理表格失败: ${e.message}")
        }
    }

    /**
     * 安全地保存图片文件
     */
    fun savePicture(picData: XWPFPictureData, bookImageDir: File, runIndex: Int, picIndex: Int): File? {
        // Returns the written file, or null if anything throws. For example, runIndex 2, picIndex
        // 0, part name "image5.png" and extension "png" give image_2_0_image5.png.
        try {
            val data = picData.data
            val ext = picData.suggestFileExtension()
            val imgFile = File(bookImageDir, "image_${runIndex}_${picIndex}_${picData.fileName.substringBeforeLast('.')}.$ext")

            // 只有PNG或JPEG格式才使用Bitmap解码后重新压缩，否则直接保存原始数据
            if (ext.equals("png", ignoreCase = true) ||
                ext.equals("jpg", ignoreCase = true) ||
                ext.equals("jpeg", ignoreCase = true)) {

                Logger2.info("WordContentExtractor","开始解码图片: ${data.size / 1024}KB")
                val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
                if (bitmap != null) {
                    Logger2.info("WordContentExtractor","图片解码成功: ${bitmap.width}x${bitmap.height}")
                    // PNG stays PNG and both jpg and jpeg become JPEG. Android ignores quality for
                    // PNG; JPEG is re-encoded at 90.
                    val format = if (ext.equals("png", ignoreCase = true))
                        Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
                    val quality = if (format == Bitmap.CompressFormat.PNG) 100 else 90
                    FileStreams.output(imgFile).use { bitmap.compress(format, quality, it) }
                    // The bitmap is recycled right after compressing, freeing its pixel memory
                    // before the next picture is decoded.
                    bitmap.recycle()
                    // 立即回收Bitmap
                    return imgFile
                }else{
                    Logger2.error("WordContentExtractor","图片解码失败")
                }
            }
            Logger2.info("WordContentExtractor","直接保存原始图片数据")
            // 解码失败或不是支持的格式，直接写入原始字节数据
            FileStreams.output(imgFile).use { it.write(data) }
            return imgFile
        } catch (e: Exception) {
            // 记录错误并返回null，表示图片保存失败
            Logger2.error("WordContentExtractor","保存图片失败: ${e.message}")
            e.printStackTrace()
            return null
        }
    }


  
}
