/*
 * Room entity holding one row per course class, keyed by classId. Room reads and writes the
 * private fields through the public getters and setters, so each field needs both, under matching
 * names.
 */
package net.evnotec.tools.vo;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Where the user left off in a course class (table study_record of the evnotec-tools database).
 */
@Entity(tableName = "study_record")
public class CourseStudyRecord {
    @PrimaryKey
    @NonNull
    private Integer classId = 0;

    /**
     * Explicit column names: renaming a field keeps the schema, while changing a name here changes
     * it.
     */
    @ColumnInfo(name = "class_name")
    private String className;

    @ColumnInfo(name = "course_name")
    private String courseName;

    /**
     * The columns use boxed types, so every column but the key may be null.
     */
    @ColumnInfo(name = "last_study_time")
    private Long lastStudyTime;

    @ColumnInfo(name = "ordering")
    private Integer ordering;

    @ColumnInfo(name = "last_position")
    private Long lastPosition;

    @ColumnInfo(name = "notebook")
    private String notebook;

    @NonNull
    public Integer getClassId() { return classId; }
    public void setClassId(@NonNull Integer classId) { this.classId = classId; }
    public String getClassName() { return className; }
    public void setClassName(String className) { this.className = className; }
    public String getCourseName() { return courseName; }
    public void setCourseName(String courseName) { this.courseName = courseName; }
    public Long getLastStudyTime() { return lastStudyTime; }
    public void setLastStudyTime(Long lastStudyTime) { this.lastStudyTime = lastStudyTime; }
    public Integer getOrdering() { return ordering; }
    public void setOrdering(Integer ordering) { this.ordering = ordering; }
    public Long getLastPosition() { return lastPosition; }
    public void setLastPosition(Long lastPosition) { this.lastPosition = lastPosition; }
    public String getNotebook() { return notebook; }
    public void setNotebook(String notebook) { this.notebook = notebook; }
}
