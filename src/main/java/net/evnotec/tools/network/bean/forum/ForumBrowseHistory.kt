/*
 * Room entity storing one row of forum browse history per browseId, with the thread, forum,
 * subject and author, the page and position reached, and the browse time.
 */
package net.evnotec.tools.network.bean.forum

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
        tableName = "forum_browse_history",
        indices = [Index("browse_id", unique = true)]
)
class ForumBrowseHistory {

    /**
     * browseId is both the primary key and a unique index, so a second row with the same id
     * conflicts on insert.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "browse_id")
    var browseId: String = ""

    @ColumnInfo(name = "tid")
    var tid: String? = null

    @ColumnInfo(name = "forum_id")
    var forumId: String? = null

    @ColumnInfo(name = "subject")
    var subject: String? = null

    @ColumnInfo(name = "username")
    var username: String? = null

    /**
     * Pages start at 1 here, while the position within the page starts at 0.
     */
    @ColumnInfo(name = "browse_page")
    var browsePage: Int = 1

    @ColumnInfo(name = "browse_position")
    var browsePosition: Int = 0

    @ColumnInfo(name = "browse_time")
    var browseTime: Long = 0

    override fun toString(): String {
        return "ForumBrowseHistory(browseId='$browseId', tid=$tid, forumId=$forumId, subject=$subject, username=$username, browsePage=$browsePage, browsePosition=$browsePosition, browseTime=$browseTime)"
    }

}
