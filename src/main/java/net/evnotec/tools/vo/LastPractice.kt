/*
 * Holder of the last practice; lastExercise and name stay null until set.
 */
package net.evnotec.tools.vo

/**
 * The question bank practised last, with its exercise count and the furthest exercise answered.
 */
class LastPractice {
    var dataBankId: Int = 0
    var name: String? = null
    var totalCount: Int = 0
    var lastExercise: Exercise? = null
}
