/*
 * Imports books from a content Uri, a string, a PDF stream or an EPUB into a per-book directory,
 * where the text is stored as a UTF-16BE file with "\n" line ends. All chapter, page and paragraph
 * positions are byte offsets into that file, and each char takes 2 bytes, so a char index n maps
 * to byte 2n. The import methods write the text file, then call parseBookChapters or
 * parseEpubChapters, which write the chapter list as JSON to catalogue.txt next to it. parsePages
 * later turns those chapters into byte ranges per screen page in pages.txt, and readPage and
 * readParagraphs read such ranges back. loadBookFromUri, loadEpubFromUri and readPage post their
 * work to IOExecutor, while the other public methods run on the caller's thread and report through
 * progress callbacks as (message, current, total).
 */
package net.evnotec.tools.read

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Paint
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import androidx.core.text.HtmlCompat
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.RandomAccessFile
import java.nio.charset.Charset
import java.util.regex.Pattern
import net.evnotec.tools.IOExecutor
import net.evnotec.tools.fileName
import net.evnotec.tools.trimText
import com.ibm.icu.text.CharsetDetector
import net.evnotec.tools.read.vo.Chapter
import net.evnotec.tools.read.vo.Page
import net.evnotec.tools.read.vo.Paragraph
import net.evnotec.tools.read.vo.TxtTocRule
import net.evnotec.tools.repository.BookRepository
import net.evnotec.tools.utils.FileUtils
import net.evnotec.tools.utils.JsonUtils
import net.evnotec.tools.utils.LogUtils
import net.evnotec.tools.utils.MD5Utils
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import java.io.InputStream
import nl.siegmann.epublib.domain.TOCReference
import nl.siegmann.epublib.epub.EpubReader

/**
 * Instances are not stateless: tocRules is refilled and pruned during every TXT chapter analysis,
 * so concurrent parseBookChapters calls on one instance would share and disturb that list.
 */
class BookParser(private val assets: AssetManager) {
    /**
     * Enabled rules from the txtTocRule.json asset, kept in asset order; getTocRule tries them in
     * this order, and analyze removes a rule that produced implausible chapters before retrying.
     */
    private val tocRules = ArrayList<TxtTocRule>()
    /**
     * Every stored book text uses this encoding, which is why offsets are computed as char count
     * times 2 and each "\n" counts as 2 bytes.
     */
    private val innerCharset = Charset.forName("UTF-16BE")

    // 章节标题匹配规则
    private val chapterTitlePattern =
        Pattern.compile("^(.{0,8})(第)([0-9零一二两三四五六七八九十百千万壹贰叁肆伍陆柒捌玖拾佰仟]{1,10})([章节回集卷])(.{0,30})$")

    /*书籍排版*/
    fun parsePages(
        viewHeight: Int,
        width: Int,
        lineHeight: Int,
        textPaint: Paint,
        chapters: List<Chapter>,
        bookFile: File,
        progress: (String, Int, Int) -> Unit
    ): List<LongArray> {
        // Each page is a LongArray of [chapterIndex, page number counted from 1 across the whole
        // book, start byte, end byte], with both byte positions absolute in bookFile.
        val start = SystemClock.uptimeMillis()
        LogUtils.v("BookLoader", "start calc pages $start")
        val pages = ArrayList<LongArray>()
        // Remaining height on the page being filled; rows cost lineHeight and each paragraph end
        // costs half a line.
        var totalHeight = viewHeight

        LogUtils.v("BookLoader", "view height $totalHeight,line height $lineHeight")
        var totalPages = 0
        val totalFileLength = bookFile.length()
        RandomAccessFile(bookFile, "r").use {
            chapters.forEachIndexed { chapterIndex, chapter ->
                LogUtils.v("BookLoader", "loading chapter $chapterIndex")
                // An empty chapter produces no page, but page numbers stay consecutive because
                // totalPages is not advanced.
                if (chapter.start == chapter.end) {
                    return@forEachIndexed
                }
                // The whole chapter is read at once, so one chapter must fit in an Int-sized
                // array.
                val fileSize = (chapter.end - chapter.start).toInt()
                val bytes = ByteArray(fileSize)
                it.seek(chapter.start)
                val actualCount = it.read(bytes, 0, bytes.size)
                var pageStart = chapter.start
                // 每章从新的一页开始计算高度
                totalHeight = viewHeight
                // endPos is relative to pageStart while a page fills up, and becomes absolute only
                // at the moment the page is closed.
                var endPos = 0L
                // Each "\n"-separated line is one paragraph; a trailing "\n" yields a final empty
                // string, which still costs half a line and 2 bytes.
                String(bytes, 0, actualCount, innerCharset).split("\n").forEach { line ->
                    if (totalHeight < lineHeight) {
                        totalPages += 1
                        endPos = pageStart + endPos
                        pages.add(longArrayOf(chapterIndex.toLong(), totalPages.toLong(), pageStart, endPos))
                        pageStart = endPos
                        endPos = 0
                        totalHeight = viewHeight
                    }
                    var text = line
                    while (text.isNotEmpty()) {
                        // breakText returns how many chars of text fit in width, which becomes one
                        // screen row.
                        val wordCount = textPaint.breakText(text, true, width.toFloat(), null)
                        // Zero means not even one char fits; the rest of the line is then counted
                        // as bytes without using any height, which avoids an endless loop.
                        if (wordCount == 0) {
                            LogUtils.e("BookLoader", "word count $wordCount,line ${text.length}")
                            endPos += (text.length * 2)
                            break
                        }
                        totalHeight -= lineHeight
                        endPos += (wordCount * 2)
                        text = text.substring(wordCount)
                        // A comma, full stop, exclamation mark or closing quote that would start
                        // the next row is pulled onto this row at no extra height, and its 2 bytes
                        // are still counted.
                        if (text.isNotEmpty() && (text[0] == '，' || text[0] == '。' || text[0] == '！' || text[0] == '”')) {
                            text = text.substring(1)
                            endPos += 2
                        }
                        // Example with viewHeight 1000 and lineHeight 40 and no paragraph breaks:
                        // after 25 rows totalHeight is 0, which is below 40, so a page holds 25
                        // rows.
                        if (totalHeight < lineHeight) {
                            totalPages += 1
                            endPos = pageStart + endPos
                            // Pages closed inside a line store chapterIndex, like the pages
                            // closed between lines and at chapter end.
                            pages.add(longArrayOf(chapterIndex.toLong(), totalPages.toLong(), pageStart, endPos))
                            // Progress is reported in bytes of the file, truncated to Int.
                            progress("正在排版...", endPos.toInt(), totalFileLength.toInt())
                            pageStart = endPos
                            endPos = 0
                            // 重置
                            totalHeight = viewHeight
                        }
                    }
                    // 段落间隔半行，换行符占2字节
                    totalHeight -= lineHeight / 2
                    // Accounts for the 2 bytes of the "\n" that split removed.
                    endPos += 2
                }
                // If the current page holds anything, it becomes the chapter's last page and ends
                // at chapter.end instead of the computed endPos, so the chapter's pages cover it
                // up to its stored end.
                if (totalHeight < viewHeight) {
                    // 该章节最后一页
                    totalPages += 1
                    pages.add(
                        longArrayOf(
                            chapterIndex.toLong(),
                            totalPages.toLong(),
                            pageStart,
                            chapter.end
                        )
                    )
                }
            }
        }
        LogUtils.v(
            "BookLoader",
            "complete calc pages,total time ${SystemClock.uptimeMillis() - start}"
        )
        val json = JsonUtils.toJson(pages)
        // Written next to the text file in the book directory, overwriting any earlier layout.
        File(bookFile.parentFile, "pages.txt").writeBytes(json.toByteArray())
        // Passing chapters.size as both current and total marks the layout as finished.
        progress("正在排版...", chapters.size, chapters.size)
        return pages
    }

    fun readPage(page: Page, bookFile: File, complete: (String) -> Unit) {
        IOExecutor.runOnIOThread(object : IOExecutor.IOTask<Unit> {
            override fun run() {
                // A negative or empty range skips file access and hands an empty string to
                // complete.
                if (page.pageStart < 0 || page.pageEnd <= page.pageStart) {
                    complete.invoke("")
                    return
                }
                RandomAccessFile(bookFile, "r").use {
                    it.seek(page.pageStart)
                    val bytes = ByteArray((page.pageEnd - page.pageStart).toInt())
                    val count = it.read(bytes, 0, bytes.size)
                    // complete is invoked on the IO thread, not on the caller's thread.
                    complete.invoke(String(bytes, 0, count, innerCharset))
                }
            }
        })
    }

    fun readParagraphs(chapter: Chapter, bookFile: File): List<Paragraph> {
        // A missing file or an invalid range gives an empty list instead of an exception.
        if (!bookFile.exists() || chapter.start < 0 || chapter.start >= chapter.end) {
            return emptyList()
        }
        LogUtils.v("BookLoader", "start load paragraph ${SystemClock.uptimeMillis()}")
        val paragraphs = ArrayList<Paragraph>()
        RandomAccessFile(bookFile, "r").use {
            it.seek(chapter.start)
            val bytes = ByteArray((chapter.end - chapter.start).toInt())
            val count = it.read(bytes, 0, bytes.size)
            // Paragraph i is line i of the chapter, and indexInChapter records that position.
            val list = String(bytes, 0, count, innerCharset).split("\n")
            var startPos = chapter.start
            list.forEachIndexed { i, line ->
                paragraphs.add(Paragraph().apply {
                    chapterStart = chapter.start
                    indexInChapter = i
                    text = line
                    start = startPos
                })
                // The next paragraph starts after this line's chars at 2 bytes each plus the
                // 2-byte "\n"; the log below compares this sum with chapter.end.
                startPos += (line.length * 2) + 2
            }
            LogUtils.v("BookLoader", "calc pos = $startPos,actual endPos ${chapter.end}")
        }
        return paragraphs
    }

    fun loadBookFromUri(
        context: Context,
        uri: Uri,
        bookRepository: BookRepository,
        shouldAnalyzeChapter: Boolean,
        complete: (File?) -> Unit,
        progress: (String, Int, Int) -> Unit,
        error: (String?) -> Unit
    ) {
        IOExecutor.runOnIOThread(object : IOExecutor.IOTask<Unit> {
            override fun run() {
                try {
                    val bookFileName = uri.fileName(context)
                    // The book id is the MD5 of the display file name, so a second file with the
                    // same name is rejected as a duplicate instead of being imported.
                    val bookId = MD5Utils.md5(bookFileName)
                    if (bookRepository.findById(bookId) != null) {
                        error.invoke("已存在同书名的书本!!")
                    } else {
                        complete(
                            loadBookFromUriInternal(
                                context,
                                uri,
                                shouldAnalyzeChapter,
                                bookFileName,
                                progress
                            )
                        )
                    }
                } catch (e: Exception) {
                    // Any exception, including one thrown by parsing, is reported through error,
                    // and complete is then never called.
                    error.invoke(e.message)
                }
            }
        })
    }

    fun loadBookFromUriInternal(
        context: Context,
        uri: Uri,
        shouldAnalyzeChapter: Boolean,
        bookFileName: String,
        progress: (String, Int, Int) -> Unit
    ): File? {
        LogUtils.v("BookLoader", "load file $bookFileName")
        // A blank name falls back to the Uri's last path segment with ".txt" appended.
        val fileName = if (TextUtils.isEmpty(bookFileName)) {
            "${uri.lastPathSegment}.txt"
        } else {
            bookFileName
        }

        // The charset is guessed by ICU CharsetDetector from the first 2000 bytes; "utf-8" is used
        // only when no descriptor can be opened.
        val charsetName = context.contentResolver.openFileDescriptor(uri, "r")?.use {
            FileInputStream(it.fileDescriptor).use { fis ->
                val buffer = ByteArray(2000)
                fis.read(buffer)
                val detector = CharsetDetector()
                detector.setText(buffer)
                val match = detector.detect()
                match.name
            }
        } ?: "utf-8"
        // The Uri is opened a second time so that copying starts at byte 0, because detection has
        // already consumed bytes of the first stream.
        context.contentResolver.openFileDescriptor(uri, "r")?.use {
            val path = FileUtils.createBookDir(context, fileName)
            // 写入文本文件
            val textFile = File(path, "${path.name}.txt")
            FileUtils.createNewFile(textFile)
            textFile.outputStream().use { os ->
                FileInputStream(it.fileDescriptor).use { input ->
                    val start = SystemClock.uptimeMillis()
                    progress("正在导入...", 0, 0)
                    val charset = Charset.forName(charsetName)
                    BufferedReader(InputStreamReader(input, charset), DEFAULT_BUFFER_SIZE).use {
                        it.forEachLine { line ->
                            // 以UTF-16BE写入，每个字符2个字节，换行用\n
                            os.write((line.trim() + '\n').toByteArray(innerCharset))
                        }
                    }
                    LogUtils.v("BookLoader", "write total time = ${SystemClock.uptimeMillis() - start}")
                }
            }
            // Returns the book directory returned by parseBookChapters, or null below when the Uri
            // cannot be opened.
            return parseBookChapters(textFile, shouldAnalyzeChapter, progress)
        }
        return null
    }

    fun loadWordText(
        context: Context,
        wordText: String,
        fileName: String,
        shouldAnalyzeChapter: Boolean,
        complete: (File) -> Unit,
        progress: (String, Int, Int) -> Unit
    ) {
        val path = FileUtils.createBookDir(context, fileName)
        // 写入文本文件
        val textFile = File(path, "${path.name}.txt")
        FileUtils.createNewFile(textFile)
        progress("正在导入...", 0, 0)
        // 以内部编码写入文本内容
        textFile.writeText(wordText, innerCharset)
        complete.invoke(parseBookChapters(textFile, shouldAnalyzeChapter, progress))
    }

    /**
     * Imports a PDF read from input: the text of each page (trimmed, empty pages skipped) goes to
     * the book's text file as UTF-16BE lines, then the chapters are parsed as for a TXT book.
     * Fewer than 500 characters in all counts as no text (a scanned PDF): complete gets null.
     */
    fun loadPdf(
        context: Context,
        input: InputStream,
        fileName: String,
        shouldAnalyzeChapter: Boolean,
        complete: (File?) -> Unit,
        progress: (String, Int, Int) -> Unit
    ) {
        val reader = PdfReader(input)
        try {
            val path = FileUtils.createBookDir(context, fileName)
            val textFile = File(path, "${path.name}.txt")
            FileUtils.createNewFile(textFile)
            progress("正在导入...", 0, 0)
            var length = 0
            FileOutputStream(textFile).use { os ->
                for (index in 1..reader.numberOfPages) {
                    val page = PdfTextExtractor.getTextFromPage(reader, index).trimText()
                    if (page.isNotEmpty()) {
                        length += page.length
                        os.write("$page\n".toByteArray(innerCharset))
                    }
                }
            }
            complete.invoke(if (length < 500) null else parseBookChapters(textFile, shouldAnalyzeChapter, progress))
        } finally {
            // Closing in finally releases the reader even when parsing or the callback throws.
            reader.close()
        }
    }

    fun loadPdf(
        bookFile: File,
        shouldAnalyzeChapter: Boolean,
        complete: (File) -> Unit,
        progress: (String, Int, Int) -> Unit
    ) {
        // bookFile must already be a UTF-16BE text file inside its book directory, because only
        // the chapter split is run here and the catalogue is written to its parent directory.
        complete.invoke(parseBookChapters(bookFile, shouldAnalyzeChapter, progress))
    }

    fun loadEpubFromUri(
        context: Context,
        uri: Uri,
        bookRepository: BookRepository,
        complete: (File) -> Unit,
        progress: (String, Int, Int) -> Unit,
        error: (String?) -> Unit
    ) {
        IOExecutor.runOnIOThread(object : IOExecutor.IOTask<Unit> {
            override fun run() {
                try {
                context.contentResolver.openFileDescriptor(uri, "r")?.use {
                    val book = try {
                        // A failure to read the EPUB is reported and ends the task immediately,
                        // before any directory is created.
                        EpubReader().readEpub(FileInputStream(it.fileDescriptor))
                    } catch (e: Exception) {
                        error.invoke(e.message)
                        return
                    }
                    // The book id is the MD5 of the EPUB title, which also names the book
                    // directory.
                    val bookId = MD5Utils.md5(book.title)
                    if (bookRepository.findById(bookId) != null) {
                        error.invoke("已存在同书名的书本!!")
                    } else {
                        val path = FileUtils.createBookDir(context, book.title)
                        val textFile = File(path, "${path.name}.txt")
                        val catalogues = ArrayList<Chapter>()
                        // Flattens the table of contents depth-first, so each entry is followed by
                        // its children; these chapters carry titles and parents but no offsets.
                        book.tableOfContents.tocReferences.forEach { ref ->
                            parseChapterFromEBook(ref, null, catalogues, "")
                        }
                        FileOutputStream(textFile).use { os ->
                            val spine = book.spine
                            val spineReferences = spine.spineReferences
                            progress("正在导入...", 0, 0)
                            // Text is written in spine order with no separator between resources,
                            // each decoded with the encoding the resource declares.
                            for (ref in spineReferences) {
                                val resource = ref.resource
                                LogUtils.v("BookLoader", "resolve ${resource.href}")
                                val text = resource.data
                                val detectedString =
                                    String(text, Charset.forName(resource.inputEncoding))
                                // Only the part from "<body" up to the last "</body" is converted;
                                // when a tag is absent, the start or the end of the document is
                                // used instead.
                                var start = detectedString.indexOf("<body", 0, true)
                                var end = detectedString.lastIndexOf("</body", detectedString.length, true)
                                if (start == -1) {
                                    start = 0
                                }
                                if (end == -1) {
                                    end = detectedString.length
                                }
                                val spanned =
                                    HtmlCompat.fromHtml(
                                        detectedString.substring(start, end), HtmlCompat.FROM_HTML_MODE_COMPACT
                                    )
                                val content = spanned.toString()
                                os.write(content.toByteArray(innerCharset))
                            }
                        }
                        // Offsets are computed from the written text alone; the TOC titles reach
                        // the split only through the filter object built from catalogues.
                        complete.invoke(
                            parseEpubChapters(
                                textFile,
                                BookParserLoadEpubFromUriClosure1x1x2(catalogues),
                                progress
                            )
                        )
                    }
                }
                } catch (e: Exception) {
                    error.invoke(e.message)
                }
            }
        })
    }

    /**
     * Appends toc and then, recursively, all of its descendants to list, each child linked to its
     * parent chapter; prefix adds four spaces per level to the log.
     */
    private fun parseChapterFromEBook(
        toc: TOCReference, parent: Chapter?, list: ArrayList<Chapter>,
        prefix: String
    ) {
        val chapter = Chapter().apply {
            this.title = toc.title
            this.parent = parent
        }
        Log.v("BookLoader", "$prefix ${toc.title}")
        list.add(chapter)
        for (it in toc.children) {
            parseChapterFromEBook(it, chapter, list, "    $prefix")
        }
    }

    /**
     * Splits the text file at heading lines accepted by filter and writes the chapter list to
     * catalogue.txt, returning the book directory.
     */
    private fun parseEpubChapters(
        file: File,
        filter: (String) -> Boolean,
        progress: (String, Int, Int) -> Unit
    ): File {
        if (!file.exists()) {
            throw FileNotFoundException("文件不存在")
        }
        val allChapters = ArrayList<Chapter>()
        var chapterStart = 0L
        var textCount = 0L
        // Text before the first heading becomes the chapter 序章; it is added even when it is empty.
        var curChapter = Chapter().apply {
            start = chapterStart
            title = "序章"
        }
        val fileSize = file.length().toInt()
        progress("正在智能分章...", 0, fileSize)
        BufferedReader(InputStreamReader(FileInputStream(file), innerCharset),
            DEFAULT_BUFFER_SIZE).use { stream ->
            var line: String? = ""
            var lineNumber = -1
            var lastChapterLine = -1
            val start = SystemClock.uptimeMillis()
            while (stream.readLine().also { line = it } != null) {
                lineNumber += 1
                // Only lines shorter than 100 chars are tested, and filter sees the trimmed line
                // while the title keeps the untrimmed line.
                if (line?.length?:0 < 100 && filter.invoke(line!!.trim())) {
                    var isNewLine = false
                    if (lineNumber - lastChapterLine > 1) {
                        chapterStart = textCount
                        isNewLine = true
                    }
                    if (isNewLine) {
                        curChapter.end = textCount
                        allChapters.add(curChapter)
                        progress("正在智能分章...", textCount.toInt(), fileSize)
                        curChapter = Chapter().apply {
                            this.start = chapterStart
                            title = line!!
                        }
                    }
                    lastChapterLine = lineNumber
                }
                // 每个字符2个字节，换行符2个字节
                textCount += line!!.length * 2L + 2L
            }
            LogUtils.v("BookLoader", "time = ${SystemClock.uptimeMillis() - start}")
        }
        // The last chapter runs to the end of the counted text.
        curChapter.end = textCount
        allChapters.add(curChapter)
        LogUtils.v("BookLoader", "complete")
        val catalogueFile = File(file.parentFile, "catalogue.txt")
        val json = JsonUtils.toJson(allChapters)
        catalogueFile.writeBytes(json.toByteArray())
        return file.parentFile
    }

    /**
     * 智能分章
     * @return 存书文件夹
     */
    fun parseBookChapters(
        bookFile: File,
        shouldAnalyzeChapter: Boolean,
        progress: (String, Int, Int) -> Unit
    ): File {
        if (!bookFile.exists()) {
            throw FileNotFoundException("文件不存在")
        }
        tocRules.clear()
        tocRules.addAll(getTocRules())
        val chapters =
            if (!shouldAnalyzeChapter && bookFile.length() <= 1048576) {
                arrayListOf(Chapter().apply {
                    start = 0
                    title = "全文"
                    end = bookFile.readBytes().size.toLong()
                })
            } else {
                // analyze closes this RandomAccessFile itself when it finishes.
                analyze(RandomAccessFile(bookFile, "r"), progress)
            }
        LogUtils.v("BookLoader", "complete")
        val catalogueFile = File(bookFile.parentFile, "catalogue.txt")
        val json = JsonUtils.toJson(chapters)
        catalogueFile.writeBytes(json.toByteArray())
        return bookFile.parentFile
    }

    /**
     * 分析
     */
    private fun analyze(
        file: RandomAccessFile, progress: (String, Int, Int) -> Unit
    ): ArrayList<Chapter> {
        // 从开始分析
        file.seek(0)
        // 章节列表
        val toc = ArrayList<Chapter>()
        // 判断章节结构的存在方式
        val tocRule = getTocRule(file)
        // MULTILINE lets ^ and $ in the rules match at each line of a block.
        val pattern = tocRule?.let {
            Pattern.compile(it.rule, Pattern.MULTILINE)
        }
        // 读取缓冲区
        val buffer = ByteArray(524288)
        // 获取到的块起始点，在文件中的位置
        var curOffset: Long = 0
        // 块的序号
        var blockIndex = 0
        // 当前读取到的位置
        var seekPos = 0
        // 读取的长度
        var length: Int
        // 进度
        file.seek(0)
        val totalFileLength = file.length().toInt()

        // Blocks are 524288 bytes; with a rule, each block is cut back to its last "\n" before
        // matching.
        while (file.read(buffer).also { length = it } > 0) {
            blockIndex++
            if (pattern != null) {
                // 将数据转换为String进行计算
                var blockContent = String(buffer, 0, length, innerCharset)
                // 寻找最后一个换行符
                val lastIndex = blockContent.lastIndexOf("\n")
                // Example: if the last "\n" is at char 262000, the kept content is 524000 bytes
                // and the next read starts at byte 524000, the "\n" itself, so no heading is split
                // across blocks.
                if (lastIndex > 0) {
                    blockContent = blockContent.substring(0, lastIndex)
                    // 生成Bytes
                    val bytes = blockContent.toByteArray(innerCharset)
                    length = bytes.size
                    // 移动读取位置
                    seekPos += length
                    file.seek(seekPos.toLong())

                    progress("正在智能分章...", seekPos, totalFileLength)
                }
                // 章节内容的起始位置
                var chapterContent = 0
                // 进行正则匹配
                val matcher = pattern.matcher(blockContent)
                // Each match start ends the text of the previous chapter, and the heading line
                // belongs to the chapter it opens.
                while (matcher.find()) {
                    // 作为章节的终点，也是下一章节的起始点
                    val end = matcher.start()
                    // 章节内容
                    val chapterStr = blockContent.substring(chapterContent, end)
                    // 章节内容的字节长度
                    val chapterContentLength = chapterStr.toByteArray(innerCharset).size.toLong()
                    val lastChapterStart = toc.lastOrNull()?.start ?: 0L
                    // A span of more than 102400 bytes without a heading means the rule is wrong:
                    // it is removed and the analysis restarts from byte 0 with the next rule, or
                    // without any rule once none are left.
                    if (curOffset + chapterContentLength - lastChapterStart > 102400) {
                        // 移除不合适的正则表达式
                        tocRule?.run {
                            tocRules.remove(this)
                        }
                        return analyze(file, progress)
                    }
                    // 设置上一章的结尾
                    if (chapterContent == 0 && end != 0) {
                        // 加入简介 0 - 首章之前
                        if (toc.isEmpty()) {
                            // Text before the first heading becomes 前言 only if it is not blank;
                            // otherwise the first chapter simply starts at the heading's byte
                            // offset.
                            if (chapterStr.trimText().isNotEmpty()) {
                                toc.add(Chapter().apply {
                                    this.title = "前言"
                                    this.start = 0
                                    this.end = chapterContentLength
                                })
                            }
                            // 匹配首章成功
                            toc.add(Chapter().apply {
                                this.title = matcher.group()
                                this.start = chapterContentLength
                            })
                        } else {
                            // 前插一段内容
                            val lastChapter = toc.last()
                            // At a later block, the text before its first heading extends the
                            // chapter from the previous block, whose end was set to that block's
                            // end. Example: end 524000 plus 3000 bytes gives 527000, where the new
                            // chapter starts.
                            lastChapter.end = lastChapter.end + chapterContentLength
                            toc.add(Chapter().apply {
                                this.title = matcher.group()
                                this.start = lastChapter.end
                            })
                        }
                    } else {
                        // 获取上一章节
                        if (toc.isNotEmpty()) {
                            val lastChapter = toc.last()
                            // The previous chapter ends where this heading starts, measured as its
                            // start plus the byte length of the text between the two headings.
                            lastChapter.end =
                                lastChapter.start + chapterStr.toByteArray(innerCharset).size
                            // 获取当前章节
                            toc.add(
                                Chapter().apply {
                                    this.title = matcher.group()
                                    this.start = lastChapter.end
                                }
                            )
                        } else {
                            toc.add(
                                Chapter().apply {
                                    this.title = matcher.group()
                                    this.start = 0
                                    this.end = 0
                                }
                            )
                        }
                    }
                    // 设置指针偏移
                    chapterContent += chapterStr.length
                }
                // A block of more than 102400 bytes with no heading also rejects the rule and
                // restarts.
                if (chapterContent == 0 && length > 102400) {
                    tocRule?.run {
                        tocRules.remove(this)
                    }
                    return analyze(file, progress)
                }
            } else {
                var curLength = length
                var innerIndex = 0
                var innerOffset = 0
                while (curLength > 0) {
                    innerIndex++
                    if (curLength > 10240) {
                        // 获取下一段截取终点：10240字节之后第一个换行符的下一位
                        var nextPos = innerOffset + 10240
                        // Cuts just past the first byte equal to 10 (the low byte of a UTF-16BE
                        // "\n") at least 10240 bytes in, or at the end of the data read.
                        while (true) {
                            if (nextPos >= length) {
                                nextPos = length
                                break
                            }
                            if (buffer[nextPos] == 10.toByte()) {
                                nextPos++
                                break
                            }
                            nextPos++
                        }
                        toc.add(Chapter().apply {
                            // Titles carry the block number and the piece number within the block,
                            // so one 524288-byte block yields about 50 pieces.
                            this.title = "第${blockIndex}章($innerIndex)"
                            this.start = curOffset + innerOffset
                            this.end = curOffset + nextPos
                        })
                        curLength -= (nextPos - innerOffset)
                        innerOffset = nextPos
                    } else {
                        toc.add(Chapter().apply {
                            this.title = "第${blockIndex}章($innerIndex)"
                            this.start = curOffset + innerOffset
                            this.end = curOffset + length
                        })
                        curLength = 0
                    }
                }
            }
            // With a rule, length is the trimmed size, so curOffset stays equal to the next read
            // position.
            curOffset += length
            if (pattern != null) {
                // Temporarily closes the open chapter at the block end; the next block's leading
                // text extends it again.
                toc.last().end = curOffset
            }

            // Requests a collection every 15 blocks to release the decoded block strings.
            if (blockIndex % 15 == 0) {
                System.gc()
                System.runFinalization()
            }
        }
        file.close()
        System.gc()
        System.runFinalization()
        return toc
    }

    private fun getTocRule(file: RandomAccessFile): TxtTocRule? {
        // Only the first 131072 bytes are tested, and the read starts at the file's current
        // position, which analyze sets to 0.
        val buffer = ByteArray(512 * 256)
        val length = file.read(buffer, 0, buffer.size)
        val str = String(buffer, 0, length, innerCharset)
        // The first rule in list order with any match wins; null means no rule matched and the
        // caller falls back to fixed-size pieces.
        tocRules.forEach {
            val pattern = Pattern.compile(it.rule, Pattern.MULTILINE)
            val matcher = pattern.matcher(str)
            if (matcher.find()) {
                return it
            }
        }
        return null
    }

    private fun getTocRules(): List<TxtTocRule> {
        val input = assets.open("txtTocRule.json")
        val bytes = input.readBytes()
        // The asset bytes are decoded with the platform default charset, and disabled rules are
        // dropped after parsing.
        val json = String(bytes)
        return JsonUtils.fromJsonArray(json, TxtTocRule::class.java)
            .filter { rule -> rule.enable }
    }

    companion object {
        // 章节标题匹配规则
        private val CHAPTER_PATTERN =
            Pattern.compile("^(.{0,8})(第)([0-9零一二两三四五六七八九十百千万壹贰叁肆伍陆柒捌玖拾佰仟]{1,10})([章节回集卷])(.{0,30})$")
        private val NUMBER_TITLE_PATTERN =
            Pattern.compile("^(\\s{0,4})([\\(【《]?(卷)?)([0-9零一二两三四五六七八九十百千万壹贰叁肆伍陆柒捌玖拾佰仟]{1,10})([\\.:： \\f\t])(.{0,30})$")
        private val BRACKET_TITLE_PATTERN =
            Pattern.compile("^(\\s{0,4})([\\(（【《])(.{0,30})([\\)）】》])(\\s{0,2})$")
        private val BODY_TITLE_PATTERN =
            Pattern.compile("^(\\s{0,4})(正文)(.{0,20})$")
        private val ENGLISH_CHAPTER_PATTERN =
            Pattern.compile("^(.{0,4})(Chapter|chapter)(\\s{0,4})([0-9]{1,4})(.{0,30})$")
    }
}
