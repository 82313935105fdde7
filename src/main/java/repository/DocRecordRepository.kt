/*
 * Passes local document records straight through to DocRecordStore, exposing them as a Flow and
 * forwarding insert, delete and title rename by id.
 */
package repository

import app.book.dao.DocRecordStore
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.read.document.model.DocLocalRecord

class DocRecordRepository(
    private val dao: DocRecordStore
) {
    fun observeRecords(): Flow<List<DocLocalRecord>> = dao.observeRecords()

    fun insertRecord(record: DocLocalRecord) {
        dao.saveRecord(record)
    }

    fun deleteRecord(id: Int) {
        dao.deleteRecord(id)
    }

    fun renameRecord(id: Int, newName: String) {
        dao.updateRecordTitle(id, newName)
    }
}
