/*
 * Generic reply wrapper in which every parameter has a default, so a reply without a code field
 * reads as 0 and counts as success.
 */
package net.evnotec.tools.network.bean

/**
 * The tools back end's reply envelope: code 0 is success (403 means not logged in), msg the
 * server's message and data the payload.
 */
class HttpResult<T>(
    var code: Int = 0,
    var msg: String? = null,
    var data: T? = null
) {
    /** Code 0 is the server's success. */
    fun isSuccessful() = code == 0

    companion object {
        /**
         * A failed result carrying only a message, for a request that did not get a reply.
         */
        @JvmStatic
        fun <T> nullReturn(msg: String?): HttpResult<T>? = HttpResult(-1, msg, null)
    }
}
