/*
 * Bundles an exercise list, its answer record and user exercise; any may be null.
 */
package net.evnotec.tools.vo

data class ExerciseAndRecord(
    var exercises: List<Exercise>?,
    var record: AnswerRecord?,
    var userExercise: UserExercise?
)
