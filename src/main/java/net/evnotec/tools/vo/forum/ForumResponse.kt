/*
 * Wraps a server reply; isSuccessful is true only when code is 200.
 */
package net.evnotec.tools.vo.forum

/**
 * 服务端返回的信息
 */
data class ForumResponse<T>(var code: Int, var description: String?, var detail: T) {
    val isSuccessful: Boolean
        get() = code == 200
}
