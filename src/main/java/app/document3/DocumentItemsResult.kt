/*
 * Result holder carrying either a list of parse records or a document error.
 */
package app.document3

import net.evnotec.tools.read.document.model.DocParseRecord

data class DocumentItemsResult(
    val items: List<DocParseRecord>? = null,
    val error: DocumentError? = null
)
