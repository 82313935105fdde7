/*
 * Mutable holder for one forum thread's data, with no behaviour of its own: every field is a var
 * that callers set and read directly. Identifier and label fields are nullable strings that stay
 * null until assigned, while counters, flags and timestamps are non-null numbers or booleans
 * starting at 0 or false.
 */
package net.evnotec.tools.vo.zd

class ForumThread {
    var isnew = false
    var tid: String? = null
    var vid: String? = null
    var top = 0
    //主题内容摘要
    var subject_substr: String? = null
    var posts_fmt = 0
    var dateline_fmt: String? = null
    var typename1: String? = null
    var typename2: String? = null
    var typename3: String? = null
    var typename4: String? = null
    var forumname: String? = null
    var fid: String? = null
    var notice: String? = null
    var lastpost_fmt: String? = null
    var subject: String? = null
    var typeid1: String? = null
    var typeid2: String? = null
    var typeid3: String? = null
    var typeid4: String? = null
    var golds: String? = null
    var rank: String? = null
    //帖子回复数
    var posts = 0
    var views = 0
    var modnum: String? = null;
    var uid: String? = null;
    var username: String? = null;
    var digest: String? = null
    var closed: String? = null
    var status: String? = null
    /**
     * Stored as a Long defaulting to 0, unlike the ids and labels, which stay strings.
     */
    var dateline: Long = 0
    var lastuid: String? = null
    var lastusername: String? = null
    var firstpid: String? = null
    var lastpost: Long = 0
    var disallowrepeatreply: String? = null
    var lastpage = 0
}
