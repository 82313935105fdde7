package net.evnotec.tools.vo

/**
 * A class (lesson) of a course, as ToolsApi course/class and course/classes return it.
 */
class TrainingClass {
    var classId: Long = 0
    var courseId: Long = 0
    var className: String? = null
    var courseName: String? = null
    var ordering: Int? = null
}
