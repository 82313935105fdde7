/*
 * Converts between Song2 and CueSongEntity in both directions, flattening the CueTrack fields into
 * columns and rebuilding them on the way back.
 */
package app.db.entity

import app.model.CueTrack
import app.model.Song2

/** Song(cueTrack=non-null) -> CueSongEntity；非 CUE 返回 null */
fun Song2.toCueSongEntity(cueFilePath: String): CueSongEntity? {
    // A song without a cueTrack yields null, so plain files map to nothing.
    val ct = cueTrack ?: return null
    // Only trackNumber, startTime and endTime are kept from the track; toSong rebuilds the track
    // title and performer from the song's title and artist.
    return CueSongEntity(
        id = id,
        title = title,
        artist = artist,
        duration = duration,
        path = path,
        folder = folderName,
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
fun CueSongEntity.toSong(): Song2 = Song2(
    id = id,
    title = title,
    artist = artist,
    duration = duration,
    path = path,
    folderName = folder,
    folderPath = folderPath,
    dateAdded = dateAdded,
    size = size,
    mimeType = mimeType,
    format = format,
    cueTrack = CueTrack(
        trackNumber = trackNumber,
        title = title,
        performer = artist,
        startTime = startTime,
        endTime = endTime
    ),
    cueFilePath = cueFilePath
)
