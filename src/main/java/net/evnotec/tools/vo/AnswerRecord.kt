/*
 * Plain holder of one practice result with a no-argument constructor; text fields stay null and
 * numbers 0 until set.
 */
package net.evnotec.tools.vo

/**
 * One practice of a question bank: the answered exercise ids ("id,"), the orderings answered
 * wrongly, the score, the time taken in seconds and the error rate ("25%").
 */
class AnswerRecord {
    var dataBankId: Int = 0
    var exerciseIds: String? = null
    var mistakes: String? = null
    var score: Int = 0
    var useTime: Int = 0
    var errorRate: String? = null
}
