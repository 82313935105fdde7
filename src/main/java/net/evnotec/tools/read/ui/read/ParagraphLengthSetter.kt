package net.evnotec.tools.read.ui.read

import net.evnotec.tools.read.help.config.ReadBookConfig

/**
 * @ClassName ParagraphLengthSetter
 * @Description 设置【段落长度】的功能，例如 50 表示 50 个字符
 **/
object ParagraphLengthSetter : (Int) -> Unit {
    /**
     * 根据用户选择设置段落长度
     * @param which 用户选择的项的索引，从 0 开始
     */
    override fun invoke(which: Int) {
        // Index 0 stores 50 characters and index 2 stores 150, matching the label that
        // ParagraphLengthLabel shows for the same index.
        ReadBookConfig.paragraphMaxLength = (which + 1) * 50
    }
}
