/*
 * Keeps a CoverLyricsView in step with playback. setLyrics picks which view state to show and
 * clears the remembered line. Each updateProgress call then binary-searches the line for the
 * current time and redraws only when that line changes.
 */
package di.lyrics

import app.model.LrcLyrics
import net.evnotec.tools.music.ui.player.lyrics.CoverLyricsView

class LyricsBinder(private val view: CoverLyricsView) {
    private var lyrics: LrcLyrics? = null
    private var playing: Boolean = false
    private var currentIndex: Int = -1

    /**
     * Returns the last line whose timeMs is at most time, so lines must be sorted by timeMs; with
     * times 0, 5000, 9000 and time 7000 it returns 1, and for a time before the first line it
     * returns -1.
     */
    private fun findLineIndex(lrc: LrcLyrics, time: Long): Int {
        var result = -1
        var lo = 0
        var hi = lrc.lines.lastIndex
        while (lo <= hi) {
            val mid = (lo + hi).ushr(1)
            if (lrc.lines[mid].timeMs <= time) {
                result = mid
                lo = mid + 1
            } else {
                hi = mid - 1
            }
        }
        return result
    }

    fun setLyrics(lyrics: LrcLyrics?, playing: Boolean) {
        if (this.lyrics == lyrics && this.playing == playing) return
        this.lyrics = lyrics
        this.playing = playing
        currentIndex = -1
        if (playing) {
            view.showLoadingMessage()
        } else if (lyrics == null) {
            view.hide()
        } else if (lyrics.lines.isEmpty()) {
            view.showEmptyMessage()
        } else {
            view.show()
        }
    }

    fun updateProgress(time: Long) {
        val lrc = lyrics ?: return
        if (lrc.lines.isEmpty()) return
        val index = findLineIndex(lrc, time)
        if (index == -1 || index == currentIndex) return

        val text = lrc.lines[index].text
        // text of the following line, empty if there is none
        val nextText = lrc.lines.getOrNull(index + 1)?.text ?: ""
        currentIndex = index
        view.showLines(text, nextText)
    }
}
