/*
 * Stores one virtual track cut from a CUE sheet as its own row. Its id is also a foreign key to
 * songs.id, so deleting the parent song deletes this row. The cueFilePath index serves lookups of
 * all the tracks of one sheet.
 */
package app.db.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/** CUE 虚拟曲目行，FK → songs.id */
@Entity(
    tableName = "cue_songs",
    foreignKeys = [ForeignKey(entity = SongEntity::class, parentColumns = ["id"], childColumns = ["id"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("cueFilePath")]
)
data class CueSongEntity(
    @PrimaryKey val id: Long,
    val title: String,
    val artist: String,
    val duration: Long,
    val path: String,
    val folder: String,
    val folderPath: String,
    val dateAdded: Long,
    val size: Long,
    val mimeType: String,
    val format: String,
    val trackNumber: Int,
    val startTime: Long,
    val endTime: Long?,
    val cueFilePath: String
)
