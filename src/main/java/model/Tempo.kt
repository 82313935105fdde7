/*
 * Construction with a value outside 15..400 throws IllegalArgumentException; the default is 80.
 */
package model

/**
 * Metronome tempo in beats per minute, 15 to 400.
 */
class Tempo(val value: Int = 80) {
    init {
        require(value in 15..400) { "tempo must be in 15..400, was $value" }
    }
}
