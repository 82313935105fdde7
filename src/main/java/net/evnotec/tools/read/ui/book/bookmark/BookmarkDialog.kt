/*
 * A dialog for editing a bookmark's quoted text and note, then saving the bookmark to the
 * database. The secondary constructor packs the bookmark and edit position into the arguments
 * bundle, and onFragmentCreated reads them back, dismissing if either is missing. Saving copies
 * both fields into the bookmark, rejects empty quoted text, writes on the IO dispatcher, and then
 * shows a toast and closes. For quotes over 50 characters, a split dialog breaks the text at
 * punctuation and lets the user keep only some of the pieces.
 */
package net.evnotec.tools.read.ui.book.bookmark

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import database.AppDatabaseProvider
import app.ui.showToastFragment
import app.ui.showToastResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.evnotec.tools.R
import net.evnotec.tools.databinding.DialogBookNoteBinding
import net.evnotec.tools.read.base.BaseDialogFragment
import net.evnotec.tools.read.data.entities.Bookmark
import net.evnotec.tools.read.utils.hideKeyboard
import utils.setLayout
import viewbinding.viewBinding

class BookmarkDialog() : BaseDialogFragment(R.layout.dialog_book_note, true) {

    /**
     * Values go into the arguments bundle so the fragment can be recreated through the no-argument
     * constructor; the default -1 takes the "added" toast path.
     */
    constructor(bookmark: Bookmark, editPos: Int = -1) : this() {
        arguments = Bundle().apply {
            putInt("editPos", editPos)
            putParcelable("bookmark", bookmark)
        }
    }

    private val binding by viewBinding { fragment -> DialogBookNoteBinding.bind(fragment.requireView()) }

    override fun onStart() {
        super.onStart()
        setLayout(-1, -2)
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        val arguments = arguments ?: let {
            dismiss()
            return
        }
        // getInt returns 0 when the key is absent, which also counts as "added" below.
        val editPos = arguments.getInt("editPos")
        val bookmark = arguments.getParcelable<Bookmark>("bookmark") ?: let {
            dismiss()
            return
        }
        binding.labelText.text = getString(R.string.chapter_label, bookmark.chapterName)
        binding.firstEditText.setText(bookmark.bookText)
        binding.firstEditText.setSelection(bookmark.bookText.length)
        // The split option shows only above 50 characters, so a 50-character quote hides it and a
        // 51-character quote shows it.
        binding.splitParagraph.isVisible = bookmark.bookText.length > 50
        binding.editNote.setText(bookmark.content)
        binding.editNote.setSelection(bookmark.content.length)
        binding.firstButton.setOnClickListener {
            dismiss()
        }
        binding.splitParagraph.setOnClickListener {
            showSplitDialog(bookmark.bookText) { str ->
                binding.firstEditText.setText(str)
            }
        }
        binding.secondButton.setOnClickListener {
            // Both fields are copied into the bookmark object before the empty check runs.
            bookmark.bookText = binding.firstEditText.editableText.toString()
            bookmark.content = binding.editNote.editableText.toString()
            // Only the quoted text is checked, and with isEmpty, so an empty note passes and so
            // does whitespace-only text.
            if (bookmark.bookText.isEmpty()) {
                showToastResource(R.string.content_empty)
                return@setOnClickListener
            }
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    // The same insert call serves both adding and editing, and it runs on the IO
                    // dispatcher to keep the database write off the main thread.
                    AppDatabaseProvider.getDatabase().bookmarkDao().insertBookmarks(bookmark)
                }
                // Only a positive position counts as an edit, so 0 and -1 both show the "added"
                // toast.
                if (editPos > 0) {
                    showToastFragment(getString(R.string.updated_m, getString(R.string.bookmark)))
                } else {
                    showToastFragment(getString(R.string.bookmark_added))
                }
                binding.editNote.hideKeyboard()
                dismiss()
            }
        }
    }

    // Splits the text at punctuation marks and lets the user pick which parts to keep
    private fun showSplitDialog(content: String, callback: (str: String) -> Unit) {
        val parts = arrayListOf<String>()
        var part = ""
        // Each ASCII or full-width punctuation mark closes the current piece and stays attached to
        // it, so "Hi, there." becomes "Hi," and " there.".
        content.forEach { c ->
            if (c == ',' || c == '.' || c == '!' || c == '?' || c == '\uff0c'
                || c == '\u3002' || c == '\uff01' || c == '\uff1f'
            ) {
                // A mark that follows a blank piece is dropped, so "Hi?!" keeps only "Hi?".
                if (part.isNotBlank()) {
                    parts.add(part + c)
                    part = ""
                }
            } else {
                part += c
            }
        }
        if (part.isNotBlank()) {
            // The final piece has no closing mark and is trimmed, unlike the earlier pieces, which
            // keep their leading spaces.
            parts.add(part.trim())
        }

        // All pieces start unchecked; pressing OK with none checked puts an empty string in the
        // editor, which saving then rejects.
        val selectedStates = BooleanArray(parts.size) { false }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.choose)
            .setMultiChoiceItems(parts.toTypedArray(), selectedStates) { _, which, isChecked ->
                selectedStates[which] = isChecked
            }.setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val str = parts.filterIndexed { index, s ->
                    selectedStates[index]
                }.joinToString("")
                // The checked pieces are joined in their original order with no separator, since
                // each piece already carries its own punctuation and spacing.
                callback(str)
            }.show()
    }

}
