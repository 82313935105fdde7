/*
 * Turns a bookmark tap into a jump, through the reading activity's view model, to the bookmark's
 * saved position.
 */
package net.evnotec.tools.read.ui.read

import net.evnotec.tools.read.data.entities.Bookmark

/**
 * @ClassName BookmarkSelectListener
 * @Description 书签点击事件监听器
 **/
class BookmarkSelectListener(
    private val activity: BookReadingActivity

) : (Bookmark) -> Unit {
    override fun invoke(p1: Bookmark) {
        onBookmarkSelected(p1)
    }

    /**
     * 用户点击了"书签"
     * @param bookmark 用户点击的书签
     */
    private fun onBookmarkSelected(bookmark: Bookmark) {
        // The position is the chapter index plus the paragraph index within that chapter.
        activity.viewModel.jumpToPosition(
            bookmark.chapterIndex, bookmark.durChapterParagraphIndex
        )
    }
}
