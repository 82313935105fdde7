/*
 * Delegates course study record queries, inserts and play-position updates to the DAO from
 * ServiceLocator without transforming results; lookups that find nothing return null.
 */
package net.evnotec.tools.repository

import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.vo.CourseStudyRecord

class CourseStudyRecordRepository {
    private val dao = ServiceLocator.getInstance().courseStudyRecordDao()

    fun selectAll(): List<CourseStudyRecord> {
        return dao.selectAll()
    }

    fun selectById(id: Int): CourseStudyRecord? {
        return dao.selectById(id)
    }

    fun findLastStudyRecord(): CourseStudyRecord? {
        return dao.findLastStudyRecord()
    }

    fun insert(record: CourseStudyRecord) {
        dao.insert(record)
    }

    fun updatePlayPosition(id: Int, position: Long) {
        // Changes only the stored play position of the record with this id.
        dao.updatePlayPosition(id, position)
    }

}
