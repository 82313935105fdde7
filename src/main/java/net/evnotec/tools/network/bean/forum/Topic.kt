package net.evnotec.tools.network.bean.forum

/**
 * 论坛话题
 *
 * @property id Int
 * @property username String?
 * @property avatar String?
 * @property userId Int
 * @property title String?
 * @property content String?
 * @property inTime Long
 * @property modifyTime Long
 * @property commentCount Int
 * @property collectCount Int
 * @property view Int
 * @property top Boolean
 * @property good Boolean
 * @property isClosed Boolean
 * @property fid Int
 * @property tag String?
 * @property dateline_fmt String?
 * @property lastpost_fmt String?
 * @property tags List<Tag>?
 * @property upIds String?
 * @property isAd Boolean
 * @property forumId String
 * @property lastpost Long
 */
class Topic {
    var id = 0

    var username: String? = null

    var avatar: String? = null

    var userId = 0

    var title: String? = null

    var content: String? = null

    var inTime: Long = 0

    var modifyTime: Long = 0

    var commentCount = 0

    var collectCount = 0

    var view = 0

    var top = false

    var good = false

    var isClosed = false

    var fid = 0

    var tag: String? = null

    var lastpost = 0L

    var lastpost_fmt: String? = null

    var dateline_fmt: String? = null

    var tags: List<Tag>? = null

    var upIds: String? = null

    var isAd: Boolean = false

    /**
     * Defaults to "evnotec" when the response sets no forum id.
     */
    var forumId: String = "evnotec"

    fun formatTitle(): String {
        if (title == null) return ""
        // Turns the red span markup in the title into a font tag with the same color, so matches
        // stay highlighted when shown as HTML.
        return title!!.replace("<span class=\"red\">", "<font color='#FF593A'>")
            .replace("</span>", "</font>")
    }

    fun formatTitle(keyword: String): String {
        if (title == null) return ""
        // Wraps every exact, case-sensitive occurrence of keyword; an empty keyword would insert
        // the tag between every character.
        return title!!.replace(keyword, "<font color='#FF593A'>$keyword</font>")
    }

    /**
     * Compares only the listed fields; tags, fid, forumId, isClosed, lastpost and the formatted
     * dates are ignored, so topics differing only there count as equal.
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
        if (upIds != other.upIds) return false
        return true
    }

    /**
     * Uses exactly the fields equals compares, so equal topics always hash the same; keep both
     * lists in step when adding a field.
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
