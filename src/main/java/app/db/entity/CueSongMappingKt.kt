package app.db.entity

import app.model.CueTrack
import app.model.Song

/** Song(cueTrack=non-null) -> CueSongEntity；非 CUE 返回 null */
fun Song.toCueSongEntity(cueFilePath: String): CueSongEntity? {
    // Songs without a cueTrack are not CUE tracks and map to null.
    val ct = cueInfo ?: return null
    return CueSongEntity(
        id = id,
        title = title,
        artist = artist,
        duration = duration,
        path = path,
        folder = folder,
        folderPath = folderPath,
        dateAdded = dateAdded,
        size = size,
        mimeType = mimeType,
        format = format,
        trackNumber = ct.trackNumber,
        startTime = ct.startTime,
        endTime = ct.endTime,
        cueFilePath = cueFilePath
    )
}

/** CueSongEntity -> Song(cueTrack=CueTrack) */
fun CueSongEntity.toSong(): Song = Song(
    id = id,
    title = title,
    artist = artist,
    null,
    duration = duration,
    path = path,
    folder = folder,
    folderPath = folderPath,
    dateAdded = dateAdded,
    size = size,
    mimeType = mimeType,
    format = format,
    cueInfo = CueTrack(
        trackNumber = trackNumber,
        title = title,
        performer = artist,
        startTime = startTime,
        endTime = endTime
    ),
    null
)
