package app.model

/**
 * A song of the local music library as the screens, the queue and the scanners pass it around:
 * one MediaStore row, one SAF document or one CUE track ([cueTrack] set, [path] is the whole audio
 * file). [dataPath] is the content URI to play when it differs from [path].
 */
data class Song2(
    val id: Long,
    val title: String,
    val artist: String,
    val albumId: Long? = null,
    val album: String? = null,
    val duration: Long,
    val path: String,
    val folderName: String,
    val folderPath: String,
    val dateAdded: Long,
    val size: Long,
    val mimeType: String,
    val format: String,
    val cueTrack: CueTrack? = null,
    val cueFilePath: String? = null,
    val coverPath: String? = null,
    val dataPath: String? = null,
)
