/*
 * Suspending check that is true when the list has any element.
 */
package net.evnotec.tools.music.playback

internal val hasQueuedSongs: suspend (List<*>) -> Boolean = { songs -> songs.isNotEmpty() }
