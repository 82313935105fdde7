/*
 * A DocParseRecord callback that ignores the record and does nothing.
 */
package net.evnotec.tools.read.document.ui

import net.evnotec.tools.read.document.model.DocParseRecord

internal object RecordNoopHandler : Function1<DocParseRecord, Unit> {
    override fun invoke(it: DocParseRecord) {
    }
}
