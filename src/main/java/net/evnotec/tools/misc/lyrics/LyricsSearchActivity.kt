/*
 * Searches lyrics as the user types and lists stored songs, with a multi-select mode for removing
 * them. Each text change calls searchLyrics, which passes the first result to
 * handleHttpResultDefault with ShowResultsAction as the success handler; updateSearchResults then
 * swaps the history panel (contentLayout) for the result panel (containerLayout). onResume reloads
 * stored songs from the view model and builds a new LyricAdapter. The activity, the action bar
 * callback and the view holders all share that adapter's selectedItems and selectionMode. Tapping
 * a result checks findSong first and calls getLyrics only when nothing is found.
 */
package net.evnotec.tools.misc.lyrics

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.util2.KeyboardUtils
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.showLoadingDialog
import app.ui.createBannerAd
import extensions.handleHttpResultDefault
import app.ui.startIntent
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.ActivityLyricsSearchBinding
import net.evnotec.tools.databinding.ItemLyricListBinding
import net.evnotec.tools.db.entities.Song
import net.evnotec.tools.read.utils.hide
import net.evnotec.tools.ui.weight.list.SimpleTextAdapter
import net.evnotec.tools.utils.JsonUtils
import net.evnotec.tools.view.EvnotecSelectActionBar
import resources.ColorIds
import resources.LayoutIds
import resources.StringIds
import resources.UserManager
import splitties.init.appCtx
import ui.MessageDialog
import ui.SimpleTextWatcher
import utils.TextFormatter
import utils.showToast

@AndroidEntryPoint
class LyricsSearchActivity : Hilt_LyricsSearchActivity() {

    internal val viewModel: LyricsViewModel by viewModels()
    val binding by lazy { ActivityLyricsSearchBinding.inflate(layoutInflater) }
    /**
     * Reads the text from the field itself, not from the editable argument. An empty key hides the
     * result panel and shows the history panel again. Each non-empty change starts a new search.
     */
    private val searchTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            val key = binding.searchEditText.editableText.toString()
            binding.clearImage.visibility = if (key.isNotEmpty()) View.VISIBLE else View.GONE
            if (key.isNotEmpty()) {
                searchLyrics(key)
            } else {
                binding.containerLayout.visibility = View.GONE
                binding.contentLayout.visibility = View.VISIBLE
            }
        }
    }
    /**
     * Receives action bar events. Each handler acts only while the list's adapter is a
     * LyricAdapter, and showHistories sets one only when there are stored songs.
     */
    private val selectActionBarCallback = object : EvnotecSelectActionBar.SelectionCallback {
        override fun onSelectAllChanged(selectAll: Boolean) {
            (binding.lyricsList.adapter as? LyricAdapter)?.let {
                if (selectAll) it.selectAll() else it.clearSelection()
            }
        }

        override fun cancel() {
            exitSelectionMode()
        }

        override fun remove() {
            (binding.lyricsList.adapter as? LyricAdapter)?.let { showRemoveConfirm(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.backImage.setOnClickListener { finish() }
        binding.clearImage.setOnClickListener { binding.searchEditText.setText("") }
        binding.searchEditText.addTextChangedListener(searchTextWatcher)
        // Only the Done action is consumed, to hide the keyboard. Returning false leaves every
        // other action to the default handling.
        binding.searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hide(this)
                true
            } else {
                false
            }
        }
        binding.searchImage.setOnClickListener { enterSelectionMode() }
        // VIP users get the footer hidden. All other users get a banner ad added to it.
        if (UserManager.isVip()) {
            binding.footerLayout.hide()
        } else {
            binding.footerLayout.addView(createBannerAd())
        }
        binding.actionBar.setCallBack(selectActionBarCallback)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.searchEditText.removeTextChangedListener(searchTextWatcher)
    }

    /**
     * Reloads on every resume, so the list reflects loadAllSongs after coming back from another
     * screen. The new adapter replaces the old one and drops any selection.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            val histories = viewModel.loadAllSongs()
            showHistories(histories)
        }
    }

    /**
     * When empty, countView is shown and the adapter is left as it was. Otherwise the adapter gets
     * a mutable copy, so removeSelected can shrink it without changing the caller's list.
     */
    internal fun showHistories(histories: List<Song>) {
        if (histories.isEmpty()) {
            binding.countView.visibility = View.VISIBLE
            binding.lyricsList.visibility = View.GONE
            binding.searchImage.visibility = View.GONE
        } else {
            binding.countView.visibility = View.GONE
            binding.lyricsList.visibility = View.VISIBLE
            binding.searchImage.visibility = View.VISIBLE
            binding.lyricsList.adapter = LyricAdapter(histories.toMutableList(), { selectedSize, total ->
                binding.actionBar.updateSelection(selectedSize, total)
            }) { enterSelectionMode() }
        }
    }

    /**
     * Only the first emission of the flow is used, and it is null if the flow completes without
     * one. Error toasts are turned off because searches fire on every keystroke.
     */
    fun searchLyrics(key: String) {
        lifecycleScope.launch {
            val result = viewModel.searchLyrics(key).firstOrNull()
            handleHttpResultDefault(result, showToast = false, onSuccess = ShowResultsAction(this@LyricsSearchActivity))
        }
    }

    fun updateSearchResults(songs: List<Song>) {
        // The field may have been cleared while the request ran. In that case the results are
        // dropped and the history panel is restored.
        if (binding.searchEditText.editableText.isEmpty()) {
            binding.containerLayout.visibility = View.GONE
            binding.contentLayout.visibility = View.VISIBLE
            return
        }
        binding.containerLayout.visibility = View.VISIBLE
        binding.contentLayout.visibility = View.GONE
        if (songs.isEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
            binding.resultList.visibility = View.GONE
        } else {
            binding.emptyView.visibility = View.GONE
            binding.resultList.visibility = View.VISIBLE
            // For song "X" with singers A and B, this builds "X - A/B/" and then drops the
            // trailing slash to give "X - A/B". With no singers the label is "X - ".
            val values = songs.map { item ->
                StringBuilder().apply {
                    append(item.songname)
                    append(" - ")
                    item.singer!!.forEach { append(it.name).append("/") }
                    if (endsWith("/")) deleteCharAt(length - 1)
                }.toString()
            }
            // values and songs are parallel lists from the same map, so one position indexes both.
            // The label is passed on as the key for getLyrics.
            binding.resultList.adapter = SimpleTextAdapter(values, clickable = true) { position ->
                val key = values[position]
                openLyricDetail(songs[position], key)
            }
        }
    }

    /**
     * A stored match is serialized to JSON and opened directly. Otherwise a loading dialog stays
     * up while the first getLyrics result is awaited, and it is dismissed before OpenDetailAction
     * handles success.
     */
    fun openLyricDetail(item: Song, key: String) {
        lifecycleScope.launch {
            val lyric = viewModel.findSong(item.songmid ?: "")
            if (lyric != null) {
                startActivity(LyricDetailActivity.createIntent(this@LyricsSearchActivity, JsonUtils.toJson(lyric)))
            } else {
                val dialog = showLoadingDialog(this@LyricsSearchActivity)
                val result = viewModel.getLyrics(item.songmid, key).firstOrNull()
                dialog.dismiss()
                handleHttpResultDefault(result, onSuccess = OpenDetailAction(item, this@LyricsSearchActivity))
            }

        }
    }

    /**
     * In selection mode, Back clears the search text and leaves selection mode instead of
     * finishing the activity.
     */
    override fun onBackPressed() {
        (binding.lyricsList.adapter as? LyricAdapter)?.let {
            if (it.selectionMode) {
                binding.searchEditText.setText("")
                exitSelectionMode()
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * Starts with an empty selection and a count of 0 out of itemCount. notifyDataSetChanged
     * rebinds every row so the checkboxes appear.
     */
    internal fun enterSelectionMode() {
        (binding.lyricsList.adapter as? LyricAdapter)?.let {
            it.selectionMode = true
            it.selectedItems.clear()
            binding.actionBar.updateSelection(0, it.itemCount)
            it.notifyDataSetChanged()
        }
        binding.actionBar.visibility = View.VISIBLE
        binding.searchImage.visibility = View.GONE
        binding.actionBar.announceForAccessibility(getString(StringIds.multi_selection))
    }

    /**
     * announce is false after a removal, where a toast already reports the result. The select
     * button returns only if items remain.
     */
    private fun exitSelectionMode(announce: Boolean = true) {
        binding.actionBar.visibility = View.GONE
        (binding.lyricsList.adapter as? LyricAdapter)?.let {
            it.selectionMode = false
            it.notifyDataSetChanged()
            binding.searchImage.visibility = if (it.items.isEmpty()) View.GONE else View.VISIBLE
        }
        if (announce) binding.actionBar.announceForAccessibility(getString(StringIds.multi_selection_close))
    }

    /**
     * The dialog title includes the number of selected songs. On confirm, SubmitResultsJob is
     * launched with the adapter before removeSelected clears the selection. If nothing remains,
     * showHistories switches to the empty view.
     */
    fun showRemoveConfirm(adapter: LyricAdapter) {
        val title = getString(StringIds.mgr_select_remove_title, adapter.selectedItems.size)
        val dialog = MessageDialog(this).setMessage(title).setNegativeButton().setPositiveButton(StringIds.delete) { _, _ ->
            lifecycleScope.launch(block = SubmitResultsJob(this@LyricsSearchActivity, adapter))
            adapter.removeSelected()
            if (adapter.items.isEmpty()) showHistories(emptyList())
            appCtx.showToast(getString(StringIds.remove_toast))
            exitSelectionMode(false)
        }
        dialog.messageView.setTextColor(TextFormatter.getColor(this, ColorIds.deleteMessage))
        dialog.show()
    }

    /**
     * Holds the shown songs; removeSelected shrinks items in place. selectedItems is a HashSet, so
     * it depends on Song equality, and equal songs share one entry. onCheckedChanged receives the
     * selected count and the total.
     */
    class LyricAdapter(
        val items: MutableList<Song>,
        internal val onCheckedChanged: (Int, Int) -> Unit,
        internal val onLongClicked: () -> Unit
    ) : RecyclerView.Adapter<LyricViewHolder>() {

        val selectedItems = hashSetOf<Song>()
        var selectionMode: Boolean = false

        /**
         * A tap toggles the song's membership in the selection. A long press first calls
         * onLongClicked, which reaches enterSelectionMode and clears the selection, then adds the
         * pressed song, so the count becomes 1 of n.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LyricViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.item_lyric_list, parent, false)
            return LyricViewHolder(view, { item ->
                if (selectedItems.contains(item)) selectedItems.remove(item) else selectedItems.add(item)
                onCheckedChanged(selectedItems.size, items.size)
            }, { position ->
                onLongClicked()
                selectedItems.add(items[position])
                onCheckedChanged(selectedItems.size, items.size)
            })
        }

        override fun onBindViewHolder(holder: LyricViewHolder, position: Int) {
            val song = items[position]
            holder.bind(song, selectionMode, selectedItems.contains(song))
        }

        override fun getItemCount(): Int = items.size

        /**
         * 删除选中
         */
        fun removeSelected() {
            // Example: items [a, b, c] with b and c selected. a is kept and position becomes 1. b
            // is removed with notifyItemRemoved(1). c has now shifted to index 1 and is also
            // removed at 1.
            val iterator = items.iterator()
            // position of the current item in the list as it shrinks
            var position = 0
            while (iterator.hasNext()) {
                val song = iterator.next()
                if (selectedItems.contains(song)) {
                    iterator.remove()
                    notifyItemRemoved(position)
                } else {
                    position++
                }
            }
            selectedItems.clear()
        }

        /**
         * 全选
         */
        fun selectAll() {
            // The set drops duplicates, so repeated calls keep the count equal to the number of
            // distinct songs.
            this.selectedItems.addAll(items)
            onCheckedChanged(selectedItems.size, items.size)
            notifyDataSetChanged()
        }

        /**
         * 取消全选
         */
        fun clearSelection() {
            this.selectedItems.clear()
            onCheckedChanged(selectedItems.size, items.size)
            notifyDataSetChanged()
        }
    }

    /**
     * bind reattaches both listeners each time, and they capture selectionMode as it was at bind
     * time. This is why the adapter calls notifyDataSetChanged whenever the mode changes.
     */
    class LyricViewHolder(
        view: View,
        val onCheckedChanged: (Song) -> Unit,
        val onLongClicked: (Int) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        val binding = ItemLyricListBinding.bind(view)

        fun bind(song: Song, selectionMode: Boolean, checked: Boolean) {
            val title = StringBuilder().apply {
                append(song.songname)
                append(" - ")
                song.singer!!.forEach { append(it.name).append("/") }
                if (endsWith("/")) deleteCharAt(length - 1)
            }
            binding.cbSelect.visibility = if (selectionMode) View.VISIBLE else View.GONE
            binding.cbSelect.isChecked = checked
            binding.text.text = title.toString()
            binding.root.setOnClickListener {
                if (selectionMode) {
                    // Flips the checkbox directly rather than rebinding. The adapter's set is
                    // updated through onCheckedChanged.
                    binding.cbSelect.isChecked = !binding.cbSelect.isChecked
                    onCheckedChanged(song)
                } else {
                    // Outside selection mode, a tap opens the detail screen with this song
                    // serialized as JSON, without any lookup.
                    startIntent(LyricDetailActivity.createIntent(binding.root.context, JsonUtils.toJson(song)))
                }

            }
            binding.root.setOnLongClickListener {
                // The adapter uses absoluteAdapterPosition to index its items.
                onLongClicked(absoluteAdapterPosition)
                true
            }
        }
    }

}
