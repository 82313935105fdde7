/*
 * Holds one forum topic with its counts, flags and tags. equals and hashCode use the same thirteen
 * fields and leave out tag, tags and avatar. Two topics that differ only in those three fields are
 * therefore equal and hash alike.
 */
package net.evnotec.tools.vo.forum

class Topic {
    var id = 0
    var title: String? = null
    var content: String? = null
    var tag: String? = null
    var userId = 0
    var inTime: Long = 0
    var modifyTime: Long = 0
    var username: String? = null
    var commentCount = 0
    var collectCount = 0
    var view = 0
    var top = false
    var good = false
    var upIds: String? = null
    var tags: List<Tag>? = null
    var avatar: String? = null


    /**
     * Requires the exact same runtime class, not a subclass, and then compares the fields one by
     * one, returning false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Topic
        if (id != other.id) return false
        if (title != other.title) return false
        if (content != other.content) return false
        if (userId != other.userId) return false
        if (inTime != other.inTime) return false
        if (modifyTime != other.modifyTime) return false
        if (username != other.username) return false
        if (commentCount != other.commentCount) return false
        if (collectCount != other.collectCount) return false
        if (view != other.view) return false
        if (top != other.top) return false
        if (good != other.good) return false
        return upIds == other.upIds
    }

    /**
     * Folds each field into result by multiplying by 31 and adding its hash, and a null string
     * adds 0. Keep this field set matching equals, so that equal topics keep equal hashes.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + userId
        result = 31 * result + inTime.hashCode()
        result = 31 * result + modifyTime.hashCode()
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + commentCount
        result = 31 * result + collectCount
        result = 31 * result + view
        result = 31 * result + top.hashCode()
        result = 31 * result + good.hashCode()
        result = 31 * result + (upIds?.hashCode() ?: 0)
        return result
    }
}
