/*
 * Shows one poem that arrives as JSON in the intent. onCreate parses it, records it through the
 * view model, and fills the list with lines from buildLines. The lines field and the noteShown
 * flag are shared state: the copy button joins whatever lines currently holds, and the note button
 * rebuilds lines for the opposite note state before flipping the flag. If the extra does not parse
 * into a poetry, the activity finishes at once.
 */
package net.evnotec.tools.misc.poetry

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.ActivityPoetryDetailBinding
import net.evnotec.tools.db.entities.Poetry
import net.evnotec.tools.read.ui.widget.recycler.VerticalDivider
import net.evnotec.tools.read.utils.show
import net.evnotec.tools.view.SimpleListItemAdapter
import resources.ResourceIds3
import net.evnotec.tools.utils.JsonUtils
import app.util2.ToastUtils

@AndroidEntryPoint
class PoetryDetailActivity : Hilt_PoetryDetailActivity() {
    private val binding: ActivityPoetryDetailBinding by lazy { ActivityPoetryDetailBinding.inflate(layoutInflater) }

    private val viewModel by viewModels<PoetryViewModel>()

    /**
     * Starts empty with a no-op item click; rows are pushed in later through updateItems.
     */
    private val adapter by lazy { SimpleListItemAdapter(arrayOf()) { } }

    /**
     * Mirrors what the list currently shows, so a copy matches the visible rows, with or without
     * notes.
     */
    var lines = mutableListOf<String>()
    var noteShown = false

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onCopyClick(v: View) {
        if (lines.isNotEmpty()) {
            val sb = StringBuilder()
            lines.forEach {
                sb.appendLine(it)
            }
            // appendLine leaves a newline after every line, and this drops the last one, so ["a",
            // "b"] copies as "a\nb". The emptiness check guarantees there is a character to
            // remove.
            sb.delete(sb.length - 1, sb.length)
            ToastUtils.copyToClipboard(this, sb.toString(), false)
            ToastUtils.showToastRes(this, ResourceIds3.has_been_copied)
        }
    }

    /**
     * Lines are built for the state being switched to, and the button text then offers the
     * opposite action. The flag is flipped last; flipping it first would rebuild the current
     * state.
     */
    private fun onNoteToggleClick(poetry: Poetry, v: View) {
        lines = buildLines(poetry, !noteShown).toMutableList()
        if (noteShown) {
            binding.note.text = getString(ResourceIds3.show_poetry_note)
        } else {
            binding.note.text = getString(ResourceIds3.hide_poetry_note)
        }
        adapter.updateItems(lines.toTypedArray())
        noteShown = !noteShown
    }

    fun buildLines(poetry: Poetry, containNote: Boolean): List<String> {
        val lines = mutableListOf<String>()
        val content = poetry.content
        // The bracket pattern is greedy and stays within one line, so "a[1]b[2]c" becomes "ac",
        // not "abc".
        val replacedOne = content.replace("[\\[].*[\\]]".toRegex(), "")
        val splitList = replacedOne.split(";|\n".toRegex())
        // Splitting on ';' or newline leaves blank pieces, for example after a trailing ';'. Those
        // pieces are dropped, but the kept pieces are not trimmed.
        val filteredSplitList = splitList.filter { it.trim().isNotEmpty() }
        val title = poetry.title
        lines.add(title)
        lines.add(poetry.dynasty)
        lines.add(poetry.writer)
        lines.addAll(filteredSplitList)
        val remark = poetry.remark
        // The note heading and the notes are added only when a remark exists and notes were
        // requested. The remark is cleaned and split the same way as the content.
        if (remark.isNotEmpty()) {
            if (containNote) {
                lines.add("注释")
                val replacedOne2 = remark.replace("[\\[].*[\\]]".toRegex(), "")
                val splitList2 = replacedOne2.split(";|\n".toRegex())
                lines.addAll(splitList2.filter { it.trim().isNotEmpty() })
            }
        }
        return lines
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.firstButton.setOnClickListener(this::onBackClick)
        binding.secondButton.setOnClickListener(this::onCopyClick)
        val poetryJson = intent?.getStringExtra("poetry")
        val poetry = JsonUtils.fromJson(poetryJson, Poetry::class.java)
        if (poetry != null) {
            binding.note.setOnClickListener { view ->
                onNoteToggleClick(poetry, view)
            }
            // A stored poetry gets its durTime refreshed, an unknown one is stored
            lifecycleScope.launch {
                viewModel.run {
                    deleteById(poetry.id)?.run {
                        durTime = System.currentTimeMillis()
                        deletePoetry(this)
                    } ?: insertPoetry(poetry)
                }
            }
            binding.recyclerView.addItemDecoration(VerticalDivider(this))
            binding.recyclerView.adapter = adapter
            // noteShown starts false, so notes are hidden on first display.
            lines = buildLines(poetry, noteShown).toMutableList()
            adapter.updateItems(lines.toTypedArray())
            // The note toggle is only made visible when there are notes to toggle.
            if (poetry.remark.isNotEmpty()) {
                binding.note.show()
            }
        } else {
            finish()
        }
    }

    companion object {
        /**
         * The extra key must match the one read in onCreate.
         */
        fun createIntent(context: Context, poetryJson: String): Intent {
            return Intent(context, PoetryDetailActivity::class.java).apply {
                putExtra("poetry", poetryJson)
            }
        }
    }
}
