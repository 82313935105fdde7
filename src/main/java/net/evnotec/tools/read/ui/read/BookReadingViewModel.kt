/*
 * Drives the reading screen: it works out which book and chapter to show, loads chapter paragraphs
 * into LiveData, and runs background jobs that recognize text in book images and export the book
 * as plain text. initBook is the main entry point: it hands the book to ReadBook, starts image
 * recognition, and then either reloads the chapter list or loads the current chapter directly.
 * Chapter loading, navigation and export are done by action objects started through
 * launchInViewModel. Those objects are given this view model so they can post into its LiveData.
 * The reading position is shared through the ReadBook object, which several methods both read and
 * change.
 */
package net.evnotec.tools.read.ui.read

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bookhelper.isEpub
import dagger.hilt.android.lifecycle.HiltViewModel
import database.AppDatabaseProvider
import app.jobs.JobLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import textutil.Logger2
import app.log.NameSuffixes
import net.evnotec.tools.network.bean.getResult
import net.evnotec.tools.network.repository.RecognizeRepository
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.model.ReadBook
import net.evnotec.tools.read.model.localBook.EpubFile
import net.evnotec.tools.read.model.localBook.LocalBook
import net.evnotec.tools.read.vo.Paragraph
import app.vision.MlTextRecognizer
import splitties.init.appCtx
import strings.stripSuffixes
import app.ui.launchInViewModel
import java.io.File
import javax.inject.Inject

@HiltViewModel
class BookReadingViewModel @Inject constructor(internal val recognizeRepository: RecognizeRepository) :
    ViewModel() {

    val loading = MutableLiveData<Boolean>()
    var isInitialized = false
    var isChapterLoaded = false
    /**
     * Set to true when a recognition run starts and back to false in its finally block. Code
     * outside this package can read it but not change it.
     */
    var importing = false
        internal set

    val loadStatus = MutableLiveData<String>()
    val progressMessage = MutableLiveData<String>()
    val errorMessage = MutableLiveData<String>()
    val chapterData = MutableLiveData<List<Paragraph>>()
    val paragraphs = MutableLiveData<List<Paragraph>>()
    val bookmarkData = MutableLiveData<List<Paragraph>>()

    /**
     * Only the recognition and export jobs are added here, so cancelJobs stops only those two
     * kinds of work. Chapter loads are launched without being tracked.
     */
    private val jobs = mutableListOf<JobLauncher>()

    fun cancelJobs() {
        // The list is cleared after cancelling, so a second call finds no jobs and does nothing.
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    /**
     * Writes one "<image name>.txt" text file per image into the book's description directory. For
     * example, "cover.jpg" produces "cover.jpg.txt". Images that already have such a file are
     * skipped, so running it again only handles images still missing a description.
     */
    fun recognizeImages() {
        val book = ReadBook.book ?: return
        val imageList = if (book.isEpub)
            EpubFile.getImages(book)
        else
            LocalBook.getBookImageDir(book.originName).list()?.toList() ?: emptyList()
        if (imageList.isEmpty()) {
            return
        }
        val imageDescDir = LocalBook.getBookImageDescDir(book.originName)
        if (!imageDescDir.exists()) {
            imageDescDir.mkdirs()
        }
        val recognizer = MlTextRecognizer(appCtx)
        val job = launchInViewModel {
            importing = true
            // The existing description files are listed once, before the loop starts. Files
            // written during this run are not added to the set.
            val bookImages = imageDescDir.list()?.toSet() ?: hashSetOf()
            val imageDir = LocalBook.getBookImageDir(book.originName)
            val totalCount = imageList.size
            var index = 0
            for (imageEntry in imageList) {
                // Cancellation is checked once per image, so a cancelled job stops before the next
                // image rather than in the middle of one.
                if (!isActive) return@launchInViewModel
                val desc = File(imageEntry).name + ".txt"
                // The counter goes up for skipped images as well, so the progress text shows the
                // image's position in the whole list. For example, the 3rd of 10 images shows "(3
                // / 10)" even when images 1 and 2 were skipped.
                index++
                if (!bookImages.contains(desc)) {
                    progressMessage.postValue("($index / $totalCount)正在识别图片内容")
                    val file = File(imageDescDir, desc)
                    val input = if (book.isEpub) EpubFile.getImage(book, imageEntry)
                    else File(imageDir, imageEntry).inputStream()
                    if (input != null) {
                        // The book decides which engine is used. The online path uploads the raw
                        // image bytes through the repository, while the local path decodes a
                        // bitmap and runs the on-device recognizer.
                        val text = if (book.useOnlineOcrEngine()) {
                            //使用在线ocr
                            val bytes = input.readBytes()
                            val response = recognizeRepository.tencentCloudOcrPdf(bytes).firstOrNull()
                            getResult(response?.data)
                        } else {
                            // If the stream cannot be decoded as a bitmap, this image is skipped
                            // and no .txt file is written, so it is tried again on the next run.
                            val bitmap = BitmapFactory.decodeStream(input) ?: continue
                            val text = recognizer.recognizeText(bitmap)
                            // The bitmap is recycled as soon as its text has been read, so that
                            // each image's pixels are freed before the next image is decoded.
                            bitmap.recycle()
                            text
                        }
                        file.writeText(text)
                        input.close()
                    }
                }
            }
        }.setFinallyBlock {
            // The finally block runs after completion, after cancellation, and after an early
            // return, so the recognizer is always released and the importing flag is always reset.
            recognizer.release()
            progressMessage.postValue("complete")
            importing = false
        }.setCancelBlock {
        }
        jobs.add(job)
    }

    fun exportPureText(
        book: Book,
        progressCallback: (progress: Int, total: Int) -> Unit,
        successCallback: (File) -> Unit,
    ) {
        // The display name is used only when it appears inside the original file name. Otherwise
        // the original name is used, with the known suffixes stripped off.
        var name = if (book.originName.contains(book.name)) {
            book.name
        } else {
            book.originName.stripSuffixes(*NameSuffixes.suffixes)
        }
        // 文件名字节数过长时截短
        if (name.toByteArray().size > 220) {
            name = name.substring(0, name.length / 2)
        }
        val externalBookPureTextFile = File(LocalBook.bookDir, "${name}_纯文字.txt")
        // If an export with the same name already exists, it is returned straight away without
        // being regenerated.
        if (externalBookPureTextFile.exists() && externalBookPureTextFile.isFile) {
            successCallback(externalBookPureTextFile)
            return
        }
        val action = ExportBookText(
            externalBookPureTextFile,
            book,
            Handler(Looper.getMainLooper()),
            progressCallback,
            successCallback
        )
        val job = launchInViewModel(block = action)
            .setCancelBlock(block = DeleteFileCoroutine(externalBookPureTextFile))

        jobs.add(job)
    }

    /**
     * 打开书籍
     */
    fun openBook(context: Context, bookUrl: String?) {
        ReadBook.setLastRead(context, bookUrl)

        // 启动协程加载书籍数据
        viewModelScope.launch(context = Dispatchers.IO, block = LoadBookCoroutine(bookUrl, this@BookReadingViewModel, context))

    }

    /**
     * 跳转到指定章节位置
     */
    fun jumpToPosition(chapterIndex: Int, paragraphIndex: Int) {
        ReadBook.durChapterParagraphIndex = paragraphIndex
        ReadBook.durChapterIndex = chapterIndex
        val action = LoadChapterContent(chapterIndex, paragraphIndex, this@BookReadingViewModel)
        // The loading flag is cleared before the chapter load is launched, not after the load
        // finishes.
        loading.postValue(false)
        launchInViewModel(block = action)
    }

    /**
     * 加载章节列表
     */
    private fun reloadChapters(book: Book) {
        val action = LoadChapterList(book, this@BookReadingViewModel)
        launchInViewModel(block = action)
            .setErrorBlock { TocErrorHandler()(this, it as Throwable) }
    }

    /**
     * 加载当前章节内容
     */
    internal fun loadCurrentChapter() {
        // 首先检查书籍对象是否为空
        val book = ReadBook.book
        if (book == null) {
            Logger2.w("BookReadingViewModel", "loadCurrentChapter: 书籍为空")
            paragraphs.postValue(emptyList())
            return
        }

        // 特殊处理第0章的情况
        val currentIndex = ReadBook.durChapterIndex
        // Chapter 0 is checked only when chapters exist. If it has no database row, reading moves
        // to the first chapter the DAO returns. That position is stored both in ReadBook and in
        // the saved book.
        if (currentIndex == 0 && ReadBook.chapterSize > 0) {
            // 检查第0章是否存在
            Logger2.i("BookReadingViewModel", "检查第0章是否存在...")
            val chapterCount = AppDatabaseProvider.getDatabase().bookChapterDao().getChapter(book.bookId.toString(), 0)
            if (chapterCount == null) {
                // 第0章不存在，尝试获取第一个实际存在的章节
                Logger2.i("BookReadingViewModel", "第0章不存在，查找第一个有效章节...")
                val firstAvailableChapter = AppDatabaseProvider.getDatabase().bookChapterDao()
                    .getChapterList(book.bookId.toString()).firstOrNull()

                if (firstAvailableChapter != null) {
                    // 调整当前索引到第一个可用章节
                    Logger2.d(
                        "BookReadingViewModel",
                        "找到第一个有效章节: ${firstAvailableChapter.index}, 调整当前章节索引: ${currentIndex} -> ${firstAvailableChapter.index}"
                    )
                    ReadBook.durChapterIndex = firstAvailableChapter.index
                    // 书籍对象也更新
                    book.durChapterIndex = firstAvailableChapter.index
                    book.save()
                } else {
                    // 没有任何可用章节
                    Logger2.w("BookReadingViewModel", "没有找到任何有效章节")
                    paragraphs.postValue(emptyList())
                    return
                }
            }
        }

        // 加载当前章节内容
        val chapterContent = ReadBook.loadContent(ReadBook.durChapterIndex)
        Logger2.d(
            "BookReadingViewModel",
            "加载当前章节: ${ReadBook.durChapterIndex}, 段落数量: ${chapterContent.size}"
        )

        // 更新UI显示内容
        paragraphs.postValue(chapterContent)
    }

    /**
     * 加载下一章节
     */
    fun prefetchChapter(chapterIndex: Int) {
        val action = LoadNextChapter(chapterIndex, this@BookReadingViewModel)
        launchInViewModel(block = action)
    }

    /**
     * 加载上一章节
     */
    fun downloadChapter(chapterIndex: Int) {
        val action = LoadPreviousChapter(chapterIndex, this@BookReadingViewModel)
        launchInViewModel(block = action)
    }

    /**
     * 初始化ViewModel，设置书籍
     */
    internal fun initBook(book: Book) {
        Logger2.d("BookReadingViewModel", "初始化书籍: ${book.name}, bookUrl: ${book.bookUrl}")
        // Listening mode is switched off and saved every time a book is opened for reading.
        book.listeningMode = false
        book.save()

        // 检查是否是同一本书
        val isSameBook = ReadBook.book?.bookUrl == book.bookUrl
        isInitialized = true

        Logger2.d("BookReadingViewModel", "是否为同一本书: $isSameBook, 当前章节索引: ${book.durChapterIndex}, 当前段落索引: ${book.durChapterParagraphIndex}")

        if (isSameBook) {
            // 同一本书，保留当前阅读位置
            ReadBook.upData(book)

        } else {
            // 不同的书，重置阅读位置
            ReadBook.resetData(book)

        }

        // Recognition starts before the chapter-list decision below and runs alongside chapter
        // loading.
        recognizeImages()

        Logger2.d("BookReadingViewModel", "章节总数: ${ReadBook.chapterSize}, 最后修改时间: ${LocalBook.getLastModified(book).getOrElse { 0L }}, 书籍最新章节时间: ${book.latestChapterTime}")

        // 根据情况决定是否需要重新加载章节列表
        if (ReadBook.chapterSize == 0) {
            // 章节列表为空，需要重新加载
            Logger2.d("BookReadingViewModel", "章节数为0，重新加载章节列表")
            reloadChapters(book)

        } else if (LocalBook.getLastModified(book).getOrElse { 0L }> book.latestChapterTime) {
            // 书籍已更新，重新加载章节列表
            Logger2.d("BookReadingViewModel", "书籍已更新，重新加载章节列表")
            reloadChapters(book)

        } else if (isSameBook) {
            // 同一本书，直接加载当前章节
            Logger2.d("BookReadingViewModel", "同一本书，直接加载当前章节")
            loadCurrentChapter()

        } else {
            // 不同的书，加载当前章节
            if (ReadBook.durChapterIndex > ReadBook.chapterSize - 1) {
                // 如果当前章节索引超出范围，重置为最后一章
                Logger2.i(
                    "BookReadingViewModel",
                    "当前章节索引超出范围，重置为最后一章: ${ReadBook.durChapterIndex} -> ${ReadBook.chapterSize - 1}"
                )
                ReadBook.durChapterIndex = ReadBook.chapterSize - 1

            }

            // 特殊检查 - 如果当前章节是0但不存在，自动调整到第一个章节
            if (ReadBook.durChapterIndex == 0 && ReadBook.chapterSize > 0) {
                // 检查第0章是否存在
                Logger2.i("BookReadingViewModel", "第0章不存在，尝试加载第1章")
                val firstChapterExists = AppDatabaseProvider.getDatabase().bookChapterDao().getChapter(book.bookId.toString(), 0)
                if (firstChapterExists == null) {
                    // 第0章确定不存在，尝试加载第1章
                    Logger2.d("BookReadingViewModel", "确认第0章不存在，将章节索引从0调整为1")

                    // Unlike loadCurrentChapter, this branch sets index 1 directly instead of
                    // looking up the first existing chapter. Because the index is then no longer
                    // 0, loadCurrentChapter skips its own chapter-0 check.
                    ReadBook.durChapterIndex = 1
                    // 更新book对象
                    book.durChapterIndex = 1
                    book.save()
                }
            }

            Logger2.d("BookReadingViewModel", "不同的书，加载当前章节: ${ReadBook.durChapterIndex}")

            loadCurrentChapter()
        }
    }

}
