/*
 * Wraps an API reply, and isSuccessful is true only when code equals 200.
 */
package net.evnotec.tools.network.bean.forum

data class ForumResponse<T>(
    var code: Int,
    var description: String?,
    var detail: T?
) {
    fun isSuccessful() = code == 200
}
