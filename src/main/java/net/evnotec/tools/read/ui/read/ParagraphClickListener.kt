/*
 * Opens a search result: it marks search as active at the chosen result index, switches the
 * activity into search mode, then jumps to the paragraph's chapter and paragraph position.
 */
package net.evnotec.tools.read.ui.read

import net.evnotec.tools.read.vo.Paragraph

/**
 * @ClassName ParagraphClickListener
 * @Description 段落的点击事件监听器
 **/
class ParagraphClickListener(private val activity: BookReadingActivity) : (Paragraph, Int) -> Unit {
    override fun invoke(p1: Paragraph, p2: Int) {
        jumpToParagraph(p1, p2)
    }

    /**
     * 跳转到搜索结果对应的段落
     * @param paragraph 段落
     * @param resultIndex 搜索结果的索引
     */
    private fun jumpToParagraph(paragraph: Paragraph, resultIndex: Int) {
        // copy keeps the other search fields and replaces only isActive and resultIndex.
        activity.searchParams = activity.searchParams.copy(
            isActive = true,
            resultIndex = resultIndex
        )
        activity.setSearchMode(true)
        activity.viewModel.jumpToPosition(
            paragraph.chapterIndex,
            paragraph.paragraphIndexInChapter
        )
    }
}
