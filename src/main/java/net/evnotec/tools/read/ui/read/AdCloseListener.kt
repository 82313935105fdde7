/*
 * When invoked, marks the paragraph's ad as closed and ignores the Boolean argument.
 */
package net.evnotec.tools.read.ui.read

import net.evnotec.tools.read.vo.Paragraph

/**
 * @ClassName AdCloseListener
 * @Description 广告关闭点击事件监听器
 **/
class AdCloseListener(private val paragraph: Paragraph) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        paragraph.ad.isClosed = true
    }
}
