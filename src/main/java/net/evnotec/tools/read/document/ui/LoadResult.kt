/*
 * Holds the outcome of a load: either the loaded Book or the load error.
 */
package net.evnotec.tools.read.document.ui

import app.document3.ParseError as LoadError
import net.evnotec.tools.read.data.entities.Book

sealed class LoadResult {
    data class Failure(val error: LoadError) : LoadResult()
    data class Success(val book: Book) : LoadResult()
}
