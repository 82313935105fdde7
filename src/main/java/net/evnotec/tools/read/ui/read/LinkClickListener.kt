package net.evnotec.tools.read.ui.read

/**
 * @ClassName LinkClickListener
 * @Description 链接点击事件监听器，不做任何处理
 **/
object LinkClickListener : (String, String, Int) -> Unit {
    /**
     * The three arguments are passed through unchanged, and the handler below has an empty body.
     */
    override fun invoke(p1: String, p2: String, p3: Int) {
        onLinkClicked(p1, p2, p3)
    }

    /**
     * 链接的点击事件，忽略
     * @param title 链接标题
     * @param url 链接
     * @param linkIndex 链接索引
     */
    private fun onLinkClicked(title: String, url: String, linkIndex: Int) {
    }
}
