/*
 * Stores the given lyric on the song, serializes the song to JSON and starts the detail activity
 * with that JSON.
 */
package net.evnotec.tools.misc.lyrics

import net.evnotec.tools.db.entities.Song
import net.evnotec.tools.utils.JsonUtils

class OpenDetailAction(
    private val song: Song,
    private val activity: LyricsSearchActivity
) : Function1<String, Unit> {

    override fun invoke(lyric: String) {
        song.lyric = lyric
        val json = JsonUtils.toJson(song)
        activity.startActivity(LyricDetailActivity.createIntent(activity, json))
    }
}
