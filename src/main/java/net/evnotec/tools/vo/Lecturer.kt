/*
 * Plain holder with a no-argument constructor; its texts stay null until set.
 */
package net.evnotec.tools.vo

/**
 * A course lecturer as the tools back end's course/lecturer sends it.
 */
class Lecturer {
    var lecturerId: Int = 0
    var lecturerName: String? = null
    var introduction: String? = null
}
