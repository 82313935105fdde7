/*
 * Declares blocking operations on course study records; ForumBrowseHistoryDaoImpl carries them out
 * against the study_record table of a Room database.
 */
package app.dao;

import java.util.List;

import net.evnotec.tools.db.entities.CourseStudyRecord;

/**
 * 课程学习记录表：
 * - 学习记录
 * - 最新学习记录
 */
public interface ForumBrowseHistoryDao {
    void insert(CourseStudyRecord history);

    List<CourseStudyRecord> getAll();

    CourseStudyRecord findByClassId(Integer classId);

    void updateLastPosition(int classId, long lastPosition);

    CourseStudyRecord findLatest();
}
