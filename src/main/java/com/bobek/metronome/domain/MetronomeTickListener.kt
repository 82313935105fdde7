/*
 * Defines the tick value and the single-method listener that receives one tick per beat.
 */
package com.bobek.metronome.domain

/**
 * One tick of the metronome: beat is the position in the bar, starting at 1; the first beat is
 * the strong one.
 */
data class Tick(val beat: Int, val strong: Boolean)

/** Told of every tick, on the metronome's own thread. */
fun interface MetronomeTickListener {
    fun onTick(tick: Tick)
}
