/*
 * Handles a choice from a paragraph's menu dialog. It closes the dialog, looks up the chosen label
 * by index, and compares it with localized strings to pick an action. Bookmark creates a bookmark
 * from the paragraph and opens a BookmarkDialog. Notes opens the read menu. Listening and image
 * actions are passed to the activity. A label that matches nothing does nothing.
 */
package net.evnotec.tools.read.ui.read

import android.app.Dialog

import app.util2.FileUtils2
import app.util2.ToastUtils

import net.evnotec.tools.read.data.entities.Book
import net.evnotec.tools.read.data.entities.Bookmark
import net.evnotec.tools.read.model.ReadBook
import net.evnotec.tools.read.ui.book.bookmark.BookmarkDialog
import net.evnotec.tools.read.vo.Paragraph

import resources.R

import utils.FragmentUtils

/**
 * @ClassName ParagraphActionListener
 * @Description 段落菜单的点击事件监听器
 **/
class ParagraphActionListener(
    private val list: List<Any?>,
    private val activity: BookReadingActivity,
    private val paragraph: Paragraph,
    private val book: Book
) : (Dialog, Int) -> Unit {
    override fun invoke(dialog: Dialog, which: Int) {
        onItemSelected(dialog, which)
    }

    /**
     * 用户点击了菜单项
     * @param dialog 对话框
     * @param which 选项的索引，从 0 开始
     */
    private fun onItemSelected(dialog: Dialog, which: Int) {
        // The menu is dismissed before any branch runs, so it closes even when no action follows.
        dialog.dismiss()
        // which must be a valid index into list and that entry must be a String, or this line
        // throws.
        val item = list[which] as String
        if (item == activity.getString(R.string.bookmark)) {
            // Form-feed paragraphs cannot be bookmarked; a toast is shown and nothing else
            // happens.
            if (FileUtils2.isFormFeed(paragraph.text)) {
                ToastUtils.showToast(activity, R.string.paragraph_bookmark_forbidden)
                return
            }
            val bookmark: Bookmark = book.createBookMark()
            bookmark.chapterIndex = paragraph.chapterIndex
            bookmark.durChapterParagraphIndex = paragraph.paragraphIndexInChapter
            bookmark.bookText = paragraph.text.trim()
            bookmark.chapterName = paragraph.chapterTitle
            // chapterPos is taken from ReadBook's current position, not from the paragraph.
            bookmark.chapterPos = ReadBook.durChapterPos
            FragmentUtils.showDialogFragment(
                activity,
                BookmarkDialog(bookmark)
            )
        } else if (item == activity.getString(R.string.book_notes)) {
            // This uses ReadBook's current book rather than the book passed to the constructor; if
            // that book is null, nothing is shown.
            ReadBook.book?.also { book ->
                activity.readMenu.show(
                    activity.binding.root,
                    book,
                    paragraph.chapterIndex
                )
            }
        } else if (item == activity.getString(R.string.from_here_listen_book)) {
            activity.openListeningAt(paragraph)
        } else if (item == activity.getString(R.string.img_preview)) {
            // Both image actions do nothing when the paragraph has no image URI.
            paragraph.imageUri?.also { uri ->
                activity.previewImage(uri)
            }
        } else if (item == activity.getString(R.string.share_img)) {
            paragraph.imageUri?.also { uri ->
                activity.shareImage(uri)
            }
        }
    }
}
