/*
 * Holder of one bank's records; collections "12,15," keeps exercises 12 and 15, and it starts
 * empty, not null.
 */
package net.evnotec.tools.vo

/**
 * A user's wrong answers and kept exercises in one question bank, as the data-bank routes send and
 * take them: mistakes as "exerciseId:answer," entries, collections as "exerciseId," entries.
 */
class UserExercise {
    var dataBankId: Int = 0
    var name: String? = null
    var mistakes: String? = null
    var collections: String = ""
}
