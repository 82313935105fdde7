package net.evnotec.tools.misc.lyrics

/** One song's lyric as the lyrics screens hold it. */
data class Lyrics(val songmid: String? = null, val lyric: String? = null)

/** One lyrics search hit: the song and its singers' names. */
data class SongInfo(val songmid: String? = null, val songname: String? = null, val singers: List<String> = emptyList())
