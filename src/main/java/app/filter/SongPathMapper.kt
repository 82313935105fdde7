/*
 * Returns the song's path string, identical to SongPathKeyMapper.mapToPath.
 */
package app.filter

import app.model.Song2

object SongPathMapper {
    fun mapToPath(it: Song2): String = it.path
}
