/*
 * Success callback for preparing the previous paragraph; it does nothing.
 */
package net.evnotec.tools.read

/**
 * 准备上一段的成功回调，不做任何处理
 */
object BookReadSourceControllerPreparePreviousParagraphSuccessClosure2x1 : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
