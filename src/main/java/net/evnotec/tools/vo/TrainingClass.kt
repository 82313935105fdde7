/*
 * Holder of one class; ordering is nullable while the other numbers default to 0, so a missing
 * ordering stays distinct from 0.
 */
package net.evnotec.tools.vo

/**
 * A class (lesson) of a course, as ToolsApi course/class and course/classes return it.
 */
class TrainingClass {
    var classId: Int = 0
    var courseId: Int = 0
    var className: String? = null
    var courseName: String? = null
    var ordering: Int? = null
    /** The day the class goes online, yyyy-MM-dd. */
    var uptime: String? = null
    /**
     * Both flags stay false until set.
     */
    var isFree: Boolean = false
    var isPurchase: Boolean = false
    /** The media address, encrypted. */
    var url: String? = null
    /** Length in seconds. */
    var totalTime: Int = 0
    var viewCount: Int = 0
}
