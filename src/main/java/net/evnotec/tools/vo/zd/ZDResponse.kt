package net.evnotec.tools.vo.zd

/**
 * The message payload is of type T and may be null whatever the status.
 */
data class ZDResponse<T>(
        var servererror: String?,
        var redirect_url: String?,
        var status: Int,
        var message: T?
) {
    /** status 1 means the forum accepted the request. */
    val isSuccessful: Boolean
        get() = status == 1
}
