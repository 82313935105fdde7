/*
 * Holds one track's metadata and file location, plus optional album id, cue-sheet track and
 * playback URI.
 */
package app.model

data class Song(
    val id: Long,
    val title: String,
    val artist: String,
    val albumId: Long?,
    val duration: Long,
    val path: String,
    val folder: String,
    val folderPath: String,
    val dateAdded: Long,
    val size: Long,
    val mimeType: String,
    val format: String,
    val cueInfo: CueTrack?,
    val playUri: String?
)
