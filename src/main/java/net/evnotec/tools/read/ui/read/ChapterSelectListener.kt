/*
 * Jumps the reading view model to paragraph 0 of the chapter index it receives.
 */
package net.evnotec.tools.read.ui.read

/**
 * @ClassName ChapterSelectListener
 * @Description 章节点击事件监听器
 **/
class ChapterSelectListener(
    private val activity: BookReadingActivity
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        activity.viewModel.jumpToPosition(p1, 0)
    }
}
