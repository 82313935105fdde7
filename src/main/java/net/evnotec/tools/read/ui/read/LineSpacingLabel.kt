package net.evnotec.tools.read.ui.read

/**
 * @ClassName LineSpacingLabel
 * @Description 返回【行距】设置的选项，例如 "1.0" 表示行距为 1 倍
 **/
object LineSpacingLabel : (Int) -> String {
    /**
     *  获取指定索引对应的行距标签
     *
     * @param index 选项索引
     * @return 行距标签
     */
    fun format(index: Int): String {
        // Index 20 gives "1.0" and index 10 gives "0.0"; float division keeps one decimal for
        // multiples of ten.
        return ((index - 10) / 10f).toString()
    }

    override fun invoke(index: Int): String {
        return format(index)
    }
}
