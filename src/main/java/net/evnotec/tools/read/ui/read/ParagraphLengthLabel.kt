package net.evnotec.tools.read.ui.read

/**
 * @ClassName ParagraphLengthLabel
 * @Description 返回【段落长度】设置的选项，例如 "50" 表示 50 个字符
 **/
object ParagraphLengthLabel : (Int) -> String {
    /**
     * 获取指定索引对应的段落长度标签；最小段落长度为 50 字符
     *
     * @param index 选项索引
     * @return 段落长度标签
     */
    fun format(index: Int): String {
        // Index 0 gives "50" and index 3 gives "200"; this must stay in step with
        // ParagraphLengthSetter, which stores the same (index + 1) * 50.
        return ((index + 1) * 50).toString()
    }

    override fun invoke(index: Int): String {
        return format(index)
    }
}
