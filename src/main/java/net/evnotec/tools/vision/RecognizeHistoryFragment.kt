/*
 * Shows saved recognition results for one recognize type, read from the arguments, and lets the
 * user pick several of them to copy or delete. The view model's flow drives showHistories, which
 * builds a new SelectionAdapter for each list it receives and wires the select-all box, the three
 * bottom buttons and back handling to that adapter. A long press on a row calls showBottomBar to
 * enter selection mode, and SelectionStateUpdater then keeps the select-all box and the share and
 * delete buttons in step with the selected count. The binding exists only between onCreateView and
 * onDestroyView, so every helper returns early when it is null.
 */
package net.evnotec.tools.vision

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import clipboard.ClipboardHelper
import dagger.hilt.android.AndroidEntryPoint
import app.ui.startIntent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.FragmentRecongnizeHistoryBinding
import net.evnotec.tools.databinding.ItemLyricListBinding
import net.evnotec.tools.forum.evnotec.MessageActivity
import net.evnotec.tools.ui.weight.list.MultipleSelectedAdapter
import net.evnotec.tools.vo.RecognizeHistory
import resources.ColorIds
import resources.LayoutIds
import resources.StringIds
import splitties.init.appCtx
import ui.MessageDialog
import utils.getColorCompat
import utils.shortToast

@AndroidEntryPoint
class RecognizeHistoryFragment : Hilt_RecognizeHistoryFragment() {
    /**
     * Set to null in onDestroyView, so helpers copy it to a local value and stop if it is gone.
     */
    private var binding: FragmentRecongnizeHistoryBinding? = null
    private val viewModel by viewModels<RecognizeHistoryViewModel>()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRecongnizeHistoryBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument falls back to type 0, and only type 0 shows the share button; for
        // example, type 2 hides it.
        val recognizeType = arguments?.getInt("_recognize_type") ?: 0
        binding?.secondButton?.visibility = if (recognizeType != 0) View.GONE else View.VISIBLE
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.histories(recognizeType).collectLatest { showHistories(it) }
        }
    }

    private fun showHistories(histories: List<RecognizeHistory>) {
        val binding = this.binding ?: return
        if (histories.isEmpty()) {
            binding.emptyList.visibility = View.VISIBLE
            binding.list.visibility = View.GONE
        } else {
            binding.emptyList.visibility = View.GONE
            binding.list.visibility = View.VISIBLE
            // A new adapter is built for each list, and the listeners below capture it, so the
            // buttons always act on the list now shown.
            val adapter = SelectionAdapter(
                histories,
                SelectionStateUpdater(binding),
            ) { showBottomBar() }
            binding.list.adapter = adapter
            binding.checkBox.setOnClickListener { _ ->
                if (binding.checkBox.isChecked) {
                    adapter.selectAll()
                } else {
                    adapter.clearSelection()
                }
            }
            binding.firstButton.setOnClickListener {
                hideBottomBar()
            }
            binding.secondButton.setOnClickListener {
                shareHistories(adapter)
            }
            binding.thirdButton.setOnClickListener {
                showDeleteConfirm(adapter)
            }
            // The callback is registered against the view lifecycle owner, so it is removed along
            // with the view.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner, object : OnBackPressedCallback(true) {
                    // Back leaves selection mode first, otherwise it goes on to the activity
                    override fun handleOnBackPressed() {
                        if (adapter.isSelectionMode) {
                            hideBottomBar()
                        } else {
                            // Disabling this callback before dispatching again lets back pass to
                            // the next handler instead of coming here again.
                            isEnabled = false
                            requireActivity().onBackPressedDispatcher.onBackPressed()
                        }
                    }
                }
            )
        }
    }

    fun shareHistories(adapter: SelectionAdapter) {
        val share = StringBuilder()
        // Results are copied newest first, whatever order they were selected in.
        for (history in adapter.selectedItems.toList().sortedWith(CreateTimeComparator())) {
            share.append("\n")
            share.append(history.result)
        }
        // Each result is prefixed with a newline, so this drops the leading one; for example, "a"
        // and "b" build "\na\nb" and end as "a\nb".
        share.replace(0, 1, "")
        ClipboardHelper.copy(requireContext(), share, true)
    }

    fun showDeleteConfirm(adapter: SelectionAdapter) {
        MessageDialog(requireContext()).setMessage(
            getString(StringIds.swipe_delete_selected, adapter.selectedItems.size)
        ).setPrimaryButtonRes(StringIds.local_media_delete_confirm) { _, _ ->
            viewModel.deleteHistories(adapter.selectedItems.toList())
            // The rows are removed from the adapter as well as from the view model.
            adapter.removeSelectedItems()
            // When the last rows are deleted, this switches the screen to the empty view.
            if (adapter.items.isEmpty()) {
                showHistories(emptyList())
            }
            appCtx.shortToast(getString(StringIds.local_media_deleted))
            hideBottomBar(false)
        }.apply { messageView.setTextColor(getColorCompat(ColorIds.colorAccent)) }.show()
    }

    /**
     * Puts the current adapter into selection mode and shows the action bar; it does nothing if
     * there is no view or no SelectionAdapter.
     */
    private fun showBottomBar() {
        val binding = this.binding ?: return
        (binding.list.adapter as? SelectionAdapter)?.enterSelectionMode(binding.bottomView)
        binding.bottomView.visibility = View.VISIBLE
    }

    /**
     * isAnnounce is passed straight to exitSelectionMode; the delete path passes false.
     */
    private fun hideBottomBar(isAnnounce: Boolean = true) {
        val binding = this.binding ?: return
        (binding.list.adapter as? SelectionAdapter)?.exitSelectionMode(binding.bottomView, isAnnounce)
        binding.bottomView.visibility = View.GONE
    }

    // Newest first
    class CreateTimeComparator : Comparator<RecognizeHistory> {
        override fun compare(o1: RecognizeHistory, o2: RecognizeHistory): Int {
            // The arguments are swapped so that a larger createTime sorts first; for example,
            // times 5 and 9 come out as 9, then 5.
            return compareValues(o2.createTime, o1.createTime)
        }
    }

    /**
     * Selection state comes from MultipleSelectedAdapter; this class binds rows and routes row
     * taps into selectedItems.
     */
    class SelectionAdapter(
        items: List<RecognizeHistory>,
        onSelectionChanged: (Int, Int) -> Unit,
        onItemLongClicked: () -> Unit,
    ) : MultipleSelectedAdapter<RecognizeHistory, HistoryViewHolder>(items, onSelectionChanged, onItemLongClicked) {
        override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
            val history = items[position]
            // Selection mode decides whether the checkbox shows, and membership in selectedItems
            // decides whether it is ticked.
            holder.bind(history, isSelectionMode, selectedItems.contains(history))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
            return HistoryViewHolder(
                LayoutInflater.from(parent.context).inflate(LayoutIds.item_lyric_list, parent, false),
                { history ->
                    if (selectedItems.contains(history)) {
                        selectedItems.remove(history)
                    } else {
                        selectedItems.add(history)
                    }
                    // Reports the selected and total counts; for example, 3 of 3 ticks select-all.
                    onSelectionChanged(selectedItems.size, items.size)
                },
                {
                    // A long press enters selection mode first, then selects the pressed row and
                    // reports the new counts.
                    onItemLongClicked()
                    selectedItems.add(items[it])
                    onSelectionChanged(selectedItems.size, items.size)
                },
            )
        }
    }

    class SelectionStateUpdater(private val binding: FragmentRecongnizeHistoryBinding) :
        (Int, Int) -> Unit {
        override fun invoke(selectedSize: Int, listSize: Int) {
            // Select-all is ticked only when every row is selected; for example, 2 of 5 leaves it
            // unticked.
            binding.checkBox.isChecked = selectedSize == listSize
            // Share and delete stay disabled until at least one row is selected.
            binding.thirdButton.isEnabled = selectedSize > 0
            binding.secondButton.isEnabled = selectedSize > 0
        }
    }

    class HistoryViewHolder(
        view: View,
        private val onCheckedChanged: (RecognizeHistory) -> Unit,
        private val onLongClicked: (Int) -> Unit,
    ) : RecyclerView.ViewHolder(view) {
        val binding = ItemLyricListBinding.bind(view)
        /**
         * Runs on every bind, so the click listeners capture the current history and selection
         * mode.
         */
        fun bind(history: RecognizeHistory, checkable: Boolean, checked: Boolean) {
            binding.cbSelect.visibility = if (checkable) View.VISIBLE else View.GONE
            binding.cbSelect.isChecked = checked
            binding.text.text = history.result
            binding.text.setLines(1)
            binding.root.setOnClickListener {
                if (checkable) {
                    // Flips the box at once so the row shows the tap before any rebind.
                    binding.cbSelect.isChecked = !binding.cbSelect.isChecked
                    onCheckedChanged(history)
                } else {
                    // Outside selection mode, a tap opens the full result with an empty title, and
                    // a null result shows as empty text.
                    startIntent(MessageActivity.intentFor(itemView.context, title = "", content = history.result ?: "", position = 0))
                }
            }
            binding.root.setOnLongClickListener {
                // The position is read when the press happens, and returning true consumes the
                // long press.
                onLongClicked(absoluteAdapterPosition)
                true
            }
        }
    }

    companion object {
        /**
         * The bundle key must match the one read in onViewCreated.
         */
        fun newInstance(recognizeType: Int): RecognizeHistoryFragment {
            val fragment = RecognizeHistoryFragment()
            fragment.arguments = bundleOf("_recognize_type" to recognizeType)
            return fragment
        }
    }
}
