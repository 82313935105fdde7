/*
 * Shows a book as one scrolling list of paragraphs, and lets the reader move between chapters,
 * search, listen, export, share and recognize images. The activity observes the view model's
 * paragraph streams and hands them to ParagraphAdapter. The adapter replaces the list on a fresh
 * load, adds neighbouring chapters that the attach listener requests as the reader nears either
 * end, and trims far chapters once it passes 500 rows. Reading position lives in the shared
 * ReadBook object: it is read when a chapter arrives and written as rows attach, on pause, on
 * leaving search and before finishing. Export runs as a chain: show the save dialog, pick a folder
 * through the file contract if none is stored, then copy the file into that folder tree under a
 * unique name.
 */
package net.evnotec.tools.read.ui.read

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.format.Formatter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.documentfile.provider.DocumentFile
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import resources.TokenManager
import resources.UserManager
import content.ContentProcessor
import bookhelper.isEpub
import bookhelper.isJsonBook
import bookhelper.isPlainTextBook
import bookhelper.isTtsBook
import bookhelper.isTxtBook
import bookhelper.supportsParagraphSplit
import com.tencent.mars.xlog.Log
import dagger.hilt.android.AndroidEntryPoint
import database.AppDatabaseProvider
import ui.MessageDialog
import app.html.ImageTag
import html.renderHtml
import app.book.image.BookImageGetter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import app.dialog.createLoadingDialog
import net.evnotec.tools.databinding.ActivityBookReadBinding
import net.evnotec.tools.databinding.DialogSaveTxtLocalBinding
import net.evnotec.tools.databinding.LayoutBookReadingMoreBinding
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.help.config.ReadBookConfig
import net.evnotec.tools.read.model.ListeningBook
import net.evnotec.tools.read.model.ReadBook
import net.evnotec.tools.read.model.localBook.EpubFile
import net.evnotec.tools.read.model.localBook.LocalBook
import net.evnotec.tools.read.ui.file.HandleFileContract
import net.evnotec.tools.read.ui.replacerule.ReplaceRuleActivity
import net.evnotec.tools.read.utils.hide
import net.evnotec.tools.read.utils.jumpToPosition
import net.evnotec.tools.read.utils.scrollToParagraph
import net.evnotec.tools.read.utils.show
import net.evnotec.tools.read.vo.Paragraph
import net.evnotec.tools.read.vo.Sentence
import net.evnotec.tools.ui.ImagesActivity
import net.evnotec.tools.ui.weight.html.HtmlTagHandler
import net.evnotec.tools.ui.weight.html.HtmlTextView
import net.evnotec.tools.vo.Ad
import app.inject.read.BookNotesPopup
import app.inject.read.BookSearchPopup
import app.inject.read.SearchModeParams
import app.inject.read.SearchModeState
import screen.navigationBarHeight
import uihelp.applyStatusBarColor
import app.ui.createBannerAdView
import uihelp.getString
import uihelp.openWithAction
import uihelp.showLoginAlert
import ui.showMessageAlert
import app.ui.showSingleChoiceBottomSheet
import uihelp.showSvipAlert
import unnamed.AppConfig
import utils.WeakHandler
import utils.containsHtml
import app.util2.DurationFormatter
import utils.isAtLeastPie
import utils.logDebug
import utils.logError
import utils.shareFileUri
import utils.statusBarHeight
import utils.toast
import utils.toastMessage

/**
 * Hilt generates the Hilt_BookReadingActivity base class that this activity extends, which is what
 * lets viewModels() build the injected view model.
 */
@AndroidEntryPoint
class BookReadingActivity : Hilt_BookReadingActivity() {

    // region UI and Data
    internal val binding by lazy { ActivityBookReadBinding.inflate(layoutInflater) }
    /**
     * Scoped to the activity, so it outlives configuration changes while the observers registered
     * in onCreate are attached again.
     */
    internal val viewModel: BookReadingViewModel by viewModels()
    /**
     * Built at construction from method references: a row tap opens the paragraph action sheet,
     * and ad rows are filled by showAdForParagraph.
     */
    internal val adapter = ParagraphAdapter(::showParagraphActions, ::showAdForParagraph)
    /**
     * Kept while the save dialog is open so that onFileSelected can refresh the dialog's path
     * label after the picker returns; cleared whenever the dialog closes.
     */
    private var dialogBinding: DialogSaveTxtLocalBinding? = null

    // region Handlers and Launchers
    internal val handler by lazy { ProgressHandler(this) }

    /**
     * The save-to-folder dialog now on screen, or null; onFileSelected reads it to choose between
     * refreshing the dialog and reopening it.
     */
    private var dialog: MessageDialog? = null
    /**
     * The folder picker result goes to onFileSelected; the launcher is a field because activity
     * result launchers must be registered before the activity reaches STARTED.
     */
    private val fileLauncher = registerForActivityResult(HandleFileContract(), ::onFileSelected)

    /**
     * When the replace-rule screen returns RESULT_OK, the rule-processed text on screen is stale,
     * so the current chapter is rebuilt.
     */
    private val replaceRuleLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            logDebug("ReplaceRuleDebug", "BookReadingActivity: 从替换规则界面返回，准备重新加载内容")
            reloadCurrentContent()
        }
    }
    private val listeningLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // A missing or negative chapter index means the listening screen reported no position,
            // and no jump is made; a missing paragraph index falls back to 0.
            val chapterIndex = result.data?.getIntExtra("android.intent.extra.INDEX", -1) ?: -1
            val paragraphIndex = result.data?.getIntExtra("paragraph_index", 0) ?: 0
            if (chapterIndex >= 0) {
                viewModel.jumpToPosition(chapterIndex, paragraphIndex)
            }
        }
    }

    // region Popups
    private val chaptersPopup by lazy {
        // The popups are created lazily on first use; back handling reads toolsMenu.isShowing,
        // which creates that popup if it does not exist yet.
        ChaptersPopWindow(this, ChapterSelectListener(this))
    }

    internal val readMenu by lazy {
        BookNotesPopup(this, BookmarkSelectListener(this))
    }

    internal val toolsMenu by lazy {
        BookSearchPopup(this, ParagraphClickListener(this), PlaybackStateProvider(this))
    }

    /**
     * Search state: whether search mode is active, which result index to reopen, and the position
     * to return to when search mode ends.
     */
    internal var searchParams = SearchModeState()

    // region Callbacks and Helpers
    private val playbackCallback = object : ListeningBook.ListeningBookCallback {
        // Highlights the paragraph now being read aloud and scrolls to it when needed. The first
        // value from updateReadingParagraph is the row highlighted before (-1 if there was none or
        // it was not looked up) and the second is the new row. A second value of 0 or less means
        // the new paragraph is not loaded or sits at row 0, and nothing scrolls.
        override fun onParagraphChanged(newParagraph: Paragraph, sentence: Sentence) {
            val newPosition = adapter.updateReadingParagraph(newParagraph)
            val chapterIndex = newPosition.first
            if (newPosition.second.toInt() <= 0) return
            val layoutManager = binding.paragraphList.layoutManager
            if (layoutManager !is LinearLayoutManager) {
                return
            }
            val lm = layoutManager
            val firstVisibleItemPosition = lm.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = lm.findLastVisibleItemPosition()
            val firstCompletelyVisibleItemPosition = lm.findFirstCompletelyVisibleItemPosition()
            val lastCompletelyVisibleItemPosition = lm.findLastCompletelyVisibleItemPosition()
            // With no earlier highlighted row, the list scrolls whenever the new row is not fully
            // visible; otherwise it scrolls only while the earlier row is on screen, so the list
            // stays put once the reader has scrolled away. Example: rows 10 to 18 fully visible
            // and new row 22 gives a scroll with offset 10.
            if (chapterIndex.toInt() == -1) {
                val positionInAdapter = newPosition.second.toInt()
                if (firstCompletelyVisibleItemPosition > positionInAdapter || positionInAdapter > lastCompletelyVisibleItemPosition) {
                    binding.paragraphList.scrollToParagraph(newPosition.second.toInt(), 10)
                }
            } else if (chapterIndex.toInt() in firstVisibleItemPosition..lastVisibleItemPosition) {
                val positionInAdapter = newPosition.second.toInt()
                if (firstCompletelyVisibleItemPosition > positionInAdapter || positionInAdapter > lastCompletelyVisibleItemPosition) {
                    binding.paragraphList.scrollToParagraph(newPosition.second.toInt(), 10)
                }
            }
        }

        override fun onPlayStateChanged(newState: Int) {
        }
    }

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStatusBarColor(this, getColor(R.color.status_bar), 0)
        setContentView(binding.root)
        // Search params are read before any data arrives, so the exit-search bar is already
        // showing when the first chapter is displayed.
        parseSearchParams()
        // Loading is raised before openBook, so the list stays hidden until the first paragraph
        // batch has been handled below.
        viewModel.loading.postValue(true)
        // A main batch replaces the whole list, then the list jumps to the saved paragraph at the
        // chapter's first row plus durChapterParagraphIndex. Example: the chapter starts at row 0
        // and the saved paragraph is 7, so the list lands on row 7.
        viewModel.paragraphs.observe(this) { chapter ->
            logDebug("ReplaceRuleDebug", "BookReadingActivity.curChapter.observe: 收到新的段落数据 - 段落数: ${chapter.size}")
            logDebug("ReplaceRuleDebug", "BookReadingActivity.curChapter.observe: 第一段内容预览 - ${chapter.firstOrNull()?.text?.take(100)}")

            addParagraphs(chapter.toMutableList())
            updateProgressLater()
            chapter.firstOrNull()?.let { firstParagraph ->
                if (adapter.containsChapter(firstParagraph.chapterIndex)) {
                    val index = adapter.indexOfChapter(firstParagraph.chapterIndex)
                    binding.paragraphList.jumpToPosition(ReadBook.durChapterParagraphIndex + index)
                } else {
                    binding.paragraphList.jumpToPosition(ReadBook.durChapterParagraphIndex)
                }
            }
            binding.paragraphList.announceForAccessibility(chapter.firstOrNull()?.chapterTitle)
            viewModel.loading.postValue(false)
            viewModel.isChapterLoaded = true

            logDebug("ReplaceRuleDebug", "BookReadingActivity.curChapter.observe: 数据处理完成")
        }
        // These batches hold neighbouring chapters: chapterData rows are inserted above the
        // current rows and bookmarkData rows below them.
        viewModel.chapterData.observe(this) { chapter ->
            addParagraphs(chapter.toMutableList(), isPrevious = true)
        }
        viewModel.bookmarkData.observe(this) { chapter ->
            addParagraphs(chapter.toMutableList(), isAfter = true)
        }
        viewModel.loading.observe(this) { isLoading ->
            binding.paragraphList.visibility = if (isLoading) View.GONE else View.VISIBLE
            binding.loading.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
        // The string "complete" ends the recognition progress and rebinds every row so recognized
        // text appears; any other non-empty message is shown as progress, and null or empty hides
        // the label.
        viewModel.progressMessage.observe(this) { message ->
            if (message == "complete") {
                binding.recognizeProcess.isVisible = false
                adapter.notifyDataSetChanged()
            } else {
                binding.recognizeProcess.isVisible = message.isNullOrEmpty().not()
                binding.recognizeProcess.text = message
            }
        }
        binding.paragraphList.adapter = adapter
        // Opens the book named by the book_url extra set in createIntent; the paragraphs LiveData
        // then delivers the first chapter.
        viewModel.openBook(applicationContext, intent.getStringExtra("book_url"))
        binding.chapters.setOnClickListener(::onChaptersClicked)
        binding.listen.setOnClickListener(::onListeningClicked)
        // Loads chapters on demand as rows attach: near the top it asks for the chapter before the
        // first loaded one, and near the bottom for the chapter after the last loaded one.
        binding.paragraphList.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                val position = binding.paragraphList.getChildAdapterPosition(view)
                val item = adapter.getParagraph(position) ?: return
                // Applies only within the first five rows and when the row's chapter is above 0.
                // Example: chapters 4 and 5 are loaded and row 2 of chapter 4 attaches, so chapter
                // 3 is requested unless it is already present.
                if (position < 5 && item.chapterIndex > 0) {
                    val firstItem = adapter.getParagraph(0)
                    if (firstItem != null) {
                        val chapterIndex = firstItem.chapterIndex
                        // 上一章已在列表中时不再继续处理
                        if (adapter.containsChapter(chapterIndex - 1)) {
                            return
                        }
                        // If the view model is not yet initialized, the request is retried once
                        // after 100 ms rather than dropped.
                        if (viewModel.isInitialized) {
                            viewModel.downloadChapter(chapterIndex - 1)
                        } else {
                            handler.postDelayed({
                                viewModel.downloadChapter(chapterIndex - 1)
                            }, 100)
                        }
                    }
                }
                // Applies within five rows of the end. Example: with 120 rows, position 116
                // qualifies because 116 + 5 > 120.
                if (position + 5 > adapter.itemCount) {
                    val lastItem = adapter.lastParagraph()
                    if (lastItem != null) {
                        val chapterIndexLast = lastItem.chapterIndex
                        if (adapter.containsChapter(chapterIndexLast + 1)) {
                            // This return, like the one above, also skips the durChapterIndex
                            // update at the end of the method.
                            return
                        }
                        viewModel.prefetchChapter(chapterIndexLast + 1)
                    }
                }
                // Any attached row that gets this far sets ReadBook's current chapter, so the row
                // that attached last decides it.
                ReadBook.durChapterIndex = item.chapterIndex
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })

        // 初始化UI事件
        binding.apply {
            progressToggle.setOnClickListener { onTextSelectClicked(it as TextView) }
            more.setOnClickListener { onMoreClicked() }
            bookmarks.setOnClickListener { onReadMenuClicked() }
            prevChapter.setOnClickListener { onPrevClicked() }
            nextChapter.setOnClickListener { onNextClicked() }
            chapterProgress.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Only user drags cause a jump; the progress value that updateProgressLater
                    // sets from code is ignored. The handler waits, so a fast sweep across many
                    // chapters loads only the chapter where the thumb stops.
                    if (fromUser) {
                        handler.seekChapter(progress)
                    }
                }

                override fun onStartTrackingTouch(
                    seekBar: SeekBar
                ) {}

                override fun onStopTrackingTouch(
                    seekBar: SeekBar
                ) {
                }
            })
        }
        binding.exitSearch.setOnClickListener { onSearchClicked() }
        binding.searchResults.setOnClickListener { onToolsClicked() }
        // Back is handled in priority order. First it closes the bottom progress bar, then the
        // search popup (clearing its query unless search mode is active), then it leaves search
        // mode and restores the earlier position. Only after those does it store the last-read
        // book and finish.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.llBottomProgress.visibility == View.VISIBLE) {
                    binding.llBottomProgress.hide()
                    binding.progressToggle.isSelected = false
                    selected = false
                } else if (toolsMenu.isShowing) {
                    if (!searchParams.isActive) {
                        toolsMenu.clearSearch()
                    }
                    toolsMenu.dismissPopup()
                } else if (searchParams.isActive) {
                    restoreAndNotify()
                } else {
                    ReadBook.setLastRead(applicationContext)
                    finish()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the view model's running work once the screen is destroyed.
        viewModel.cancelJobs()
    }

    override fun onPause() {
        super.onPause()
        // Position and reader config are saved on every pause, so leaving the app or opening
        // another screen keeps the reader's place.
        saveCurrentPosition()
        ReadBookConfig.save()
    }

    override fun onResume() {
        super.onResume()
    }

    // region UI Interactions
    private fun showAdForParagraph(adContainer: FrameLayout, paragraph: Paragraph) {
        // A recycled container may still hold an earlier banner, so it is emptied before the new
        // one is added.
        adContainer.removeAllViews()
        // Closing the banner calls the AdCloseListener built for this paragraph with true.
        adContainer.addView(
            createBannerAdView(false, onClosed = { AdCloseListener(paragraph)(true) }, isShow = {})
        )
    }

    private fun onChaptersClicked(view: View) {
        val book = ReadBook.book ?: return
        chaptersPopup.show(binding.root, book, ReadBook.durChapterIndex)
    }

    private fun onListeningClicked(view: View) {
        // Opens listening at the first fully visible paragraph. If no row is fully visible or that
        // row is an ad, getParagraph gives null and listening starts without position extras.
        val lm = binding.paragraphList.layoutManager as LinearLayoutManager
        val firstVisibleItem = lm.findFirstCompletelyVisibleItemPosition()
        val paragraph = adapter.getParagraph(firstVisibleItem)
        openListeningAt(paragraph)
    }

    private fun onTextSelectClicked(textView: TextView) {
        // The new state is computed from the activity's own selected flag, not from the view's
        // selected state.
        setTextSelected(textView, !selected)
    }

    private fun onSearchClicked() {
        resetSearch()
        toast(R.string.exit_search_mode)
    }

    private fun onToolsClicked() {
        val book = ReadBook.book ?: return
        // Reopens the search popup at the remembered result index.
        toolsMenu.showPopup(binding.root, book, searchParams.resultIndex)
    }

    private fun onReadMenuClicked() {
        val book = ReadBook.book ?: return
        readMenu.show(binding.root, book)
    }

    private fun onMoreClicked() {
        showMorePopup()
    }

    private fun onPrevClicked() {
        navigateChapter(false)
    }

    private fun onNextClicked() {
        navigateChapter(true)
    }

    // region Business Logic & Helpers

    internal fun openListeningAt(paragraph: Paragraph?) {
        val book = ReadBook.book ?: return
        // The listening screen replaces this one. The chapter and paragraph extras tell it where
        // to start, and this activity finishes with a fade transition.
        val intent = ListeningBookActivity.newIntent(this, book.bookUrl)
        if (paragraph != null) {
            intent.putExtra("chapterIndex", paragraph.chapterIndex)
            intent.putExtra("paragraphIndex", paragraph.paragraphIndexInChapter)
        }
        startActivity(intent)
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * Next reads the last visible row and previous reads the first, so the step is taken from the
     * chapter at that edge. Example: chapters 3 and 4 are visible, so next targets chapter 5. A
     * loaded target is scrolled to its first row; an unloaded one is loaded by the view model from
     * paragraph 0.
     */
    private fun navigateChapter(isNext: Boolean) {
        val layoutManager = binding.paragraphList.layoutManager
        if (layoutManager !is LinearLayoutManager) {
            return
        }
        val lm = layoutManager
        val position =
            if (isNext) lm.findLastVisibleItemPosition() else lm.findFirstVisibleItemPosition()
        val item = adapter.getParagraph(position) ?: return
        val targetIndex = if (isNext) item.chapterIndex + 1 else item.chapterIndex - 1
        if (adapter.containsChapter(targetIndex)) {
            val targetPosition = adapter.indexOfChapter(targetIndex)
            binding.paragraphList.scrollToParagraph(targetPosition, 0)
            updateProgressLater()
            binding.paragraphList.announceForAccessibility(adapter.getParagraph(targetPosition)?.chapterTitle)
        } else {
            viewModel.jumpToPosition(targetIndex, 0)
        }
    }

    /**
     * Only VIP users may share. Other users see the login prompt when they have no token, or the
     * upgrade prompt when they do. Sharing is also refused while an import is running.
     */
    private fun shareBook() {
        if (!UserManager.isVip()) {
            val token = TokenManager.getInstance().token
            if (token.isNullOrEmpty()) {
                showLoginAlert()
            } else {
                showSvipAlert()
            }
            return
        }
        if (viewModel.importing) {
            showMessageAlert(getString(R.string.share_not_available))
            return
        }
        val book = ReadBook.book ?: return
        // The type checks run on a probe Book that carries only the custom tag, so the tag alone
        // decides the type. A book matching none of the four checks is first converted to plain
        // text by the view model; a book matching one is shared as the file at bookUrl.
        val probeBook = Book(customTag = book.customTag ?: "", type = 264)
        if (!probeBook.isTxtBook() &&
            !probeBook.isTtsBook() &&
            !probeBook.isJsonBook() &&
            !probeBook.isPlainTextBook()
        ) {
            val loadingDialog = createLoadingDialog(this)
            viewModel.exportPureText(
                book,
                ReadProgressListener(loadingDialog, this),
                ImportFileListener(loadingDialog, this)
            )
            return
        }
        shareFile(File(book.bookUrl))
    }

    /**
     * Uses the same gates as shareBook. The four plain types open the save dialog for the original
     * file. Other types are converted by exportPureText: its progress callback shows the loading
     * dialog with a percentage, and its done callback opens the save dialog for the converted
     * file.
     */
    private fun exportBook() {
        try {
            // 检查VIP状态
            if (!UserManager.isVip()) {
                val token = TokenManager.getInstance().token
                if (token.isNullOrEmpty()) {
                    showLoginAlert()
                } else {
                    showSvipAlert()
                }
                return
            }

            if (viewModel.importing) {
                showMessageAlert(getString(R.string.export_not_available))
                return
            }

            val book = ReadBook.book ?: return
            val probeBook = Book(customTag = book.customTag ?: "", type = 264)
            if (probeBook.isTxtBook() ||
                probeBook.isTtsBook() ||
                probeBook.isJsonBook() ||
                probeBook.isPlainTextBook()
            ) {
                // 这些类型直接导出原文件
                showExportDialog(File(book.bookUrl))
                return
            }
            val loadingDialog = createLoadingDialog(this)
            viewModel.exportPureText(book,
                { read: Int, total: Int ->
                    runOnUiThread {
                        if (!loadingDialog.isShowing) {
                            loadingDialog.show()
                        }
                        // Integer percentage: 37 of 200 units read gives 18.
                        val currentProgress = read * 100 / total
                        loadingDialog.setText(
                            "$currentProgress% ${getString(R.string.exporting_book)}"
                        )
                    }
                },
                { file: File ->
                    runOnUiThread {
                        loadingDialog.dismiss()
                        showExportDialog(file)
                    }
                })
        } catch (e: Exception) {
            // Catches only failures raised while the export is being started; the two callbacks
            // run later, outside this try.
            toastMessage(
                getString(R.string.error_export_txt_fail, e.localizedMessage)
            )
        }
    }

    /**
     * Builds the action sheet for a tapped paragraph. Bookmarks stored at exactly this book,
     * chapter and paragraph decide whether the view-note entry appears.
     */
    internal fun showParagraphActions(paragraph: Paragraph) {
        val book = ReadBook.book ?: return
        val notes =
            AppDatabaseProvider.getInstance().bookmarkDao()
                .getBookmarksByPosition(
                    paragraph.bookName,
                    paragraph.chapterIndex,
                    paragraph.paragraphIndexInChapter
                )
        // When the paragraph text yields a table link, that link is opened and no sheet is shown;
        // a false return from openLink shows the parse-failed toast instead.
        val textLink = parseDocTableLink(paragraph.text)
        if (textLink != null) {
            if (
                !openLink(textLink)
            ) {
                toast(R.string.document_table_link_parse_failed)
            }
            return
        }
        // The option list changes from one paragraph to the next, and this same list is handed to
        // ParagraphActionListener. The two image entries appear only when imageUri is set, which
        // happens when the row is bound and its HTML contains an image.
        val options = mutableListOf<String>()
        options.add(getString(R.string.paragraph_action_comment))
        if (notes.isNotEmpty()) {
            options.add(getString(R.string.paragraph_action_view_note))
        }
        options.add(getString(R.string.paragraph_action_copy))
        if (paragraph.imageUri.isNullOrEmpty().not()) {
            options.add(getString(R.string.extracted_text))
            options.add(getString(R.string.read))
        }
        showSingleChoiceBottomSheet(
            options,
            getString(R.string.select_paragraph),
            ParagraphActionListener(options, this, paragraph, book)
        )
    }

    private fun showMorePopup() {
        val popupBinding = LayoutBookReadingMoreBinding.inflate(layoutInflater)
        // The popup's height is the root height plus the status bar, and clipping is off, so it
        // spans the status bar area too. It is created focusable, so back dismisses it.
        val popupWindow = PopupWindow(
            popupBinding.root,
            ViewGroup.LayoutParams.MATCH_PARENT,
            binding.root.height + statusBarHeight(this),
            true
        )
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isClippingEnabled = false
        if (
            isAtLeastPie()
        ) {
            // accessibilityPaneTitle exists only from API 28, hence the version check.
            popupBinding.root.accessibilityPaneTitle = getString(R.string.read_settings)
        }
        val config = ReadBookConfig
        // Only a change to paragraph length reloads the content, and it is checked when the popup
        // is dismissed; text size and line spacing take effect at once through the adapter.
        val previousMaxLength = config.paragraphMaxLength
        popupWindow.setOnDismissListener {
            if (config.paragraphMaxLength != previousMaxLength) {
                reloadCurrentContent()
            }
        }
        popupBinding.lineSpacing.setValueFormat { progress -> "$progress" }
        // The slider's progress is the text size minus 5: progress 11 gives size 16, and
        // setProgress below subtracts 5 to map back.
        popupBinding.textSize.setOnChanged { progress ->
            config.textSize = progress + 5
            adapter.setTextSize(config.textSize.toFloat())
        }
        popupBinding.lineSpacing.setOnChanged { progress ->
            config.lineSpacingExtra = progress
            adapter.setLineSpacing(config.lineSpacingExtra.toFloat())
        }
        popupBinding.textSize.setValueFormat { progress -> "${progress + 5}" }
        val book = ReadBook.book
        // The paragraph-length row is hidden unless the open book supports paragraph splitting.
        val canSplitByLength = book != null && book.supportsParagraphSplit()
        (popupBinding.paragraphLength.parent as? View)?.isVisible = canSplitByLength
        // Paragraph length moves in steps of 50 starting at 50: progress 0 gives 50 and progress 3
        // gives 200. The reverse mapping at setProgress divides by 50 and subtracts 1, so a stored
        // 220 shows as progress 3.
        popupBinding.paragraphLength.setValueFormat { progress -> "${(progress + 1) * 50}" }
        popupBinding.paragraphLength.setOnChanged { progress ->
            ReadBookConfig.paragraphMaxLength = (progress + 1) * 50
        }
        popupBinding.close.setOnClickListener { popupWindow.dismiss() }
        popupBinding.share.setOnClickListener {
            popupWindow.dismiss()
            shareBook()
        }
        popupBinding.export.setOnClickListener {
            popupWindow.dismiss()
            exportBook()
        }
        popupBinding.search.setOnClickListener {
            popupWindow.dismiss()
            onApplyPositionClicked()
        }
        popupBinding.replaceRule.setOnClickListener {
            popupWindow.dismiss()
            val currentBook = ReadBook.book
            if (currentBook != null) {
                val intent = Intent(this, ReplaceRuleActivity::class.java)
                intent.putExtra("bookName", currentBook.name)
                intent.putExtra("bookOrigin", currentBook.origin)
                replaceRuleLauncher.launch(intent)
            }
        }
        popupBinding.cancel.setOnClickListener { popupWindow.dismiss() }
        // A book already using the online OCR engine gets no recognize button.
        if (ReadBook.book?.useOnlineOcrEngine() == true) {
            popupBinding.onlineOcrEngine.hide()
        } else {
            popupBinding.onlineOcrEngine.setOnClickListener {
                popupWindow.dismiss()
                onRecognizeClicked()
            }
        }
        // The sliders are loaded with the current config values after their listeners are
        // attached.
        popupBinding.textSize.setProgress(config.textSize - 5)
        popupBinding.lineSpacing.setProgress(config.lineSpacingExtra)
        popupBinding.paragraphLength.setProgress((config.paragraphMaxLength / 50) - 1)
        popupWindow.showAtLocation(
            binding.root, Gravity.BOTTOM, 0, navigationBarHeight(this)
        )
    }

    /**
     * Gated like sharing. Does nothing when the book already uses online OCR, and shows a toast
     * when the book has no images.
     */
    private fun onRecognizeClicked() {
        if (!UserManager.isVip()) {
            val token = TokenManager.getInstance().token
            if (token.isNullOrEmpty()) {
                showLoginAlert()
            } else {
                showSvipAlert()
            }
            return
        }
        val book = ReadBook.book ?: return
        if (book.useOnlineOcrEngine()) {
            return
        }
        // EPUB images are listed from the archive; other books list the book's image folder, and
        // an unreadable folder counts as empty.
        val images = if (book.isEpub) {
            EpubFile.getImages(book)
        } else {
            LocalBook.getBookImageDir(book.originName).list()?.toList() ?: listOf()
        }
        if (images.isEmpty()) {
            toast(R.string.no_images_can_recognize)
            return
        }
        val dir = LocalBook.getBookImageDir(book.originName)
        // The confirm text shows the total bytes and a time estimate of 2 s per image: 30 images
        // give 60000 ms.
        val size = images.sumOf {
            if (book.isEpub) EpubFile.getImageSize(book, it) else File(dir, it).length()
        }
        MessageDialog(this)
            .withMessage(
                getString(
                    R.string.replicate_model_tip,
                    Formatter.formatFileSize(this, size),
                    DurationFormatter.formatDuration(images.size * 2000L)
                )
            )
            .withNegativeButton()
            .withPositiveButton(listener = { _, _ -> enableOcrForBook(book) })
            .show()
    }

    /**
     * Adds a batch and, for non-VIP users, appends one ad row once more than 20 paragraphs have
     * arrived. The counter sums small batches: batches of 8, 9 and 7 raise it to 24 with no ad,
     * and the next batch gets the ad and resets the counter. A single batch of more than 20 gets
     * an ad at once.
     */
    private fun addParagraphs(
        items: MutableList<Paragraph>,
        isPrevious: Boolean = false,
        isAfter: Boolean = false
    ) {
        logDebug("ReplaceRuleDebug", "BookReadingActivity.addItems: 开始添加段落 - 段落数: ${items.size}, isPrevious: $isPrevious, isAfter: $isAfter")
        logDebug("ReplaceRuleDebug", "BookReadingActivity.addItems: 第一段内容预览 - ${items.getOrNull(2)?.text?.take(300)}")

        if (items.size > 20 || pendingItemCount > 20) {
            if (!UserManager.isVip()) {
                val ad = Ad()
                ad.isAd = true
                items.add(Paragraph(ad = ad))
            }
            pendingItemCount = 0
        } else {
            pendingItemCount += items.size
        }

        // The ad row sits at the end of the batch, so the adapter's chapter check on the first
        // item is not affected by it.
        adapter.addItems(items, isPrevious, isAfter)

        // Past 500 rows, chapters far from the visible ones are dropped, so the list does not keep
        // growing as the reader scrolls.
        if (adapter.itemCount > 500) {
            trimOldChapters()
        }

        logDebug("ReplaceRuleDebug", "BookReadingActivity.addItems: 段落添加完成 - adapter.itemCount: ${adapter.itemCount}")
    }

    /**
     * Paragraphs added since the last ad row was appended.
     */
    private var pendingItemCount = 0

    /**
     * 重新加载当前内容
     */
    private fun reloadCurrentContent() {
        // The rules are refreshed first and this book's processed-content cache is cleared, so the
        // reload below rebuilds the text under the new rules.
        logDebug("ReplaceRuleDebug", "BookReadingActivity.reloadCurrentContent: 开始重新加载内容")

        // 先更新替换规则
        ContentProcessor.upReplaceRules()
        logDebug("ReplaceRuleDebug", "BookReadingActivity.reloadCurrentContent: 已调用 ContentProcessor.upReplaceRules")

        // 清除当前书籍的内容处理缓存
        ReadBook.book?.let { book ->
            logDebug("ReplaceRuleDebug", "BookReadingActivity.reloadCurrentContent: 准备清除缓存 - ${book.name}")
            ContentProcessor.clearCache(book)
        }

        // 获取当前阅读位置
        if (viewModel.isInitialized) {
            // The position is read before clearAllChapters because currentPosition looks it up in
            // the adapter rows that are about to go. With no fully visible row, nothing is
            // reloaded.
            val currentPosition = currentPosition
            if (currentPosition != null) {
                val (chapterIndex, paragraphIndex) = currentPosition
                logDebug("ReplaceRuleDebug", "BookReadingActivity.reloadCurrentContent: 重新加载章节 - chapterIndex: $chapterIndex, paragraphIndex: $paragraphIndex")

                // 清除现有内容
                adapter.clearAllChapters()
                logDebug("ReplaceRuleDebug", "BookReadingActivity.reloadCurrentContent: 已清除所有章节缓存")

                // 重新加载章节内容
                viewModel.jumpToPosition(chapterIndex, paragraphIndex)
            }
        } else {
            logDebug("ReplaceRuleDebug", "BookReadingActivity.reloadCurrentContent: model未初始化，跳过重新加载")
        }
    }

    /**
     * Keeps chapters within one of the visible range. Example: visible rows from chapters 5 and 6
     * give bounds 3 and 8, so chapters 3 and below and 8 and above are removed, leaving 4 to 7. If
     * the first or last visible row is an ad, nothing is trimmed.
     */
    private fun trimOldChapters() {
        val lm = binding.paragraphList.layoutManager
        if (lm !is LinearLayoutManager) {
            return
        }

        val firstItem = lm.findFirstVisibleItemPosition()
        val lastItem = lm.findLastVisibleItemPosition()
        val minChapterIndex = adapter.getParagraph(firstItem)?.chapterIndex
        val maxChapterIndex = adapter.getParagraph(lastItem)?.chapterIndex
        if (minChapterIndex == null || maxChapterIndex == null) return
        adapter.removeChaptersOutside(minChapterIndex - 2, maxChapterIndex + 2)
    }

    internal fun shareFile(file: File) {
        // The authority string must match the FileProvider declared in the manifest, or
        // getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(this, "net.evnotec.tools.providers.FileProvider", file)
        shareFileUri(uri)
    }

    internal fun showExportDialog(sourceFile: File) {
        try {
            // Remembered so the dialog can be reopened for this file after the folder picker
            // returns.
            pendingExportFile = sourceFile
            val saveBinding = DialogSaveTxtLocalBinding.inflate(layoutInflater)
            dialogBinding = saveBinding
            val defaultName = sourceFile.nameWithoutExtension
            saveBinding.etFileName.setText(defaultName)
            // A stored export folder overrides the field; without one, the field keeps any folder
            // picked earlier in this activity.
            AppConfig.exportBookPath?.let { exportPathString ->
                exportUri = Uri.parse(exportPathString)
            }
            // With no folder yet, the picker opens instead of the dialog, and onFileSelected
            // reopens the dialog once a folder is chosen.
            if (exportUri == null) {
                toastMessage(getString(R.string.no_save_txt_local_saved_path))
                dialogBinding = null
                fileLauncher.launch {
                    mode = 4
                    title = getString(R.string.no_save_txt_local_saved_path)
                }
                return
            }
            setPathText(saveBinding.tvSavePath)
            updateSavePathDescription(saveBinding, defaultName)
            saveBinding.btnSelectPath.setOnClickListener { onPickFileClicked() }
            dialog = MessageDialog(this)
                .withTitle(R.string.save_txt_local)
                .withView(saveBinding.root)
                .withNegativeButton(listener = { _, _ -> onSaveDialogDismissed() })
                .withPositiveButton(listener = { _, _ -> onSaveConfirmed(saveBinding, defaultName, sourceFile) })
            dialog?.show()
        } catch (e: Exception) {
            toastMessage(
                getString(R.string.picture_get_local_storage_failed, e.localizedMessage)
            )
        }
    }

    private fun onPickFileClicked() {
        try {
            // Opens the folder picker set up by FileHandlerConfigurator; a launch failure only
            // logs and shows a toast.
            fileLauncher.launch(FileHandlerConfigurator(this))
        } catch (e: Exception) {
            logError("SaveTxtLocal", "启动文件选择器失败", e)
            toastMessage("无法打开文件选择器：" + e.localizedMessage)
        }
    }

    private fun onSaveDialogDismissed() {
        dialog = null
        dialogBinding = null
    }

    /**
     * The entered name is trimmed and gets .txt appended unless it already ends with it, so
     * "notes" becomes "notes.txt". Dialog state is cleared whatever the outcome.
     */
    private fun onSaveConfirmed(
        saveBinding: DialogSaveTxtLocalBinding,
        defaultName: String,
        sourceFile: File
    ) {
        try {
            val fileName = saveBinding.etFileName.text?.toString()?.trim() ?: defaultName
            val finalFileName = if (fileName.endsWith(".txt")) fileName else "$fileName.txt"
            exportTextFile(sourceFile, finalFileName)
        } catch (e: Exception) {
            toastMessage(
                getString(R.string.error_export_txt_fail, e.localizedMessage)
            )
        } finally {
            dialog = null
            dialogBinding = null
        }
    }

    /**
     * A cancelled pick has no uri and changes nothing. A chosen folder is stored in AppConfig for
     * later exports. If the dialog is open, only its path label is refreshed; otherwise the dialog
     * is reopened for the file waiting to be exported.
     */
    private fun onFileSelected(result: HandleFileContract.FileResult) {
        result.uri?.let {
            logDebug("SaveTxtLocal", "用户选择了新路径: $it")
            AppConfig.exportBookPath = it.toString()
            exportUri = it

            // 刷新界面显示
            if (dialog?.isShowing == true) {
                dialogBinding?.let { saveBinding -> setPathText(saveBinding.tvSavePath) }
            } else {
                pendingExportFile?.let { file -> showExportDialog(file) }
            }
        }
    }

    /**
     * 设置路径TextView的文本和contentDescription
     * @param pathTextView 要设置的TextView
     */
    private fun setPathText(pathTextView: TextView) {
        try {
            val displayText: String
            val contentDesc: String

            // Shows the picked folder's display name from DocumentFile; any exception falls back
            // to the unknown-path text and the no-path description.
            if (exportUri != null) {
                val documentTree = DocumentFile.fromTreeUri(this, exportUri!!)
                displayText = documentTree?.name ?: getString(R.string.unknown_path)
                contentDesc = getString(R.string.current_save_path, displayText)
            } else {
                displayText = getString(R.string.unknown_path)
                contentDesc = getString(R.string.no_save_path_selected)
            }
            pathTextView.text = displayText
            pathTextView.contentDescription = contentDesc
        } catch (e: Exception) {
            pathTextView.text = getString(R.string.unknown_path)
            pathTextView.contentDescription = getString(R.string.no_save_path_selected)
        }
    }

    private fun updateSavePathDescription(
        saveBinding: DialogSaveTxtLocalBinding,
        defaultName: String
    ) {
        // Sets the spoken descriptions for the path label and the picker button; the label's
        // visible text is set by setPathText.
        val pathDescription = if (exportUri != null) {
            val documentTree = DocumentFile.fromTreeUri(this, exportUri!!)
            val path = documentTree?.name ?: getString(R.string.unknown_path)
            getString(R.string.current_save_path, path)
        } else {
            getString(R.string.no_save_path_selected)
        }
        saveBinding.tvSavePath.contentDescription = pathDescription
        saveBinding.btnSelectPath.contentDescription =
            getString(R.string.select_txt_export_path_tip)
    }

    /**
     * Only EPUB books can supply the image. The resource is copied into cacheDir/reader_images
     * under a timestamped name and exposed as a FileProvider URI. A failed copy deletes the
     * partial file and returns null.
     */
    private fun extractEpubImage(imageUri: String): Uri? {
        val book = ReadBook.book ?: return null
        val imageStream = if (book.isEpub) {
            Log.d("BookReading", "当前书籍为EPUB，尝试读取资源：$imageUri")
            EpubFile.getImage(book, imageUri)
        } else {
            null
        }

        if (imageStream == null) {
            Log.w("BookReading", "书籍资源中未找到图片：$imageUri")
            return null
        }

        val cacheRoot = File(cacheDir, "reader_images").apply {
            if (!exists()) mkdirs()
        }
        // The extension is taken after the last dot. It defaults to jpg when there is no dot or
        // the result is not 1 to 5 characters long: "images/cover.png" gives png and "cover" gives
        // jpg.
        val suffix = imageUri.substringAfterLast('.', "jpg")
            .takeIf { it.length in 1..5 } ?: "jpg"
        val tempFile = File(cacheRoot, "img_${System.currentTimeMillis()}.$suffix")

        return runCatching {
            imageStream.use { input ->
                FileOutputStream(tempFile).use { output ->
                    input.copyTo(output)
                }
            }
        }.fold(
            onSuccess = {
                Log.d("BookReading", "已生成可访问的图片文件：${tempFile.absolutePath}")
                FileProvider.getUriForFile(
                    this,
                    "net.evnotec.tools.providers.FileProvider",
                    tempFile
                )
            },
            onFailure = {
                Log.e("BookReading", "写入临时图片文件失败：${it.localizedMessage}")
                tempFile.delete()
                null
            }
        )
    }

    /**
     * Checks the prefixes in order. Content and web URIs pass through unchanged, file URIs and
     * existing absolute paths become FileProvider URIs, and anything else is treated as a resource
     * path inside the EPUB.
     */
    private fun resolveImageUri(imageUri: String): Uri? {
        Log.d("BookReading", "开始解析图片路径：$imageUri")
        return when {
            imageUri.startsWith("content://") -> {
                Log.d("BookReading", "检测到系统 URI，直接使用：$imageUri")
                imageUri.toUri()
            }

            imageUri.startsWith("file://") -> {
                FileProvider.getUriForFile(
                    this,
                    "net.evnotec.tools.providers.FileProvider",
                    File(imageUri.toUri().path.orEmpty())
                )
            }

            imageUri.startsWith("http://") || imageUri.startsWith("https://") -> {
                Log.d("BookReading", "检测到网络图片，直接使用：$imageUri")
                imageUri.toUri()
            }

            else -> {
                val file = File(imageUri)
                if (file.isAbsolute && file.exists()) {
                    Log.d("BookReading", "检测到本地文件路径，文件存在：${file.absolutePath}")
                    FileProvider.getUriForFile(
                        this,
                        "net.evnotec.tools.providers.FileProvider",
                        file
                    )
                } else {
                    Log.w("BookReading", "无法直接访问图片，尝试从书籍资源中提取：$imageUri")
                    extractEpubImage(imageUri)
                }
            }
        }
    }

    internal fun previewImage(imageUri: String) {
        Log.i("BookReading", "打开段落图片进行全屏预览：$imageUri")
        val resolvedUri = resolveImageUri(imageUri)
        if (resolvedUri == null) {
            Log.w("BookReading", "无法获取图片预览所需的可访问路径：$imageUri")
            toast(R.string.book_img_get_path_fail)
            return
        }
        val images = arrayListOf(
            ImageTag(
                resolvedUri.toString(),
                getString(R.string.image_viewer),
                0,
                0
            )
        )
        // The read grant lets the viewer open content URIs served by this app's FileProvider.
        val intent = ImagesActivity.createIntent(this, images)
        // 授予 ImagesActivity 临时读取该 URI 的权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(intent)
    }

    internal fun shareImage(imageUri: String) {
        Log.i("BookReading", "准备分享段落图片，原始路径：$imageUri")
        val resolvedUri = resolveImageUri(imageUri)
        if (resolvedUri == null) {
            Log.w("BookReading", "图片路径解析失败，无法找到文件：$imageUri")
            toast(R.string.book_img_get_path_fail)
            return
        }

        // The read flag on the send intent covers the content URI in EXTRA_STREAM for whichever
        // target the chooser picks.
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*" // 设置 MIME 类型为图片
            putExtra(Intent.EXTRA_STREAM, resolvedUri) // 放入文件的 URI
            // 授予接收方临时读取权限
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        // 弹出系统分享列表
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_image_title)))
    }

    /**
     * Leaves search mode and jumps back to where the reader was before searching.
     */
    internal fun restoreAndNotify() {
        resetSearch(true)
        toast(R.string.exit_search_mode_restored)
    }

    /**
     * Search mode swaps the selection action bar for the exit-search bar, and back again when it
     * ends.
     */
    internal fun setSearchMode(isSearchMode: Boolean) {
        if (isSearchMode) {
            binding.selectActionBar.hide()
            binding.exitSearchModeBar.show()
        } else {
            binding.selectActionBar.show()
            binding.exitSearchModeBar.hide()
        }
    }

    /**
     * Only the progress toggle is handled here. It shows or hides the bottom progress bar and
     * flips selected; callers keep the flag in step with the view by passing !selected.
     */
    private fun setTextSelected(textView: TextView, isSelect: Boolean) {
        textView.isSelected = isSelect
        if (textView.id == R.id.progressToggle) {
            if (isSelect) {
                binding.llBottomProgress.show()
                updateProgressLater()
            } else {
                binding.llBottomProgress.hide()
            }
            selectionActive = false
            selected = !selected
        }
    }

    /**
     * Switches the book to online OCR. Any running import is cancelled and the flag is saved. Old
     * image description files are deleted with failures ignored, and then recognition starts over.
     */
    private fun enableOcrForBook(book: Book) {
        if (viewModel.importing) {
            viewModel.cancelJobs()
        }
        book.setUseOnlineOcrEngine(true)
        book.save()
        LocalBook.getBookImageDescDir(book.originName)
            .listFiles()
            ?.forEach { deleteTarget ->
                runCatching { deleteTarget.delete() }
            }
        viewModel.recognizeImages()
    }

    /**
     * Stores the current position as the pre-search position before opening search, so
     * restoreAndNotify can return to it. When no row is fully visible, the earlier stored value
     * stays.
     */
    private fun onApplyPositionClicked() {
        currentPosition?.let { (chapterIndex, paragraphIndex) ->
            searchParams = searchParams.copy(
                preSearchPosition = Pair(chapterIndex, paragraphIndex)
            )
        }
        val book = ReadBook.book ?: return
        toolsMenu.showPopup(binding.root, book)
    }

    /**
     * Runs 100 ms later so the list has laid out the rows just added or scrolled to. An ad row or
     * a missing row falls back to ReadBook.durChapterIndex. With 12 chapters the bar's max is 11
     * and its progress is the first visible chapter; with one chapter the max is 1 and the bar is
     * disabled.
     */
    internal fun updateProgressLater() {
        handler.postDelayed({
            val layoutManager = binding.paragraphList.layoutManager
            if (layoutManager !is LinearLayoutManager) {
                return@postDelayed
            }
            val firstChapterIndex =
                adapter.getParagraph(layoutManager.findFirstVisibleItemPosition())?.chapterIndex
                    ?: ReadBook.durChapterIndex
            val lastChapterIndex =
                adapter.getParagraph(layoutManager.findLastVisibleItemPosition())?.chapterIndex
                    ?: ReadBook.durChapterIndex
            binding.prevChapter.isEnabled = firstChapterIndex > 0
            binding.nextChapter.isEnabled = lastChapterIndex < ReadBook.chapterSize - 1
            binding.chapterProgress.max = if (ReadBook.chapterSize > 1) ReadBook.chapterSize - 1 else 1
            binding.chapterProgress.progress = firstChapterIndex
            binding.chapterProgress.isEnabled = ReadBook.chapterSize > 1
        }, 100)
    }

    /**
     * Writes into the chosen folder tree; the pending export file is cleared whatever happens.
     */
    private fun exportTextFile(sourceFile: File, fileName: String) {
        try {
            if (exportUri != null) {
                // 使用SAF保存
                copyFileToTree(sourceFile, fileName, exportUri!!)
            } else {
                // 如果无法确定保存方式，显示错误
                toastMessage(
                    getString(
                        R.string.error_export_txt_fail,
                        getString(R.string.no_save_path_tip)
                    )
                )
            }
        } catch (e: Exception) {
            toastMessage(
                getString(
                    R.string.error_export_txt_fail, e.localizedMessage ?: "未知错误"
                )
            )
        } finally {
            // 清理状态
            pendingExportFile = null
        }
    }

    /**
     * Copies the file into a document tree, adding a counter before the extension while the name
     * is taken: notes.txt, then notes(1).txt, then notes(2).txt. The .txt suffix added in
     * onSaveConfirmed means the name always contains a dot. A missing or non-directory tree, or a
     * failed create, shows a toast and stops; a null output stream throws IOException.
     */
    @Throws(IOException::class)
    private fun copyFileToTree(sourceFile: File, fileName: String, destinationUri: Uri) {
        val documentTree = DocumentFile.fromTreeUri(this, destinationUri)
        if (documentTree == null || !documentTree.isDirectory) {
            toastMessage(
                getString(R.string.error_export_txt_fail, getString(R.string.target_not_dir))
            )
            return
        }

        var finalFileName = fileName
        var counter = 1
        while (documentTree.findFile(finalFileName) != null) {
            finalFileName = "${fileName.substringBeforeLast(".")}($counter).${
                fileName.substringAfterLast(
                    "."
                )
            }"
            counter++
        }
        val destinationFile = documentTree.createFile(
            "text/plain", finalFileName
        )
        if (destinationFile == null) {
            toastMessage(
                getString(
                    R.string.error_export_txt_fail, getString(R.string.unable_to_create_file)
                )
            )
            return
        }
        val outputStream: OutputStream = contentResolver.openOutputStream(destinationFile.uri)
            ?: throw IOException(getString(R.string.cannot_open_output_stream))
        outputStream.use { output ->
            FileInputStream(sourceFile).use { input ->
                input.copyTo(output)
            }
        }
        // The toast uses the name reported by the created document, falling back to the requested
        // name.
        val savedFileName = destinationFile.name ?: fileName
        toastMessage(
            getString(
                R.string.txt_has_been_saved, savedFileName
            )
        )
    }

    /**
     * Saves the first fully visible paragraph's chapter and paragraph; does nothing when no such
     * row exists.
     */
    private fun saveReadProgress() {
        currentPosition?.let { (chapterIndex, paragraphIndex) ->
            ReadBook.setDurReadIndex(chapterIndex, paragraphIndex)
        }
    }

    /**
     * Prefers the first fully visible row and falls back to the first partly visible one, so a
     * paragraph taller than the screen is still saved. The paragraph's position value is saved
     * with it.
     */
    private fun saveCurrentPosition() {
        val lm = binding.paragraphList.layoutManager
        if (lm is LinearLayoutManager) {
            val firstVisiblePosition = lm.findFirstCompletelyVisibleItemPosition()
                .takeIf { it != RecyclerView.NO_POSITION } ?: lm.findFirstVisibleItemPosition()
            val paragraph = adapter.getParagraph(firstVisiblePosition)
            if (paragraph != null) {
                ReadBook.setDurReadIndex(
                    paragraph.chapterIndex,
                    paragraph.paragraphIndexInChapter,
                    paragraph.position.toLong(),
                )
            }
        }
    }

    /**
     * The pre-search position is captured before reset clears it. With restore, the list jumps
     * there and that position is saved; otherwise the current on-screen position is saved.
     */
    private fun resetSearch(restorePosition: Boolean = false) {
        val position = searchParams.preSearchPosition
        searchParams = searchParams.reset()
        setSearchMode(false)
        toolsMenu.clearSearch()
        if (restorePosition && position != null) {
            viewModel.jumpToPosition(position.first, position.second)
            ReadBook.setDurReadIndex(position.first, position.second)
        } else {
            saveReadProgress()
        }
    }

    /**
     * Only an intent carrying search_params starts in search mode, at the given result index and
     * with the given pre-search chapter and paragraph.
     */
    private fun parseSearchParams() {
        val params = intent?.getParcelableExtra<SearchModeParams>("search_params")
        if (params != null) {
            searchParams =
                searchParams.activate(params.resultIndex, params.preSearchChapterIndex, params.preSearchParagraphIndex)
            setSearchMode(true)
        }
    }

    private var selectionActive = false
    /**
     * Whether the bottom progress bar is open; flipped by setTextSelected and cleared by back.
     */
    private var selected = false
    /**
     * Folder tree URI used for exports, taken from AppConfig or from the latest pick.
     */
    private var exportUri: Uri? = null
    private var pendingExportFile: File? = null
    /**
     * Chapter and paragraph of the first fully visible row, or null when no row is fully visible
     * or that row is an ad.
     */
    private val currentPosition: Pair<Int, Int>?
        get() {
            val firstVisiblePosition =
                (binding.paragraphList.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()
                    ?: RecyclerView.NO_POSITION
            if (firstVisiblePosition == RecyclerView.NO_POSITION) return null

            val paragraph = adapter.getParagraph(firstVisiblePosition)
            return if (paragraph != null) {
                Pair(paragraph.chapterIndex, paragraph.paragraphIndexInChapter)
            } else {
                null
            }
        }

    /**
     * Holds the activity through WeakHandler, and handle checks for a null activity before
     * jumping, so a pending delayed seek does nothing once the activity is gone.
     */
    class ProgressHandler(parent: BookReadingActivity) : WeakHandler<BookReadingActivity>(parent) {

        override fun handle(message: Message?, activity: BookReadingActivity?) {
            if (message != null && message.what == 1 && activity != null) {
                activity.viewModel.jumpToPosition(message.arg1, 0)
            }
        }

        // 拖动进度条时延迟跳转到对应章节
        fun seekChapter(chapterIndex: Int) {
            // Removing the pending message first means that only a value left alone for 300 ms
            // triggers a jump to the first paragraph of that chapter.
            removeMessages(1)
            val message = obtainMessage(1)
            message.arg1 = chapterIndex
            sendMessageDelayed(message, 300L)
        }
    }

    /**
     * Holds a run of chapters as flat rows, with ad rows mixed in. containsChapter compares only
     * with the first and last real paragraphs, so it treats the loaded chapters as having no gaps.
     */
    class ParagraphAdapter(
        private val clickedListener: (Paragraph) -> Unit,
        private val onAdShow: (FrameLayout, Paragraph) -> Unit
    ) : RecyclerView.Adapter<ParagraphViewHolder>() {
        private val paragraphs = ArrayList<Paragraph>()
        private var textSize: Float = ReadBookConfig.textSize.toFloat()
        private var lineSpacing: Float = ReadBookConfig.lineSpacingExtra.toFloat()
        /**
         * The paragraph being read aloud. Binding compares each row with it using == to pick the
         * highlight colour; it starts as an empty Paragraph.
         */
        private var readingParagraph = Paragraph()

        /**
         * A whole batch is skipped when its first paragraph's chapter is already in range.
         * Previous batches go on top and after batches at the bottom; a batch with neither flag
         * replaces the list.
         */
        fun addItems(items: List<Paragraph>, isPrevious: Boolean, isAfter: Boolean) {
            logDebug("ReplaceRuleDebug", "ParagraphAdapter.addItems: 开始添加段落 - 段落数: ${items.size}, isPrevious: $isPrevious, isAfter: $isAfter")
            logDebug("ReplaceRuleDebug", "ParagraphAdapter.addItems: 第一段内容预览 - ${items.getOrNull(2)?.text?.take(100)}")
            if (items.isEmpty()) {
                return
            }
            val chapterIndex = items.first().chapterIndex
            if (containsChapter(chapterIndex)) {
                logDebug("ReplaceRuleDebug", "ParagraphAdapter.addItems: 章节已存在，跳过添加 - chapterIndex: $chapterIndex")
                return
            }
            if (isPrevious) {
                paragraphs.addAll(0, items)
                notifyItemRangeInserted(0, items.size)
                logDebug("ReplaceRuleDebug", "ParagraphAdapter.addItems: 添加到前面，通知范围 0-${items.size}")
            } else if (isAfter) {
                val size = paragraphs.size
                paragraphs.addAll(items)
                notifyItemRangeInserted(size, items.size)
                logDebug("ReplaceRuleDebug", "ParagraphAdapter.addItems: 添加到后面，通知范围 $size-${size + items.size}")
            } else {
                paragraphs.clear()
                paragraphs.addAll(items)
                notifyDataSetChanged()
                logDebug("ReplaceRuleDebug", "ParagraphAdapter.addItems: 清空并重新添加，通知所有项")
            }
            logDebug("ReplaceRuleDebug", "ParagraphAdapter.addItems: 添加完成 - paragraphs.size: ${paragraphs.size}")
        }

        // 移除章节序号不大于 minChapter 或不小于 maxChapter 的段落
        fun removeChaptersOutside(minChapter: Int, maxChapter: Int) {
            val iterator = paragraphs.iterator()
            var keptCount = 0
            var removedFront = 0
            while (iterator.hasNext() && iterator.next().chapterIndex <= minChapter) {
                iterator.remove()
                removedFront++
            }
            notifyItemRangeRemoved(0, removedFront)
            val tailIterator = paragraphs.iterator()
            var removedBack = 0
            while (tailIterator.hasNext()) {
                if (tailIterator.next().chapterIndex >= maxChapter) {
                    tailIterator.remove()
                    removedBack++
                    continue
                }
                keptCount++
            }
            notifyItemRangeRemoved(keptCount, removedBack)
        }

        /**
         * Empties the list before a reload; the next main batch fills it again.
         */
        fun clearAllChapters() {
            val size = paragraphs.size
            paragraphs.clear()
            notifyItemRangeRemoved(0, size)
            logDebug("ReplaceRuleDebug", "ParagraphAdapter.clearAllChapters: 清除所有章节，移除了 $size 个段落")
        }

        /**
         * True when the index lies between the chapters of the first and last real paragraphs;
         * with no rows the range is -1..-1.
         */
        fun containsChapter(chapterIndex: Int): Boolean {
            val first = firstParagraph()?.chapterIndex ?: -1
            val last = lastParagraph()?.chapterIndex ?: -1
            return chapterIndex in first..last
        }

        override fun getItemCount(): Int {
            return paragraphs.size
        }

        /**
         * A leading ad row is skipped, so chapter checks see the first real paragraph.
         */
        fun firstParagraph(): Paragraph? {
            val paragraph = paragraphs.firstOrNull()
            if (paragraph != null && paragraph.ad.isAd) {
                return if (paragraphs.size > 1) paragraphs[1] else null
            }
            return paragraph
        }

        /**
         * Row of the chapter's first paragraph, or -1 when the chapter is not loaded.
         */
        fun indexOfChapter(chapterIndex: Int): Int {
            var index = 0
            for (paragraph in paragraphs) {
                if (paragraph.chapterIndex == chapterIndex) {
                    return index
                }
                index++
            }
            return -1
        }

        /**
         * Ad rows and out-of-range positions both return null, so callers treat an ad like an
         * empty position.
         */
        fun getParagraph(position: Int): Paragraph? {
            if (position >= 0 && position < itemCount) {
                val paragraph = paragraphs[position]
                if (!paragraph.ad.isAd) {
                    return paragraph
                }
            }
            return null
        }

        /**
         * A trailing ad row, such as the one appended by addParagraphs, is skipped the same way.
         */
        fun lastParagraph(): Paragraph? {
            val paragraph = paragraphs.lastOrNull()
            if (paragraph != null && paragraph.ad.isAd) {
                return if (paragraphs.size > 1) paragraphs[paragraphs.size - 2] else null
            }
            return paragraph
        }

        /**
         * Style changes rebind every row so the new value applies at once.
         */
        fun setLineSpacing(lineSpacing: Float) {
            this.lineSpacing = lineSpacing
            notifyDataSetChanged()
        }

        fun setTextSize(textSize: Float) {
            this.textSize = textSize
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ParagraphViewHolder, position: Int) {
            val paragraph = paragraphs[position]
            holder.bind(paragraph, textSize, lineSpacing, paragraph == readingParagraph)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParagraphViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_book_paragraph, parent, false)
            return ParagraphViewHolder(view, clickedListener, onAdShow)
        }

        // 更新正在朗读的段落，返回旧位置与新位置，不在列表中时为 -1
        fun updateReadingParagraph(newParagraph: Paragraph): Pair<Int, Int> {
            // An unchanged paragraph returns (-1, -1) and rebinds nothing. The old row is looked
            // up only when the previous paragraph has content and the new one's chapter is loaded.
            // The old and new rows are then rebound so the highlight colour moves.
            if (newParagraph == readingParagraph) {
                return Pair(-1, -1)
            }
            var oldPosition = -1
            if (readingParagraph.paragraphSize > 0 && containsChapter(newParagraph.chapterIndex)) {
                oldPosition = paragraphs.indexOf(readingParagraph)
            }
            readingParagraph = newParagraph
            if (oldPosition > 0) {
                notifyItemChanged(oldPosition)
            }
            if (containsChapter(newParagraph.chapterIndex)) {
                val newPosition = paragraphs.indexOf(newParagraph)
                notifyItemChanged(newPosition)
                return Pair(oldPosition, newPosition)
            }
            return Pair(oldPosition, -1)
        }
    }

    /**
     * Binds one row, which is either an ad container or an HtmlTextView. Views are recycled, so
     * each bind sets visibility, click handling and description again.
     */
    class ParagraphViewHolder(
        view: View,
        private val clickedListener: (Paragraph) -> Unit,
        private val onAdShow: (FrameLayout, Paragraph) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        fun bind(paragraph: Paragraph, textSize: Float, lineSpacing: Float, isReading: Boolean) {
            val adContainer = itemView.findViewById<FrameLayout>(R.id.ad_container)
            val textView = itemView.findViewById<HtmlTextView>(R.id.paragraph_text)
            itemView.visibility = View.VISIBLE
            // Ad rows drop any image URI so no image actions are offered, and show the banner only
            // while it has not been closed.
            if (paragraph.ad.isAd) {
                paragraph.imageUri = null
                adContainer.show()
                textView.hide()
                if (!paragraph.ad.isClosed) {
                    onAdShow(adContainer, paragraph)
                }
                itemView.setOnClickListener(null)
                itemView.contentDescription = null
            } else {
                adContainer.hide()
                textView.show()
                val html: String
                // Titles are bold and 2 sizes larger. Plain text has its angle brackets escaped so
                // the HTML renderer shows them as written; text that already holds HTML is passed
                // on trimmed.
                if (paragraph.isTitle) {
                    textView.setTextSize(textSize + 2)
                    html = "<b><font>" + paragraph.text + "</font></b>"
                } else {
                    textView.setTextSize(textSize)
                    html = if (containsHtml(paragraph.text)) {
                        paragraph.text.trim()
                    } else {
                        paragraph.text.replace("<", "&lt;").replace(">", "&gt;")
                    }
                }
                val factor = 10f
                // Extra spacing is (setting - 10) × 10: a setting of 12 adds 20, 10 adds none and
                // 8 removes 20.
                textView.setLineSpacing((lineSpacing - factor) * factor, 1.0f)
                val colorRes = if (isReading) R.color.reading_text else R.color.paragraph_text
                textView.setTextColor(textView.context.getColor(colorRes))
                // The book is passed to the tag handler only when bit 0x400 of its type is clear.
                val book = ReadBook.book?.takeIf { (it.type and 0x400) != 1024 }
                val tagHandler = HtmlTagHandler(textView.context, book = book, sourceClickedListener = { _, _, _ -> })
                textView.setHtml(html, BookImageGetter(textView.context, ReadBook.book, textView), tagHandler)
                // A link tap first tries openUriLink and, if that fails, falls back to a VIEW
                // intent when the context is an Activity; returning true marks the tap as handled.
                textView.setOnClickATagListener { _, _, href ->
                    if (!href.isNullOrEmpty()) {
                        val uri = Uri.parse(href)
                        if (!textView.context.openUriLink(uri)) {
                            val context = textView.context
                            if (context is Activity) {
                                context.openWithAction("android.intent.action.VIEW", uri)
                            }
                        }
                    }
                    true
                }
                val text = renderHtml(textView, tagHandler)
                textView.text = text
                // The first image in the rendered HTML becomes the paragraph's imageUri, which the
                // action sheet uses to offer image actions. Image rows are centred and described
                // by their alt text or a generic label. Text rows with empty text are hidden.
                val image = tagHandler.images.firstOrNull()
                paragraph.imageUri = image?.getUrl()
                if (image != null) {
                    val alt = image.getTag()
                    itemView.contentDescription =
                        "$text," + (if (alt.isEmpty()) getString(R.string.image) else alt)
                    textView.gravity = Gravity.CENTER_HORIZONTAL
                } else {
                    textView.gravity = Gravity.START
                    itemView.contentDescription = text
                    itemView.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
                }
                itemView.setOnClickListener { clickedListener(paragraph) }
            }
        }
    }

    /**
     * Builds the intent with the book_url extra that onCreate passes to openBook.
     */
    companion object IntentFactory {
        fun createIntent(context: Context, bookUrl: String?): Intent {
            val intent = Intent(context, BookReadingActivity::class.java)
            intent.putExtra("book_url", bookUrl)
            return intent
        }
    }
}
