/*
 * value() returns the note's denominator: QUARTER_NOTE gives 4, and SIXTEENTH_NOTE gives 16.
 */
package model

/**
 * The note value that counts as one beat: 2 is a half note, 4 a quarter, 8 an eighth, 16 a
 * sixteenth. The value is what the metronome settings store.
 */
enum class NoteType(private val noteValue: Int) {
    HALF_NOTE(2),
    QUARTER_NOTE(4),
    EIGHTH_NOTE(8),
    SIXTEENTH_NOTE(16);

    fun value(): Int = noteValue
}
