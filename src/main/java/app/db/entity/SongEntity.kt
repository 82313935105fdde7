package app.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The `songs` row a [CueSongEntity] belongs to (its foreign key parent); only the key is kept. */
@Entity(tableName = "songs")
data class SongEntity(
    @PrimaryKey val id: Long,
)
