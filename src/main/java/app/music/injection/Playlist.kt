/*
 * Holds the song list, the current index and the play mode, and works out which song comes next or
 * before. Sequential and repeat-one modes move currentIndex by one with wrap-around. Shuffle mode
 * takes indices from shuffleQueue and records each song it leaves in history, so previous can step
 * back. Adding, removing or replacing songs refreshes titles, and in shuffle mode also rebuilds
 * the queue. currentIndex stays -1 while the list is empty.
 */
package app.music.injection

import app.model.Song2
import kotlin.random.Random

internal class Playlist(
    private val random: Random = Random(System.currentTimeMillis()),
) {
    var songs: List<Song2> = emptyList()
        private set

    var currentIndex: Int = -1
        private set

    var mode: PlayMode = PlayMode.SEQUENTIAL
        private set

    var titles: List<String> = emptyList()
        private set

    /**
     * Indices left behind in shuffle mode, most recent last; next trims it to at most songs.size
     * entries.
     */
    private val history = ArrayDeque<Int>()
    /**
     * Shuffled indices still to play, built without the index that was current at rebuild time;
     * they are consumed from the front.
     */
    private var shuffleQueue: MutableList<Int> = mutableListOf()

    fun addSong(index: Int, song: Song2) {
        val updated = songs.toMutableList()
        val actual = index.coerceIn(0, updated.size)
        updated.add(actual, song)
        songs = updated
        titles = updated.map { it.title }
        // Inserting at or before the playing song shifts it one place right, so the index still
        // names the same song; e.g. current 2 and insert at 1 gives current 3.
        if (actual <= currentIndex) {
            currentIndex += 1
        }
        if (mode == PlayMode.SHUFFLE) {
            rebuildShuffleOrder()
        }
    }

    fun clear() {
        songs = emptyList()
        titles = emptyList()
        currentIndex = -1
        history.clear()
        shuffleQueue.clear()
    }

    fun getCurrentSong(): Song2? = songs.getOrNull(currentIndex)

    /**
     * A one-song list always yields 0 and drops the queue and history; otherwise an empty queue is
     * refilled before its front is taken.
     */
    fun getNextIndex(): Int {
        if (songs.isEmpty()) return -1
        val remaining = songs.size
        if (remaining == 1) {
            shuffleQueue.clear()
            history.clear()
            return 0
        }
        if (shuffleQueue.isEmpty()) {
            rebuildShuffleOrder()
            if (shuffleQueue.isEmpty()) {
                return if (currentIndex < 0) 0 else currentIndex
            }
        }
        return shuffleQueue.removeAt(0)
    }

    fun rebuildShuffleOrder() {
        if (songs.isEmpty()) {
            shuffleQueue.clear()
            return
        }
        val indices = songs.indices.filter { it != currentIndex }.shuffled(random)
        shuffleQueue = indices.toMutableList()
    }

    fun removeSong(index: Int) {
        if (index !in songs.indices) return
        val updated = songs.toMutableList()
        updated.removeAt(index)
        songs = updated
        titles = songs.map { it.title }
        when {
            songs.isEmpty() -> currentIndex = -1
            // Removing an earlier song shifts the current one left, while removing the current
            // song keeps its position clamped to the new last index; e.g. current 4 of 5 removed
            // gives 3.
            currentIndex > index -> currentIndex -= 1
            currentIndex == index -> currentIndex = currentIndex.coerceIn(songs.indices)
        }
        if (mode == PlayMode.SHUFFLE) {
            rebuildShuffleOrder()
        }
    }

    fun setMode(newMode: PlayMode) {
        if (mode == newMode) return
        mode = newMode
        if (newMode == PlayMode.SHUFFLE) {
            rebuildShuffleOrder()
        } else {
            shuffleQueue.clear()
            history.clear()
        }
    }

    fun replaceSongs(newSongs: List<Song2>, index: Int): Song2? {
        songs = newSongs
        titles = newSongs.map { it.title }
        // The requested index is clamped into range, so 10 on a three-song list starts at 2.
        currentIndex = if (newSongs.isEmpty()) -1 else index.coerceIn(songs.indices)
        history.clear()
        shuffleQueue.clear()
        if (mode == PlayMode.SHUFFLE) {
            rebuildShuffleOrder()
        }
        return getCurrentSong()
    }

    fun next(userRequest: Boolean = false): Song2? {
        if (songs.isEmpty()) return null
        return when (mode) {
            PlayMode.SHUFFLE -> {
                val previous = currentIndex
                val next = getNextIndex()
                // Only a real move to a different index is recorded, and the oldest entry is
                // dropped once history outgrows the list.
                if (previous >= 0 && previous != next) {
                    history.addLast(previous)
                    if (history.size > songs.size) {
                        history.removeFirst()
                    }
                }
                currentIndex = next
                songs.getOrNull(next)
            }

            PlayMode.SEQUENTIAL -> {
                // After the last song, playback wraps to index 0.
                currentIndex = if (currentIndex + 1 < songs.size) currentIndex + 1 else 0
                songs[currentIndex]
            }

            // Automatic advance replays the same song, while a user request moves on and wraps
            // around.
            PlayMode.REPEAT_ONE -> {
                if (!userRequest) {
                    songs.getOrNull(currentIndex)
                } else {
                    // With a single song there is nowhere to move, so it is returned again.
                    if (songs.size <= 1) songs.first()
                    else {
                        currentIndex = (currentIndex + 1) % songs.size
                        songs[currentIndex]
                    }
                }
            }
        }
    }

    fun previous(): Song2? {
        if (songs.isEmpty()) return null
        return when (mode) {
            PlayMode.SHUFFLE -> {
                val last = history.removeLastOrNull()
                if (last != null) {
                    currentIndex = last
                } else if (currentIndex < 0 && songs.isNotEmpty()) {
                    currentIndex = 0
                }
                val song = songs.getOrNull(currentIndex)
                // Rebuilding after a step back makes a fresh order that leaves out the restored
                // song.
                rebuildShuffleOrder()
                song
            }

            else -> {
                // Outside shuffle, stepping back stops at 0 and does not wrap.
                currentIndex = if (currentIndex - 1 >= 0) currentIndex - 1 else 0
                songs.getOrNull(currentIndex)
            }
        }
    }
}
