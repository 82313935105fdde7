package net.evnotec.tools.read.ui.read

/**
 * @ClassName FontSizeLabel
 * @Description 返回【字号】设置的选项，例如 "5" 表示字号为 5
 **/
object FontSizeLabel : (Int) -> String {
    /**
     * 获取指定索引对应的字号标签（索引 + 5）
     *
     * @param index 选项索引
     * @return 字号标签
     */
    fun format(index: Int): String {
        // Index 0 gives size 5, so option n shows n + 5.
        return (index + 5).toString()
    }

    override fun invoke(index: Int): String {
        return format(index)
    }
}
