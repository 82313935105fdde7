/*
 * Success callback for moving to the next item; it ignores its string.
 */
package net.evnotec.tools.read

/**
 * 下一项的成功回调，不做任何处理
 */
object BookReadSourceControllerNextItemSuccessClosure : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
