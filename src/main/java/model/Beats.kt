/*
 * Construction with a value outside 1..10 throws IllegalArgumentException; the default is 4.
 */
package model

/**
 * Beats per bar for the metronome, 1 to 10.
 */
class Beats(val value: Int = 4) {
    init {
        require(value in 1..10) { "beats per bar must be in 1..10, was $value" }
    }
}
