/*
 * Shows a book from a shared BookReadViewModel in one of two modes: a page mode with a single text
 * view and a page counter, and a list mode with a RecyclerView of the current chapter's
 * paragraphs. onViewCreated builds the view model only when the activity intent carries
 * "book_name", then registers the layout and gesture listeners and calls init. init wires LiveData
 * observers to the views and hooks buttons, flings and hover taps to the model's paging calls. It
 * then loads preference flags and applies the saved read mode, and each mode switch writes that
 * mode back to preferences.
 */
package net.evnotec.tools.read.ui

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentBookReadBinding
import androidx.core.view.GestureDetectorCompat
import net.evnotec.tools.read.view.HoverTapDetector
import net.evnotec.tools.read.vo.Paragraph
import net.evnotec.tools.utils.LogUtils
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.LoadingDialog

/**
 * The UI controller
 */
class BookReadFragment : Fragment(R.layout.fragment_book_read) {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws if it is read outside
     * that window.
     */
    private var _binding: FragmentBookReadBinding? = null
    /**
     * Stays null when the intent has no "book_name"; init is then never called, and model throws
     * if it is read.
     */
    private var _model: BookReadViewModel? = null

    /**
     * Built in onViewCreated and fed only by the page view's touch listener, and only while
     * flipPageEnabled is true.
     */
    private var gestureDetector: GestureDetectorCompat? = null
    /**
     * This flag and the two below keep their false defaults until the end of init loads them from
     * preferences.
     */
    private var flipPageEnabled = false
    private var tapFlipPageEnabled = false
    internal var autoReadBook = false

    // 1: page mode, 2: list mode
    private var readMode = 1

    val binding get() = _binding!!
    val model get() = _model!!

    /**
     * One adapter instance is kept for the fragment's lifetime and attached to the list each time
     * list mode is entered.
     */
    private val paragraphAdapter: ParagraphAdapter = ParagraphAdapter()

    private val loadingDialog = LoadingDialog()

    internal var mHandler = Handler()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBookReadBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Blocks progress saving until the jump to the restored paragraph has been laid out;
     * switchToListMode resets it and the paragraphs observer sets it again via post.
     */
    private var isRecyclerViewItemStable = false
    /**
     * Once the list is stable, every newly attached row stores the first visible position plus
     * two, e.g. first visible 10 is saved as 12.
     */
    private val childAttachStateChangeListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            if (!isRecyclerViewItemStable) return
            val currentPosition = (binding.paragraphList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            model.setLastReadPositionInListModel(currentPosition + 2)
        }

        override fun onChildViewDetachedFromWindow(view: View) {
        }
    }
    /**
     * When scrolling settles, this stores the exact first visible position, without the offset the
     * attach listener adds, and re-queries whether that spot is bookmarked.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val currentPosition =
                    (binding.paragraphList.layoutManager as LinearLayoutManager)
                        .findFirstVisibleItemPosition()
                model.setLastReadPositionInListModel(currentPosition)
                model.queryBookMark()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().window.navigationBarColor = resources.getColor(R.color.colorBackground)
        // Before closing the activity, stores an empty string under the latest-read-book
        // preference key.
        binding.back.setOnClickListener {
            SharedPreferencesUtils.getSharedPreferences(requireContext()).edit().putString(
                getString(R.string.pref_latest_read_book_key),
                ""
            ).apply()
            requireActivity().finish()
        }
        val bookName = requireActivity().intent.getStringExtra("book_name")
        if (bookName != null) {
            // Scoping the provider to the activity shares one view model with other fragments that
            // ask the same activity; the factory runs only when no instance exists yet, so the
            // book name from the first creation is kept.
            _model = ViewModelProvider(
                requireActivity(),
                object : ViewModelProvider.Factory {
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        return BookReadViewModel(requireContext(), bookName) as T
                    }
                })
                .get(BookReadViewModel::class.java)
            binding.pageView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            gestureDetector = GestureDetectorCompat(view.context, gestureListener)
            init()
        }
    }

    private val globalLayoutListener = BookReadFragmentGlobalLayoutListenerClosure(this)

    /**
     * Flips a page only for a mostly horizontal swipe that lasts at most 1000 ms and travels more
     * than 20 px.
     */
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(
            downEvent: MotionEvent?,
            upEvent: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {

            if (downEvent != null && upEvent != null) {
                val timeDelta = upEvent.eventTime - downEvent.eventTime
                if (timeDelta > 1000) return false

                // The value is down minus up, so a leftward swipe is positive: down x=300 and up
                // x=200 gives 100, which means next page.
                val deltaX = downEvent.x - upEvent.x
                val deltaY = downEvent.y - upEvent.y

                // Rejects flings whose vertical travel is equal to or larger than the horizontal
                // travel, which leaves vertical scrolling alone.
                if (abs(deltaX) - abs(deltaY) <= 0)
                    return false

                if (deltaX > 20) {
                    model.nextPage()
                    return true
                } else if (deltaX < -20) {
                    model.previousPage()
                    return true
                }

            }
            return false
        }
    }


    fun init() {
        model.readPageTitle.observe(
            viewLifecycleOwner,
            {
                binding.chapterTitle.text = it
            }
        )
        model.pageText.observe(
            viewLifecycleOwner,
            {
                binding.pageView.text = it
                binding.pageView.announceForAccessibility(it)
            }
        )

        // An empty progress text closes the loading dialog; any other text updates its label.
        model.loadingProgress.observe(viewLifecycleOwner) {
            if (TextUtils.isEmpty(it)) loadingDialog.dismissDialog() else loadingDialog.setLoadingText(it)
        }

        model.currentPage.observe(
            viewLifecycleOwner,
            { page ->
                model.updateReadTitle()
                // Shows the form "3 / 120" and gives screen readers a spoken form of the same
                // numbers.
                binding.pageIndicator.text = "${page.pageNo} / ${model.pageList().size}"
                binding.pageIndicator.contentDescription =
                    "第${page.pageNo}页,共${model.pageList().size}页"
            }
        )
        // The dialog is closed even when the error is empty, so an empty error also ends loading.
        model.error.observe(viewLifecycleOwner) {
            if (!TextUtils.isEmpty(it))
                ToastUtils.showShortToast(requireContext(), it)
            loadingDialog.dismissDialog()
        }

        // In list mode a chapter change reloads the paragraph list; page mode ignores this.
        model.currentChapter.observe(viewLifecycleOwner) {
            if (readMode == 2) {
                model.readCurrentChapterParagraphs()
            }
        }

        model.paragraphs.observe(viewLifecycleOwner) {
            val scrollIndex = model.getParagraphIndexInChapter()
            LogUtils.v("BookReadFragment", "scroll index $scrollIndex")
            // The padding is half the page view's line height, and the view holder halves it again
            // for each side: a line height of 40 gives 10 px above and 10 px below.
            paragraphAdapter.paragraphsUpdate(it, 24f, binding.pageView.lineHeight / 2)
            // The data is replaced before scrolling so that the target index exists in the
            // adapter. The stability flag is set only after the layout pass that applies the jump,
            // so this jump is not recorded as reading progress.
            binding.paragraphList.scrollToPosition(scrollIndex)
            binding.paragraphList.post { isRecyclerViewItemStable = true }
        }

        model.isMark.observe(viewLifecycleOwner) {
            if (it) {
                binding.bookMark.setImageResource(R.drawable.ic_baseline_bookmark_remove_24)
                binding.bookMark.contentDescription = getString(R.string.bookmark_remove)
            } else {
                binding.bookMark.setImageResource(R.drawable.ic_baseline_bookmark_add_24)
                binding.bookMark.contentDescription = getString(R.string.bookmark_add)
            }
        }

        model.message.observe(viewLifecycleOwner) {
            if (!TextUtils.isEmpty(it))
                ToastUtils.showShortToast(requireContext(), it)
        }

        binding.nextPage.setOnClickListener {
            model.nextPage()
        }
        binding.prePage.setOnClickListener {
            model.previousPage()
        }
        binding.nextSection.setOnClickListener {
            model.nextChapter()
        }
        binding.preSection.setOnClickListener {
            model.previousChapter()
        }
        // The first-use dialog does not block the toggle: the bookmark is added or removed in the
        // same click.
        binding.bookMark.setOnClickListener {
            // if read first book mark, show information dialog
            if (SharedPreferencesUtils.getSharedPreferences(context).getBoolean(getString(R.string.pref_book_mark_first_key), resources.getBoolean(R.bool.pref_book_mark_first_key_default))) {
                showFirstMarkDialog()
            }
            if (model.isMark.value == true) {
                _model?.deleteBookMark()
            } else {
                _model?.addBookMark()
            }
        }

        binding.catalogue.setOnClickListener {
            findNavController().navigate(R.id.action_catalogue)
        }
        binding.readSettings.setOnClickListener {
            findNavController().navigate(R.id.action_bookReadFragment_to_readSettingsFragment)
        }
        binding.voiceBook.setOnClickListener {
            // needPlaying is set before navigating so the voice screen finds it already true.
            model.needPlaying.postValue(true)
            findNavController().navigate(R.id.action_voice_book)
        }


        // A checked switch means list mode.
        binding.switchReadModel.setOnCheckedChangeListener { _, isChecked ->
            toggleReadMode(isChecked)
        }

        // Consumes the touch only when flipping is on and the detector handled it as a fling;
        // otherwise the text view gets normal touch handling.
        binding.pageView.setOnTouchListener { view, event ->
            flipPageEnabled && gestureDetector?.onTouchEvent(event) == true
        }

        // A tap at or right of the horizontal middle turns forward: with a width of 1080, x=540
        // goes to the next page.
        val tapDetector =
            HoverTapDetector { x, y ->
                if (x >= binding.pageView.measuredWidth / 2) {
                    // 按下右半边屏幕，下一页
                    model.nextPage()
                } else {
                    // 按下左半边屏幕，上一页
                    model.previousPage()
                }

            }
        // Hover events reach the tap detector only when tap flipping is on, and the result is the
        // detector's answer.
        binding.pageView.setOnHoverListener { view, motionEvent ->
            if (tapFlipPageEnabled) {
                if (tapDetector.onHoverEvent(motionEvent)) {
                    true
                } else
                    false
            } else
                false
        }
        // Shown before the mode is applied and not cancelable; only an empty loadingProgress or an
        // error observer dismisses it.
        loadingDialog.create(requireContext()).setCancelable(false).show()

        val sharedPreference = SharedPreferencesUtils.getSharedPreferences(requireContext())
        val raiseUpNavigation: Boolean = sharedPreference.getBoolean(getString(R.string.pref_raise_up_reading_navigation_key),
            resources.getBoolean(R.bool.pref_raise_up_reading_navigation_default))
        setReadNavigationHoverEnabled(raiseUpNavigation)
        flipPageEnabled = sharedPreference.getBoolean(getString(R.string.pref_flip_page_key),
            resources.getBoolean(R.bool.pref_flip_page_default))
        tapFlipPageEnabled = sharedPreference.getBoolean(getString(R.string.pref_tap_to_flip_page_key),
            resources.getBoolean(R.bool.pref_tap_to_flip_page_default))
        autoReadBook = sharedPreference.getBoolean(getString(R.string.pref_auto_read_book),
            resources.getBoolean(R.bool.pref_auto_read_book_default))
        // Defaults to page mode (1) when no mode was saved.
        readMode = sharedPreference.getInt(getString(R.string.pref_read_mode_key), 1)
        // fall back to page read mode when the page file doesn't exist
        if (readMode == 2 && !model.isPageFileExists()) {
            binding.switchReadModel.isChecked = false
            toggleReadMode(false)
        } else {
            binding.switchReadModel.isChecked = readMode == 2
            // load previous readMode parameter and set by method
            toggleReadMode(readMode == 2)
        }
    }

    /**
     * Explains bookmarks; the first-use flag is cleared only when OK is pressed, so dismissing the
     * dialog any other way keeps it showing on later bookmark clicks.
     */
    fun showFirstMarkDialog() {
        AppleThemeDialog(requireActivity())
            .setDialogTitle("书签管理")
            .setMessage1("添加的书签可以在目录界面顶部书签标签页里进行查看，点击某个书签条目可以跳转到对应的书籍页面，长按某个书签可以进行删除。")
            .setPositiveButtonTextColor(resources.getColor(R.color.colorRed))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                // set book mark first time flag to false
                SharedPreferencesUtils.getSharedPreferences(context).edit().putBoolean(
                    getString(R.string.pref_book_mark_first_key),
                    false
                ).apply()
            }.show()
    }

    fun setReadNavigationHoverEnabled(enabled: Boolean) {
    }

    /**
     * true selects list mode and false selects page mode, which matches the switch's checked
     * state.
     */
    fun toggleReadMode(isReadMode: Boolean) {
        if (isReadMode) {
            switchToListMode()
        } else {
            switchToPageMode()
        }
    }

    /**
     * Detaches the list's progress listeners so the hidden list no longer records positions, then
     * asks the model to restore the last read position and persists mode 1.
     */
    fun switchToPageMode() {
        readMode = 1

        binding.pageView.visibility = View.VISIBLE
        binding.pageIndicator.visibility = View.VISIBLE
        binding.paragraphList.visibility = View.GONE
        binding.nextPage.isEnabled = true
        binding.prePage.isEnabled = true

        binding.paragraphList.removeOnChildAttachStateChangeListener(childAttachStateChangeListener)
        binding.paragraphList.removeOnScrollListener(onScrollListener)
        model.jumpToLastReadPosition()
        SharedPreferencesUtils.getSharedPreferences(requireContext()).edit().putInt(
            getString(R.string.pref_read_mode_key),
            readMode
        ).apply()
    }

    /**
     * The stability flag is reset before paragraphs are requested, so the restore scroll triggered
     * by the paragraphs observer is not saved as progress; the listeners are attached after the
     * request.
     */
    fun switchToListMode() {
        readMode = 2
        isRecyclerViewItemStable = false
        binding.pageView.visibility = View.GONE
        binding.pageIndicator.visibility = View.GONE
        binding.paragraphList.visibility = View.VISIBLE
        binding.nextPage.isEnabled = false
        binding.prePage.isEnabled = false
        binding.paragraphList.adapter = paragraphAdapter
        model.readCurrentChapterParagraphs()
        binding.paragraphList.addOnChildAttachStateChangeListener(childAttachStateChangeListener)
        binding.paragraphList.addOnScrollListener(onScrollListener)
        SharedPreferencesUtils.getSharedPreferences(requireContext()).edit().putInt(
            getString(R.string.pref_read_mode_key),
            readMode
        ).apply()
    }

    /**
     * Blanks error and message so that LiveData does not replay an old value as a toast when
     * observers reattach; the observers skip empty strings.
     */
    override fun onPause() {
        super.onPause()
        _model?.error?.postValue("")
        _model?.message?.postValue("")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }


    class ParagraphViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The item is android.R.layout.simple_list_item_1, whose text view has the id
         * android.R.id.text1; the padding is split evenly between top and bottom.
         */
        fun bind(paragraph: Paragraph, textSize: Float, padding: Int) {
            val textView = itemView.findViewById<TextView>(android.R.id.text1)
            textView.text = paragraph.text
            textView.textSize = textSize
            textView.setPadding(0, padding / 2, 0, padding / 2)
        }
    }

    class ParagraphAdapter : RecyclerView.Adapter<ParagraphViewHolder>() {

        /**
         * Null until the first paragraphsUpdate; getItemCount reports 0 until then.
         */
        var paragraphs: List<Paragraph>? = null
        private var textSize: Float = 20f
        private var padding: Int = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParagraphViewHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_1, parent, false)
            return ParagraphViewHolder(view)
        }

        override fun onBindViewHolder(holder: ParagraphViewHolder, position: Int) {
            paragraphs?.let { holder.bind(it[position], textSize, padding) }
        }

        override fun getItemCount() = paragraphs?.size ?: 0

        /**
         * Replaces the whole list and its text settings, then rebinds every row through
         * notifyDataSetChanged.
         */
        fun paragraphsUpdate(paragraphs: List<Paragraph>, textSize: Float, padding: Int) {
            this.paragraphs = paragraphs
            this.textSize = textSize
            this.padding = padding
            notifyDataSetChanged()
        }
    }
}
