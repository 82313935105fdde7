package net.evnotec.tools.read.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/** How long a book has been read (table read_record of evnotec-tools3.db), by book name. */
@Entity(tableName = "read_record")
data class ReadRecord(
    @PrimaryKey
    var bookName: String = "",
    var readTime: Long = 0L,
)
