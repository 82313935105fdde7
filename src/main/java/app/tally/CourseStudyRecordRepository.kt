/*
 * Forwards every call straight to a ForumBrowseHistoryDao to find the latest record, list all
 * records, look one up by class id, insert a record, or update a stored position.
 */
package app.tally

import app.dao.ForumBrowseHistoryDao
import net.evnotec.tools.db.entities.CourseStudyRecord

class CourseStudyRecordRepository (private val courseStudyRecordDao: ForumBrowseHistoryDao) {

    fun getLatestRecord() = courseStudyRecordDao.findLatest()

    fun saveRecord(record: CourseStudyRecord) = courseStudyRecordDao.insert(record)

    fun getAllRecords() = courseStudyRecordDao.getAll()

    fun getRecordById(classId: Int) = courseStudyRecordDao.findByClassId(classId)

    /**
     * Passes classId and startPosition on in that order.
     */
    fun updateRecord(classId: Int, startPosition: Long) = courseStudyRecordDao.updateLastPosition(classId,startPosition)

}
