/*
 * Runs the note editing screen: the activity copies NoteEditViewModel state into the views and
 * passes user edits, mode choices, group picks and save or exit requests back to it. onCreate
 * inflates the layout and records the baseline paddings that the inset listener adds to. It then
 * wires each view and restores the saved split mode, and only after that starts the flow
 * collectors, which need the adapter to exist. Title and content text move in both directions, and
 * two suppression flags keep programmatic setText calls from being sent back as edits. The
 * saveOnExit flag links a save request to closing the screen.
 */
package net.evnotec.tools.note.ui

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.color.MaterialColors
import app.util2.ToastUtils
import dagger.hilt.android.AndroidEntryPoint
import dialog.DialogBuilder
import app.ui.DialogHelper
import app.ui.StatusBarHelper
import kotlin.math.max
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.ActivityNoteEditBinding
import net.evnotec.tools.note.adapter.NoteSegmentAdapter
import net.evnotec.tools.note.api.dto.NoteGroupDto
import net.evnotec.tools.note.api.dto.toTimestamp
import net.evnotec.tools.note.model.NoteSegment
import net.evnotec.tools.note.model.SegmentMode
import net.evnotec.tools.note.viewmodel.NoteEditViewModel
import resources.ColorIds
import resources.ResourceIds3
import utils.TimeUtils

/**
 * Hilt entry point for the editor; every view reference goes through binding, so any member that
 * touches a view must run after onCreate has assigned it.
 */
@AndroidEntryPoint
class NoteEditActivity : Hilt_NoteEditActivity() {

    /**
     * Resolved lazily on first access through ViewModelLazy, with the three getter objects
     * supplying the store, the factory and the creation extras.
     */
    internal val viewModel: NoteEditViewModel by ViewModelLazy(
        NoteEditViewModel::class,
        ViewModelStoreGetter(this),
        ViewModelFactoryGetter(this),
        CreationExtrasGetter(null, this)
    )
    /**
     * Assigned in onCreate before any setup call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: ActivityNoteEditBinding
    /**
     * Assigned in setupSegmentList, which onCreate runs before observeViewModel, so the segments
     * collector always finds it set.
     */
    internal lateinit var segmentAdapter: NoteSegmentAdapter
    /**
     * Raised only while the content collector writes into etContentFull, so the content watcher
     * ignores that write instead of echoing it to the view model.
     */
    internal var contentSuppressed = false
    /**
     * Same guard as contentSuppressed, for etTitle and the title watcher.
     */
    internal var titleSuppressed = false
    /**
     * True while a save is expected to close the screen; the primary button and the exit dialog's
     * save action set it, and onSaveConfirmed, finishIfSaveOnExit and the discard action clear it.
     */
    internal var saveOnExit = false
    
    // 持久化用户选择的偏好设置
    internal val sharedPrefs by lazy {
        // Opened on first access; holds the keys last_segment_mode and last_selected_group_id that
        // this screen reads.
        getSharedPreferences("note_preferences", Context.MODE_PRIVATE)
    }

    /**
     * The next five fields keep the layout's own paddings and margin as read in onCreate. The
     * inset listener always adds to these stored values, so repeated inset passes do not stack on
     * top of each other.
     */
    private var appBarTopPadding = 0
    private var nestedScrollBottomPadding = 0
    private var segmentsBottomPadding = 0
    private var bottomMarginBase = 0
    private var bottomButtonsPadding = 0

    /**
     * Epoch timestamp shown in the status line; set from the note detail and from the updatedAt
     * flow, and null until one of them provides it.
     */
    internal var updatedTime: Long? = null
    /**
     * Last character count sent to the status line; the segments and content collectors each
     * overwrite it with their own sum.
     */
    internal var charCount = 0

    /**
     * Latest group list from the view model, kept so showGroupPicker can build its choices without
     * collecting the flow.
     */
    internal var groups = emptyList<NoteGroupDto>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 设置状态栏颜色
        StatusBarHelper.setStatusBarColor(this, getColor(ColorIds.status_bar_background), 0)
        
        binding = ActivityNoteEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With decor fitting turned off, the layout draws behind the status and navigation bars,
        // and setupWindowInsets pads the views back into view.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // These baselines must be read before setupWindowInsets runs, because once its listener
        // has run they already include inset padding.
        appBarTopPadding = binding.appBarLayout.paddingTop
        nestedScrollBottomPadding = binding.nestedScroll.paddingBottom
        segmentsBottomPadding = binding.rvSegments.paddingBottom
        bottomMarginBase = (binding.cardView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        bottomButtonsPadding = binding.layoutBottomButtons.paddingBottom

        setupToolbar()
        setupWindowInsets()
        setupTitleWatcher()
        setupContentWatcher()
        setupModeButtons()
        setupSegmentList()
        setupGroupButton()
        setupSaveButtons()
        setupBackHandler()
        // Runs after the mode buttons are wired and before the collectors start, so the first
        // segmentMode emission they see is usually the restored one.
        restoreSegmentMode() // 恢复用户上次选择的拆分模式

        observeViewModel()

        // Only an offline file name triggers a load here; without it, nothing is loaded at this
        // point.
        val offlineName = intent.getStringExtra("offline_file_name")
        if (offlineName != null) {
            viewModel.loadLocalNote(offlineName)
        }
    }

    private fun setupTitleWatcher() {
        binding.etTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Sends every user edit as a full string, with null turned into "", unless the title
            // collector is writing the text.
            override fun afterTextChanged(s: Editable?) {
                if (titleSuppressed) return
                viewModel.onTitleChanged(s?.toString().orEmpty())
            }
        })
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(ResourceIds3.note_edit)
        }
    }

    private fun setupWindowInsets() {
        // Runs on every inset change, including the keyboard opening or closing, and recomputes
        // every padding from the stored baselines.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            // 获取系统栏 insets
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            // Example: a keyboard of 800 px and a navigation bar of 48 px give a bottom
            // obstruction of 800. Each bottom padding and the card margin then become their
            // baseline plus 800.
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())

            // 为 appBarLayout 添加状态栏高度作为 top padding
            binding.appBarLayout.updatePadding(top = appBarTopPadding + statusBarInsets.top)

            // 计算底部需要的空间（取键盘和导航栏的最大值）
            val bottomObstruction = max(imeInsets.bottom, navigationBarInsets.bottom)

            // 为滚动视图添加底部 padding
            binding.nestedScroll.updatePadding(
                bottom = nestedScrollBottomPadding + bottomObstruction
            )

            // 为 RecyclerView 添加底部 padding
            binding.rvSegments.updatePadding(
                bottom = segmentsBottomPadding + bottomObstruction
            )

            // 为按钮区域添加底部 padding
            binding.layoutBottomButtons.updatePadding(
                bottom = bottomButtonsPadding + bottomObstruction
            )

            // 调整卡片的底部外边距
            val bottomMargin = bottomMarginBase + bottomObstruction
            // The layout params are reassigned only when the margin actually changes, which avoids
            // a new layout request on passes that change nothing.
            val cardLayoutParams = binding.cardView.layoutParams as ViewGroup.MarginLayoutParams
            if (cardLayoutParams.bottomMargin != bottomMargin) {
                cardLayoutParams.bottomMargin = bottomMargin
                binding.cardView.layoutParams = cardLayoutParams
            }

            // 返回未消费的 insets
            insets
        }
        // Asks for an inset pass straight away, so the paddings are applied without waiting for
        // the next system change.
        ViewCompat.requestApplyInsets(binding.root)
    }

    private fun setupSegmentList() {
        // Tapping a segment opens showSegmentEditor for it. Animations are turned off so that a
        // resubmitted list updates in place.
        segmentAdapter = NoteSegmentAdapter(::showSegmentEditor)
        binding.rvSegments.apply {
            layoutManager = LinearLayoutManager(this@NoteEditActivity)
            adapter = segmentAdapter
            itemAnimator = null
        }
    }

    /**
     * Edits one segment in a dialog. Only the save action passes the text to updateSegment along
     * with the segment's id, so cancelling throws away the edit.
     */
    internal fun showSegmentEditor(segmentItem: NoteSegment) {
        // 创建编辑框
        val editText = EditText(this).apply {
            setText(segmentItem.text)
            setSelection(segmentItem.text.length)
            minLines = 1
            gravity = android.view.Gravity.START or android.view.Gravity.TOP
            inputType = android.text.InputType.TYPE_CLASS_TEXT or
                    android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE or
                    android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            // The hint is shown only for a blank segment; existing text is preloaded with the
            // cursor at its end.
            if (segmentItem.text.isBlank()) {
                hint = getString(ResourceIds3.note_segment_hint)
            }
        }

        DialogBuilder(this)
            .setTitleWithIcon(buildSegmentTitle(segmentItem))
            .attachContent(editText) // 附加自定义内容视图
            .setMessageResWithClick(ResourceIds3.note_segment_save, clickHandler = { _, _ ->
                // 回调：保存操作
                viewModel.updateSegment(segmentItem.id, editText.text?.toString().orEmpty())
            })
            .setPrimaryButtonRes(ResourceIds3.note_segment_cancel)
            .show()

        // 请求焦点并显示输入法
        editText.requestFocus()
        // Opens the soft keyboard 100 ms later instead of in the same pass that shows the dialog.
        editText.postDelayed({
            val imm = getSystemService(INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            imm.showSoftInput(editText, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT)
        }, 100)
    }

    /**
     * With no groups loaded, shows a hint toast and opens no dialog.
     */
    private fun showGroupPicker() {
        if (groups.isEmpty()) {
            ToastUtils.showToast(this, ResourceIds3.note_no_group_hint)
            return
        }
        val labels = groups.map { it.groupName }
        val ids = groups.map { it.groupId }
        // Preselects the current group. Example: ids [3, 7, 9] with groupId 7 give index 1, while
        // groupId 5 is not found (-1) and falls back to 0.
        val initialIndex = ids.indexOf(viewModel.groupId.value).takeIf { it >= 0 } ?: 0
        DialogHelper.showSingleChoiceDialog(
            this,
            labels,
            getString(ResourceIds3.note_group_picker_title),
            initialIndex,
            onSelected = GroupSelectListener(ids, this)
        )
    }

    /**
     * FULL shows the single text field; PARAGRAPH and SENTENCE show the segment list instead.
     * Exactly one of the two views is visible at a time.
     */
    internal fun applyModeVisibility(mode: SegmentMode) {
        when (mode) {
            SegmentMode.FULL -> {
                binding.etContentFull.visibility = View.VISIBLE
                binding.rvSegments.visibility = View.GONE
            }

            SegmentMode.PARAGRAPH,
            SegmentMode.SENTENCE -> {
                binding.etContentFull.visibility = View.GONE
                binding.rvSegments.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A null timestamp shows the literal fallback label instead of a formatted time.
     */
    internal fun updateStatusText(charCount: Int, updatedAt: Long?) {
        // 格式化更新时间
        val timeText = updatedAt?.let { TimeUtils.formatRelativeTime(it) } ?: "刚刚"
        
        // 格式化字符数
        val charText = "$charCount 字"
        
        // 更新状态文本
        binding.titleTextView.text = "最后修改: $timeText | $charText"
    }

    /**
     * Colours and weights all three mode buttons, then rewrites their accessibility descriptions,
     * so exactly one button reads as selected.
     */
    internal fun updateModeButtons(mode: SegmentMode) {
        val fullSelected = mode == SegmentMode.FULL
        val paragraphSelected = mode == SegmentMode.PARAGRAPH
        val sentenceSelected = mode == SegmentMode.SENTENCE
        styleModeButton(binding.tvModeFull, fullSelected)
        styleModeButton(binding.tvModeParagraph, paragraphSelected)
        styleModeButton(binding.tvModeSentence, sentenceSelected)

        // 设置模式描述，包含选中状态
        setModeDescription(binding.tvModeFull, SegmentMode.FULL, fullSelected)
        setModeDescription(binding.tvModeParagraph, SegmentMode.PARAGRAPH, paragraphSelected)
        setModeDescription(binding.tvModeSentence, SegmentMode.SENTENCE, sentenceSelected)
    }

    /**
     * Builds the spoken description from a format resource that takes the mode label and then the
     * state label. Because the when is an expression, a new SegmentMode constant needs a branch
     * here.
     */
    private fun setModeDescription(button: TextView, mode: SegmentMode, selected: Boolean) {
        val modeLabel = when (mode) {
            SegmentMode.FULL -> getString(ResourceIds3.note_mode_full)
            SegmentMode.PARAGRAPH -> getString(ResourceIds3.note_mode_paragraph)
            SegmentMode.SENTENCE -> getString(ResourceIds3.note_mode_sentence)
        }
        val stateLabel = if (selected) {
            getString(ResourceIds3.note_mode_state_selected)
        } else {
            getString(ResourceIds3.note_mode_state_unselected)
        }
        button.contentDescription = getString(ResourceIds3.note_mode_shortcut_prompt, modeLabel, stateLabel)
    }

    /**
     * Both colours come from theme attributes resolved against the button's own context; the
     * selected button also turns bold.
     */
    private fun styleModeButton(button: TextView, selected: Boolean) {
        button.setTextColor(
            if (selected) {
                MaterialColors.getColor(button, com.google.android.material.R.attr.colorPrimary)
            } else {
                MaterialColors.getColor(button, com.google.android.material.R.attr.colorOnSurface)
            }
        )
        button.setTypeface(if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
    }

    /**
     * The view model changes first, then the choice is written with apply(), which stores it
     * asynchronously for restoreSegmentMode on the next launch.
     */
    private fun selectMode(mode: SegmentMode) {
        viewModel.setSegmentMode(mode)
        // 持久化用户选择
        sharedPrefs.edit().putString("last_segment_mode", mode.name).apply()
    }

    /**
     * Segment order is zero-based, so order 0 gives the title number 1; FULL uses a fixed title
     * with no number.
     */
    private fun buildSegmentTitle(segmentItem: NoteSegment): String {
        val index = segmentItem.order + 1
        return when (segmentItem.mode) {
            SegmentMode.FULL -> getString(ResourceIds3.note_segment_type_full)
            SegmentMode.PARAGRAPH -> getString(ResourceIds3.note_segment_title_format, index)
            SegmentMode.SENTENCE -> getString(ResourceIds3.note_segment_title_sentence_format, index)
        }
    }

    /**
     * Closes the screen at once unless the note is dirty and its title or content is non-blank.
     * Example: a dirty note whose title and content are both blank closes without asking.
     */
    internal fun confirmExit() {
        val hasContent = viewModel.dirty.value && (viewModel.title.value.isNotBlank() || viewModel.content.value.isNotBlank())
        if (!hasContent) {
            finish()
            return
        }
        DialogBuilder(this)
            .setTitleResWithIcon(ResourceIds3.note_exit_title)
            .setMessageRes(ResourceIds3.note_exit_confirm_save)
            .setMessageResWithClick(ResourceIds3.note_segment_save, clickHandler = { _, _ ->
                saveOnExit = true
                viewModel.saveNote()
            })
            .setPrimaryButton(getString(ResourceIds3.note_exit_confirm_discard)) { _, _ ->
                saveOnExit = false
                // Discarding clears any pending save-on-exit before closing.
                finish()
            }
            .show()
    }

    /**
     * Runs only for a new note, meaning no noteId extra (defaulting to -1) and no offline file
     * name. Each call selects the stored last group if the list contains it, and group 0
     * otherwise.
     */
    internal fun applySelectedGroup(groups: List<NoteGroupDto>) {
        val noteId = intent.getIntExtra("noteId", -1)
        val offlineName = intent.getStringExtra("offline_file_name")
        if (noteId == -1 && offlineName == null) {
            // 优先使用用户上次选择的分组，如果不存在则使用 0
            val lastGroupId = sharedPrefs.getInt("last_selected_group_id", 0)
            val initialGroupId = if (groups.any { it.groupId == lastGroupId }) lastGroupId else 0
            viewModel.onGroupChanged(initialGroupId)
        }
    }

    /**
     * Each collector runs in its own coroutine on lifecycleScope, and collectLatest cancels an
     * unfinished block when a newer value arrives.
     */
    private fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.noteDetail.collectLatest { detail ->
                // 当笔记详情加载时，更新状态文本
                detail?.let {
                    // Uses updatedAt when it converts to a positive timestamp, and createdAt
                    // otherwise. For example, an updatedAt that converts to 0 shows the creation
                    // time.
                    updatedTime = if (detail.updatedAt.toTimestamp() > 0) detail.updatedAt.toTimestamp() else detail.createdAt.toTimestamp()
                    updateStatusText(charCount, updatedTime)
                }
            }
        }

        lifecycleScope.launch {
            viewModel.title.collectLatest { value ->
                if (binding.etTitle.text?.toString() != value) {
                    // setText runs only when the text differs, so a value echoed back from the
                    // user's own typing leaves the cursor where it is.
                    titleSuppressed = true
                    binding.etTitle.setText(value)
                    binding.etTitle.setSelection(value.length)
                    titleSuppressed = false
                }
            }
        }

        lifecycleScope.launch {
            viewModel.segments.collectLatest { segments ->
                segmentAdapter.submitList(segments)
                // 更新字符数
                charCount = segments.sumOf { it.text.length }
                updateStatusText(charCount, updatedTime)
            }
        }

        lifecycleScope.launch {
            viewModel.segmentMode.collectLatest { mode ->
                applyModeVisibility(mode)
                updateModeButtons(mode)
            }
        }

        lifecycleScope.launch {
            viewModel.content.collectLatest { content ->
                if (binding.etContentFull.text?.toString() != content) {
                    // The flag wraps setText and setSelection so the watcher drops the write; it
                    // is lowered again right after.
                    contentSuppressed = true
                    binding.etContentFull.setText(content)
                    binding.etContentFull.setSelection(content.length)
                    contentSuppressed = false
                }
                // 更新字符数
                charCount = content.length
                updateStatusText(charCount, updatedTime)
            }
        }

        // Null values are ignored, so a known time is never erased by this flow.
        lifecycleScope.launch {
            viewModel.updatedAt.collectLatest { updatedAt ->
                updatedAt?.let { updatedTime = it }
            }
        }

        lifecycleScope.launch {
            // Fires when either the list or the group id changes. The id is dropped, but its
            // changes still cause applySelectedGroup to run again.
            combine(viewModel.groupList, viewModel.groupId) { list, id -> list to id }.collectLatest { pair ->
                val (list, _) = pair
                groups = list
                applySelectedGroup(list)
            }
        }

        lifecycleScope.launch {
            // Pending exits are not handled here; they are finished by the save events below.
            viewModel.saving.collectLatest(LoadingStateCollector(this@NoteEditActivity))
        }

        lifecycleScope.launch {
            viewModel.loading.collectLatest(IdleStateCollector())
        }

        lifecycleScope.launch {
            // Null messages are skipped; the others appear as short toasts.
            viewModel.errorMessage.collectLatest { message ->
                // 错误通过Toast显示
                message?.let { Toast.makeText(this@NoteEditActivity, it, Toast.LENGTH_SHORT).show() }
            }
        }

        lifecycleScope.launch {
            viewModel.localSaveEvent.collectLatest { message ->
                Toast.makeText(this@NoteEditActivity, message, Toast.LENGTH_SHORT).show()
                // A local save shows its message, then closes the screen only if the save was
                // started to exit.
                finishIfSaveOnExit()
            }
        }

        lifecycleScope.launch {
            viewModel.saveSuccessEvent.collectLatest { success ->
                if (success) {
                    // A successful save sets RESULT_OK so the calling screen knows to refresh.
                    setResult(RESULT_OK)
                    // A false value does nothing, so the screen stays open and saveOnExit keeps
                    // its value.
                    onSaveConfirmed()
                }
            }
        }

        lifecycleScope.launch {
            viewModel.navigateBackEvents.collectLatest {
                // A back-navigation event closes the screen only when no save on exit is pending; a
                // pending one is closed by its save's event (onSaveConfirmed, finishIfSaveOnExit).
                if (!saveOnExit) {
                    finish()
                }
            }
        }
    }

    private fun setupSaveButtons() {
        // The editor's main save also sets saveOnExit, so a successful save from this button
        // closes the screen.
        binding.primaryButton.setOnClickListener {
            saveOnExit = true
            viewModel.saveNote()
        }
        binding.secondaryButton.setOnClickListener {
            confirmExit()
        }
    }

    /**
     * 恢复用户上次选择的拆分方式
     */
    private fun restoreSegmentMode() {
        // 从SharedPreferences中读取上次选择的拆分模式
        val lastModeName = sharedPrefs.getString("last_segment_mode", null) ?: return
        // runCatching absorbs the IllegalArgumentException that valueOf throws for a stored name
        // matching no current constant, and the mode is then left unchanged.
        val lastMode = runCatching { SegmentMode.valueOf(lastModeName) }.getOrNull()
        if (lastMode != null) {
            viewModel.setSegmentMode(lastMode)
        }
    }

    companion object

    private fun setupBackHandler() {
        // Enabled from the start, so system back always goes through confirmExit instead of
        // finishing directly.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                confirmExit()
            }
        })
    }

    private fun setupContentWatcher() {
        binding.etContentFull.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Mirrors the title watcher for the full-content field, guarded by contentSuppressed.
            override fun afterTextChanged(s: Editable?) {
                if (contentSuppressed) return
                viewModel.onContentChanged(s?.toString().orEmpty())
            }
        })
    }

    private fun setupGroupButton() {
        // 点击选择分组
        binding.imageView.setOnClickListener {
            showGroupPicker()
        }
    }

    private fun setupModeButtons() {
        binding.tvModeFull.setOnClickListener {
            selectMode(SegmentMode.FULL)
        }
        binding.tvModeParagraph.setOnClickListener {
            selectMode(SegmentMode.PARAGRAPH)
        }
        binding.tvModeSentence.setOnClickListener {
            selectMode(SegmentMode.SENTENCE)
        }
    }

    /**
     * The toolbar's up arrow is sent through the back dispatcher, so it reaches the same
     * confirmExit callback as system back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Always shows the success toast, and finishes only when a save-on-exit was pending, clearing
     * the flag first.
     */
    private fun onSaveConfirmed() {
        ToastUtils.showToastRes(this, ResourceIds3.note_save_success)
        if (saveOnExit) {
            saveOnExit = false
            finish()
        }
    }

    /**
     * Closes after a local save only when a save-on-exit was pending; it shows no toast of its
     * own.
     */
    private fun finishIfSaveOnExit() {
        if (saveOnExit) {
            saveOnExit = false
            finish()
        }
    }

    /*
     * The other extraction of this screen (from NoteEditActivity.kt before the merge): the same
     * handlers under other names. Nothing calls them and they name views and members this screen
     * does not have (secondEditText, firstEditText, refreshStatusText, Segment), so they stay as
     * text here.
     *
     *     private fun onNoteDetail(dto: NoteDetailDto) {
     *         // 加载完成后记录原文长度并更新状态行
     *         charCount = viewModel.content.value.length
     *         refreshStatusText(charCount, updatedTime)
     *     }
     *
     *     private fun onSaveMessage(text: String?) {
     *         if (text == null) return
     *         ToastUtils.showText(this, text)
     *         // A save message cancels any pending exit, so the activity stays open after it.
     *         saveOnExit = false
     *         viewModel.clearMessage()
     *     }
     *
     *     private fun onDiscardConfirmed() {
     *         ToastUtils.showResource(this, ResourceIds3.note_discard_success)
     *         finish()
     *     }
     *
     *     private fun syncSecondEditText(text: String) {
     *         if (binding.secondEditText.text.toString() != text) {
     *             // Raise the flag while setting text programmatically so the title change listener can
     *             // skip this update; it is cleared right after setText.
     *             titleSuppressed = true
     *             binding.secondEditText.setText(text)
     *             binding.secondEditText.setSelection(text.length)
     *             titleSuppressed = false
     *         }
     *     }
     *
     *     private fun onSegmentsChanged(segments: List<Segment>) {
     *         segmentAdapter.submitList(segments)
     *     }
     *
     *     private fun onModeChanged(mode: SegmentMode) {
     *         refreshModeButtons(mode)
     *         switchMode(mode)
     *     }
     *
     *     private fun onFirstTextChanged(text: String) {
     *         // 同步文本到输入框，光标移到末尾
     *         if (binding.firstEditText.text.toString() != text) {
     *             // Suppress the content listener during setText so a view model update is not echoed
     *             // back as a user edit; skipped entirely when the text already matches, keeping the
     *             // cursor in place.
     *             contentSuppressed = true
     *             binding.firstEditText.setText(text)
     *             binding.firstEditText.setSelection(text.length)
     *             contentSuppressed = false
     *         }
     *         // 记录长度并更新状态行
     *         charCount = text.length
     *         refreshStatusText(charCount, updatedTime)
     *     }
     *
     *     private fun onUpdatedTimeChanged(time: Long?) {
     *         updatedTime = time
     *         refreshStatusText(charCount, updatedTime)
     *     }
     *
     *     private fun pairWithIndex(list: List<NoteGroupDto>, index: Int) = list to index
     *
     *     private fun onGroupsLoaded(pair: Pair<List<NoteGroupDto>, Int>) {
     *         val (list, groupId) = pair
     *         groups = list
     *         updateGroupSelector(list)
     *         // 按 groupId 查找分组名，找不到时退回第一个分组或默认名
     *         val name = list.find { it.groupId == groupId }?.groupName
     *             ?: list.firstOrNull()?.groupName ?: getString(ResourceIds3.default_note_group_name)
     *         binding.imageView.contentDescription = getString(ResourceIds3.note_group_label) + ": " + name
     *     }
     */
}
