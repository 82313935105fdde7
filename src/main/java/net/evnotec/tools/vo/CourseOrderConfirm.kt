/*
 * Holder of a course order confirmation: the course, with its original and final amounts.
 */
package net.evnotec.tools.vo

/**
 * The order the tools back end confirms for a course (order/courseOrder): amounts in cents.
 */
class CourseOrderConfirm {
    var courseId: Int = 0
    var courseName: String? = null
    var originAmount: Long = 0
    var finalAmount: Long = 0
}
