/*
 * Declares study-record storage: list all records, find one by course section, insert, update a
 * section's play position, and fetch the last study record.
 */
package net.evnotec.tools.db;

import java.util.List;

import net.evnotec.tools.vo.CourseStudyRecord;

public interface CourseStudyRecordDao {

    List<CourseStudyRecord> selectAll();

    CourseStudyRecord selectById(Integer courseSectionId);

    void insert(CourseStudyRecord courseStudyRecord);

    void updatePlayPosition(int courseSectionId, long playPosition);

    CourseStudyRecord findLastStudyRecord();
}
