/*
 * Runs as an IO task and adds a bookmark at the controller's last read position. It first reloads
 * that position's chapter paragraphs into the controller's paragraphList and takes the paragraph
 * at the position. Then queryBookMark decides the outcome: if no mark is found it inserts one and
 * calls callback, and if one exists it calls onError instead.
 */
package net.evnotec.tools.read

import net.evnotec.tools.IOExecutor
import net.evnotec.tools.read.vo.BookMark
import net.evnotec.tools.read.vo.UtteranceInfo

/**
 * 添加书签
 */
class BookReadSourceControllerAddBookMarkClosure(
    private val controller: BookReadSourceController,
    private val callback: () -> Unit,
    private val onError: (String) -> Unit
) : IOExecutor.IOTask<Unit> {
    override fun run() {
        controller.paragraphList.clear()
        controller.paragraphList.addAll(controller.bookParser.readParagraphs(
            controller.getChapterByPosition(
                controller.mLastReadPosition!!
            )!!, controller.bookFile
        ))
        // The read position, its chapter and its paragraph are all asserted non-null. If any is
        // missing, a NullPointerException is thrown and nothing is inserted.
        val paragraph =
            controller.getParagraphFromPosition(controller.mLastReadPosition!!)!!
        val utteranceId = UtteranceInfo.generateUtteranceId(paragraph, 0)
        controller.queryBookMark {
            if (it == null) {
                controller.bookMarkRepository.insert(
                    BookMark().apply {
                        bookId = controller.book!!.bookId
                        bookName = controller.book!!.bookName
                        markText = controller.pageText
                        pageNo = controller.currentPage!!.pageNo
                        readPosition = controller.mLastReadPosition
                        lastUtteranceId = utteranceId
                        createTime = System.currentTimeMillis()
                    })
                callback()
            } else {
                onError("已添加，无需再次添加")
            }
        }
    }
}
