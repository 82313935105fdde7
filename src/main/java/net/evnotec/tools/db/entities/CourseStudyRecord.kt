/*
 * Room entity for the "study_record" table: one row per study record, holding a class id and name,
 * a course name, the last study time, the last position, notes and an ordering value.
 */
package net.evnotec.tools.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id stays 0 until Room assigns a generated key on insert; ordering is a nullable Int that
 * defaults to 0.
 */
@Entity(tableName = "study_record")
class CourseStudyRecord {
    //id由数据库自动生成
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    //classId
    @ColumnInfo(name = "classId")
    var classId: Int = 0

    //classname
    @ColumnInfo(name = "class_name")
    var className: String?=null

    //coursename
    @ColumnInfo(name = "course_name")
    var courseName: String?=null

    //最后一次学习时间
    @ColumnInfo(name = "last_study_time")
    var lastStudyTime: Long = 0

    //记录学习位置
    @ColumnInfo(name = "last_position")
    var lastPosition: Long = 0

    //课程笔记
    @ColumnInfo(name = "notebook")
    var notebook: String?=null

    //排序
    @ColumnInfo(name = "ordering")
    var ordering: Int? = 0
}
