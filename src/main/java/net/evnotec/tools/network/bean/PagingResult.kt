/*
 * Sealed result of a paged load: a typed item list or an exception.
 */
package net.evnotec.tools.network.bean

sealed class PagingResult {
    data class Success<T>(val data: List<T>) : PagingResult()

    data class Error(val error: Exception) : PagingResult()
}
