/*
 * Shows the shelf's books for one group, or every book when the group id is negative, in a
 * vertical list fed by a database flow, and runs multi-select actions on them.
 * onFragmentViewCreated reads groupId from the arguments, sets up the RecyclerView and starts
 * collecting, and each emitted list replaces the adapter items, the activity title and the empty
 * text. A long press enters select mode and shows the action bar. The bar's callbacks hand the
 * adapter's items and selected keys to the view model to toggle, regroup or remove books, and
 * their completion callbacks leave select mode. Tapping a book outside select mode opens a reading
 * or listening activity.
 */
package net.evnotec.tools.read.ui.bookshelf

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bookhelper.exists
import bookhelper.isLocal
import com.google.gson.JsonSyntaxException
import database.getDatabase
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import app.util2.Logger2
import app.log.NameSuffixes
import ui.showMessage
import net.evnotec.tools.databinding.DialogRemoveBookOptionsBinding
import net.evnotec.tools.databinding.FragmentBookLastedBinding
import net.evnotec.tools.read.base.VMBaseFragment
import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.data.entities.BookGroup
import dialog.SelectItem
import net.evnotec.tools.read.ui.group.GroupManageDialog
import net.evnotec.tools.read.ui.read.BookReadingActivity
import net.evnotec.tools.read.ui.read.ListeningBookActivity
import net.evnotec.tools.read.ui.widget.SelectActionBarManage
import net.evnotec.tools.read.ui.widget.recycler.VerticalDivider
import net.evnotec.tools.read.utils.gson
import resources.R
import splitties.init.appCtx
import ui.MessageDialog
import utils.formatUsing
import utils.getCompatColor
import app.util2.ToastUtils.showToast
import viewbinding.viewBinding

/**
 * 书架书籍列表
 */
class BookLastedFragment() : VMBaseFragment<BookLastedViewModel>(R.layout.fragment_book_lasted),
    BaseBooksAdapter.BookItemListener, SelectActionBarManage.SelectActionListener,
    GroupManageDialog.GroupSelectListener {

    override val viewModel: BookLastedViewModel by createViewModelLazy(
        BookLastedViewModel::class,
        ViewModelOwnerProvider(this),
        ViewModelCreationExtras(null, this),
        ViewModelFactoryProvider(this)
    )
    internal val binding by viewBinding(ViewBindingFactoryLambda())
    /**
     * Lazy because requireContext throws before the fragment is attached, so the adapter is built
     * on first use in initRecyclerView.
     */
    internal val adapter by lazy { BooksAdapterList(requireContext(), this) } // 书架列表适配器

    /**
     * Kept in step with the action bar's visibility and the adapter's select mode by
     * onItemLongPress and cancel.
     */
    private var selectMode = false // 多选模式
    /**
     * A value of 0 or more limits the list to that group through observeById; a negative value
     * loads all books through observeAll.
     */
    internal var groupId = -1L // 当前组ID，默认全书
    internal val groupManageDialog by lazy { GroupManageDialog(this) } // 组管理对话
    private var firstShow = true // 首次显示

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {
        binding.pagerView.layoutManager = LinearLayoutManager(context)
        binding.pagerView.addItemDecoration(VerticalDivider(requireContext()))
        binding.pagerView.adapter = adapter
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // 数据插入到顶部时，按插入数量调整滚动位置
                binding.pagerView.layoutManager?.let { layoutManager ->
                    if (positionStart == 0 && layoutManager is LinearLayoutManager) {
                        // Example: if the first visible row is 12 after 3 rows are inserted at the
                        // top, this scrolls to 9; with row 2 visible and 5 inserted, it clamps to
                        // 0.
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition() - itemCount
                        binding.pagerView.scrollToPosition(max(0, firstVisibleItemPosition))
                    }
                }
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                // 数据移动到顶部时，按移动数量调整滚动位置
                binding.pagerView.layoutManager?.let { layoutManager ->
                    if (toPosition == 0 && layoutManager is LinearLayoutManager) {
                        // Same rule as for inserts, applied when rows are moved to position 0.
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition() - itemCount
                        binding.pagerView.scrollToPosition(max(0, firstVisibleItemPosition))
                    }
                }
            }
        })
        binding.actionBar.setCallBack(this)
    }

    /**
     * 加载书籍的任务
     */
    private var loadJob: Job? = null

    private fun startCollectingBooks() {
        // Captured once per collection so each emission rebuilds the title from the same base
        // instead of adding another count to the previous title.
        val oldTitle = requireActivity().title
        // Cancelling the previous job keeps a single collector writing to the adapter and the
        // title.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch {
            val flow = if (groupId >= 0L) {
                // groupId must already be set from the arguments, because it picks the query here
                // and also decides the title and the empty text below.
                getDatabase().bookDao().observeById(groupId)
            } else {
                getDatabase().bookDao().observeAll()
            }

            // Collection runs only while the view is at least RESUMED and restarts when it
            // resumes. catch logs an error and ends the flow, so the list stops updating after a
            // failure. conflate keeps only the newest list while the collector is busy. flowOn
            // moves the upstream work to Default, while the collect block stays in lifecycleScope.
            FlowSourceProvider(flow)
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
                .catch { e ->
                    Logger2.e("BookLastedFragment", "书架更新出错 $e")
                }
                .conflate()
                .flowOn(Dispatchers.Default)
                .collectLatest { books ->
                    // 更新标题显示
                    requireActivity().title = if (groupId >= 0L && books.isNotEmpty()) {
                        "$oldTitle 共${books.size}本"
                    } else {
                        // Example: group 3 with 5 books gives "<oldTitle> 共5本". With no group
                        // selected, or an empty group, the title keeps its old text.
                        oldTitle
                    }

                    // 更新列表
                    adapter.setItems(books)
                    // 更新空视图
                    binding.textView.visibility = if (books.isNotEmpty()) View.GONE else View.VISIBLE
                    // The empty text depends on whether a single group or the whole shelf is
                    // shown.
                    binding.textView.text = if (groupId >= 0L) {
                        getString(R.string.book_lasted_no_book_this_group)
                    } else {
                        getString(R.string.book_lasted_no_book_share_speech_url)
                    }

                    // 延迟100毫秒
                    delay(100)
                }
        }
    }

    /**
     * 空实现
     */
    fun onDataReset() {
    }

    /**
     * 多选模式 -- 全选或取消全选
     */
    override fun onSelectAll(selectAll: Boolean) = adapter.selectAll(selectAll)

    /**
     * 更新选择栏的选中数量
     */
    override fun onSelectionChanged() {
        // Passes selected count, total count and the adapter's enabled flag so the bar can show
        // them together.
        binding.actionBar.updateCount(
            adapter.getSelectedKeys().size,
            adapter.itemCount,
            adapter.isSelectionEnabled()
        )
    }

    /**
     * 多选模式 -- 长按列表项
     * @param position 长按位置
     */
    override fun onItemLongPress(position: Int) {
        // Repeated long presses in select mode do nothing. The pressed position is passed to the
        // adapter only when select mode starts.
        if (!selectMode) {
            selectMode = true
            binding.actionBar.visibility = if (selectMode) View.VISIBLE else View.GONE
            adapter.enterSelectMode(selectMode, position)
        }
    }

    /**
     * 退出多选模式
     */
    override fun cancel() {
        // Calling this outside select mode does nothing, so completion callbacks can call it
        // without checking first.
        if (selectMode) {
            selectMode = false
            binding.actionBar.visibility = if (selectMode) View.VISIBLE else View.GONE
            adapter.enterSelectMode(selectMode)
        }
    }

    override fun onDeleteSelected() {
        adapter.invertSelection()
    }

    /**
     * 空实现
     */
    override fun onBookSelected(book: Book, position: Int) {}

    /**
     * 多选模式 -- 批量操作实现
     */
    override fun onBatchOperation() {
        // The keys and the enabled flag are read now, before the callback runs. The callback reads
        // isSelectionEnabled again to choose the toast, and only then leaves select mode.
        viewModel.toggleBooks(adapter.getItems(), adapter.getSelectedKeys(), adapter.isSelectionEnabled()) {
            if (adapter.isSelectionEnabled()) {
                showToast(appCtx, getString(R.string.book_enabled))
            } else {
                showToast(appCtx, getString(R.string.book_disabled))
            }
            // 退出多选
            cancel()
        }
    }


    /**
     * 空实现，始终返回false
     */
    override fun shouldOpenBook(bookUrl: String): Boolean {
        return false
    }

    /**
     * 列表项-点击事件-打开书籍
     * @param book 书籍
     */
    override fun onItemClick(book: Book) {
        // 多选模式下，切换该书的选中状态
        if (selectMode) {
            adapter.toggleSelection(book)
        } else {
            // Only books that are not local are checked for existence, and the method returns
            // before any intent is built.
            if (!book.isLocal && !book.exists()) {
                showMessage(requireContext(), "书籍不存在！")
                return
            }
            //反序列化TTS引擎设置
            val gson = gson()
            val ttsEngine = book.ttsEngine
            val selectedEngine = runCatching {
                if (ttsEngine == null) {
                    throw JsonSyntaxException("解析字符串为空")
                }
                gson.fromJson<SelectItem>(ttsEngine, SelectItemTypeToken().type) as SelectItem
            }.getOrNull()
            //打开书籍
            val intent = if (book.listeningMode) {
                ListeningBookActivity.newIntent(requireContext(), book.bookUrl)
            } else {
                BookReadingActivity.createIntent(requireContext(), book.bookUrl)
            }
            startActivity(intent)
            // The fade transition applies only when the listening activity is opened, just after
            // startActivity.
            if (book.listeningMode) {
                requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }
    }

    /**
     * 组选择 -- 回调
     * @param group 组
     */
    override fun onGroupSelected(group: BookGroup) {
        // 选中组进行批量操作，更新某一些选中书籍的分组
        viewModel.moveToGroup(adapter.getItems(), adapter.getSelectedKeys(), group.groupId) {
            // Runs after the view model has moved the books: it closes the picker, leaves select
            // mode, then reports the group name.
            groupManageDialog.dismiss()
            cancel()
            showToast(appCtx, requireContext().getString(R.string.book_shelf_gp_selected, group.groupName))
        }
    }

    /**
     * 批量操作中-组选择-弹窗
     */
    override fun showGroupDialog() = groupManageDialog.show(childFragmentManager, "dialog")

    /**
     * 删除按钮的实现
     */
    override fun remove() {
        // One selected book gets a message with its name, and several get a count. For one book,
        // the stored name is used when originName contains it; otherwise originName is formatted
        // with NameSuffixes.suffixes.
        val bookShelfDeleteAlert: String = if (adapter.getSelectedKeys().size == 1) {
            val bookName = adapter.getItems()
                .first { book -> book.toString() == adapter.getSelectedKeys().first() }
            getString(
                R.string.book_lasted_is_delete,
                if (bookName.originName.contains(bookName.name)) {
                    bookName.name
                } else {
                    bookName.originName.formatUsing(*NameSuffixes.suffixes)
                }
            )
        } else {
            getString(R.string.book_lasted_is_delete_numbers, adapter.getSelectedKeys().size)
        }
        // The inflated layout holds the checkbox that onRemoveConfirmed reads when the user
        // confirms.
        val dialogBinding = DialogRemoveBookOptionsBinding.inflate(layoutInflater)
        val dialog = MessageDialog(requireContext())
        dialog.setTitleWithIcon(bookShelfDeleteAlert)
        dialog.setCancelable(true)
        dialog.customView(dialogBinding.root)
        // This is dismiss = false, so the dialog is not closed here. onRemoveConfirmed and its
        // callbacks decide when it closes.
        dialog.setMessageResWithClick(R.string.sure, dismiss = false) { _, _ ->
            onRemoveConfirmed(dialog, dialogBinding, this)
        }
        // messageView acts as the confirm button here; onRemoveConfirmed disables it.
        dialog.messageView.setTextColor(getCompatColor(R.color.remove_button_text))
        dialog.show()
    }

    /**
     * 批量删除书籍
     */
    private fun onRemoveConfirmed(
        dialog: MessageDialog,
        dialogBinding: DialogRemoveBookOptionsBinding,
        fragment: BookLastedFragment
    ) {
        // 禁用确认按钮
        dialog.messageView.isEnabled = false
        // The checkbox is read when the user confirms, not when the dialog opens, so its last
        // state is passed to removeBooks. Disabling the button above stops a second tap from
        // starting another removal while the first is still running.
        val shouldDelete = dialogBinding.checkBox.isChecked
        // 执行删除逻辑
        fragment.viewModel.removeBooks(
            fragment.adapter.getItems(),
            fragment.adapter.getSelectedKeys(),
            shouldDelete,
            RemoveSuccessCallback(fragment, dialog),
            RemoveFailureCallback(dialog)
        )
    }


    /**
     * 初始化视图
     */
    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument gives 0, which takes the single-group branch, not the all-books
        // branch.
        groupId = requireArguments().getLong("groupId", 0L)
        // The adapter is attached before collection starts, so the first emitted list has a view
        // to fill.
        initRecyclerView()
        startCollectingBooks()
        // 显示引导弹窗
        showAiParseGuide()
    }

    /**
     * 显示AI解析引导弹窗
     */
    fun showAiParseGuide() {
        // The preference key is handed to showIfNeeded, which decides from it whether the guide
        // appears.
        MessageDialog(requireContext())
            .title(R.string.book_ai_parse_guide_title)
            .setMessageRes(R.string.book_ai_parse_guide_message)
            .setPrimaryButtonRes(android.R.string.ok)
            .setPreferenceKey("pref_bookshelf_ai_parse_guide_shown")
            .showIfNeeded()
    }

    /**
     * 创建fragment
     */
    companion object {
        /**
         * The id is stored under "groupId", which onFragmentViewCreated reads back. A negative id
         * shows every book.
         */
        fun newInstance(long: Long): BookLastedFragment {
            return BookLastedFragment().apply {
                arguments = Bundle().let { bundle ->
                    bundle.putLong("groupId", long)
                    bundle
                }
            }
        }
    }
}
