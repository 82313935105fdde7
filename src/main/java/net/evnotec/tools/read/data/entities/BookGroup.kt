package net.evnotec.tools.read.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A shelf group (table book_groups). [groupId] is a single-bit flag (see BookGroupDao.GroupFlags);
 * 0 is the default group.
 */
@Entity(tableName = "book_groups")
data class BookGroup(
    @PrimaryKey
    val groupId: Long = 0L,
    var groupName: String = "",
    var order: Int = 0,
)
