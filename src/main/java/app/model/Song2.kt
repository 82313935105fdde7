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
) {
    /** Which cover picture the song shows: its album's, else its own. */
    val coverId: Long get() = albumId ?: id

    /** The title the lyrics page shows. */
    val displayTitle: String get() = title

    /** What the date-added sort compares. */
    val key: Long get() = dateAdded

    /** The file name, which the file-name sort compares. */
    val displayName: String get() = path.substringAfterLast('/')

    /** The CUE track this song is cut from; null for a whole file. */
    fun bindingInfo(): CueTrack? = cueTrack

    /** The tracks of one CUE sheet share this key. */
    fun bindingGroupKey(): String = cueFilePath ?: path
}
