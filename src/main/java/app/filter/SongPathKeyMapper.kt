/*
 * Returns the song's path string unchanged, just as SongPathMapper does.
 */
package app.filter

import app.model.Song2

object SongPathKeyMapper {
    fun mapToPath(it: Song2): String = it.path
}
