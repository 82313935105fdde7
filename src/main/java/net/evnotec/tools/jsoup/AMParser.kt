/*
 * Scrapes a forum site's HTML pages into the app's value objects: thread pages into
 * ForumThreadDetail, and guide, forum, search and user-space listings into PageInfo of ForumThread
 * or AMReplyThread. Each public parser builds a URL from AM_BASE, fetches a Document through
 * JSoupUtil (with a cookie for user-space pages), then walks element ids and classes of the site's
 * markup. Listing pages share parseTotalPage for the page count and parseThreadFromElement for
 * rows. login posts the site's login form through the ToolsApi and returns the Set-Cookie values,
 * joined, as one cookie string. Nothing is cached between calls; the only shared state is the api
 * client fetched when the object is first used.
 */
package net.evnotec.tools.jsoup

import android.os.SystemClock
import android.text.TextUtils
import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.utils.LogUtils
import net.evnotec.tools.vo.PageInfo
import net.evnotec.tools.vo.am.AMReplyPost
import net.evnotec.tools.vo.am.AMReplyThread
import net.evnotec.tools.vo.zd.ForumPost
import net.evnotec.tools.vo.zd.ForumThread
import net.evnotec.tools.vo.zd.ForumThreadDetail
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import java.io.IOException
import java.util.regex.Pattern

object AMParser {

    /** The AM forum's site; a setting so that the start command and the tests can point it elsewhere. */
    private val AM_BASE = System.getProperty("evnotec.am", "http://www.amhl.vip/")


    /**
     * Retrofit-style client from the ServiceLocator; search uses it to submit the search form.
     */
    @JvmField
    val api: ToolsApi

    /**
     * Runs once, the first time any member of this object is touched, so ServiceLocator must be
     * ready by then.
     */
    init {
        val serviceLocator = ServiceLocator.getInstance()
        api = serviceLocator.getToolsApi()
    }

    /**
     * Returns one page of a thread, or null when page is past the last page; authorid, when
     * non-empty, adds a filter to the request so the site shows only that author's posts. Element
     * lookups that the site always fills (thread_subject, postlist, the per-post ids) are
     * dereferenced directly and throw if the markup differs.
     */
    @Throws(Exception::class)
    fun parseThread(tid: String?, authorid: String?, page: Int): ForumThreadDetail? {
        val doc: Document = if (TextUtils.isEmpty(authorid)) {
            JSoupUtil.getDoc(String.format(AM_BASE + "forum.php?mod=viewthread&tid=%s&page=%d", tid, page))
        } else {
            JSoupUtil.getDoc(String.format(AM_BASE + "forum.php?mod=viewthread&tid=%s&page=%d&authorid=%s", tid, page, authorid))
        }
        val forumThread = ForumThread()
        val forumThreadDetail = ForumThreadDetail()
        forumThreadDetail.thread = forumThread;
        // Scans the links in the element with id pt for ones whose href holds a fid; when several
        // match, the last one wins, setting both the fid and the forum name.
        val plElement = doc.getElementById("pt")
        if (plElement != null) {
            val aElements = plElement.getElementsByTag("a")
            if (aElements != null) {
                for (i in 0 until aElements.size) {
                    val aElement = aElements[i]
                    val attr = aElement.attributes().get("href")
                    if (attr != null && attr.contains("fid")) {
                        val urlParser = UrlParser(attr)
                        val fid = urlParser.getAttr("fid")
                        forumThread.fid = fid
                        forumThread.forumname = aElement.text()
                        forumThreadDetail.fid = fid
                    }
                }
            }
        }
        forumThread.tid = tid
        forumThreadDetail.tid = tid
        var totalpage = parseTotalPage(doc, "pgt")
        // A one-page thread has no pager, so parseTotalPage yields 0; treating that as 1 keeps
        // page 1 valid and makes page 2 return null.
        if (totalpage == 0) {
            totalpage = 1
        }
        forumThreadDetail.totalpage = totalpage
        if (page > totalpage) {
            return null
        }
        forumThreadDetail.page = page
        val subject = doc.getElementById("thread_subject")
        forumThread.subject = subject.text()
        // The author found here is provisional; on page 1 it is replaced below by the first post's
        // author.
        val avatarElement = doc.getElementById("tath")
        if (avatarElement != null) {
            val aElement = avatarElement.getElementsByTag("a").first()
            val urlParser = UrlParser(aElement.attributes().get("href"))
            val uid = urlParser.getAttr("uid")
            val username = aElement.attributes().get("title")
            forumThread.uid = uid
            forumThread.username = username
        }
        val postlist = doc.getElementById("postlist").getElementsByTag("div")
        val posts: MutableList<ForumPost> = ArrayList<ForumPost>()
        // Only divs whose id is post_ followed by digits are posts; the digits after the
        // underscore are the pid used to find the post's date, author and body elements.
        for (i in 0 until postlist.size - 1) {
            val div = postlist[i]
            val id = div.attributes().get("id")
            if (id != null && Pattern.matches("post_\\d+", id)) {
                val post = ForumPost()
                val pid = id.split("_".toRegex()).toTypedArray()[1]
                post.pid = pid
                post.fid = forumThread.fid
                post.tid = tid
                post.dateline_fmt = div.getElementById("authorposton$pid").text()
                val authiElement = div.getElementById("favatar" + pid).getElementsByClass("authi").first()
                        .getElementsByTag("a").first()
                post.username = authiElement.text()
                post.uid = UrlParser(authiElement.attributes().get("href")).getAttr("uid")
                post.page = page
                // Numbers floors on the basis of 20 posts per page: the third post on page 3 gets
                // 2 + 40 + 1 = 43.
                post.floor = posts.size + (page - 1) * 20 + 1
                val contentElement = div.getElementById("postmessage_$pid")
                // A post without a postmessage element may be a locked one, whose locked text is
                // used instead; with neither, message stays null.
                var message: String? = if (contentElement != null) {
                    contentElement.html()
                } else {
                    val locked = div.getElementsByClass("locked").first()
                    if (locked != null) {
                        locked.text()
                    } else {
                        null
                    }
                }
                if (message != null) {
                    if (contentElement == null) {
                        // For locked text, keeps only what follows the first full-width colon;
                        // with no colon, indexOf gives -1 and the whole text is kept.
                        message = message.substring(message.indexOf("：") + 1)
                    }
                    if (message.startsWith("<br>")) {
                        message = message.substring(4)
                    }
                    // Cuts every script block out of the HTML, from its opening tag through the
                    // first closing tag, repeating until no opening tag remains.
                    var index = message.indexOf("<script")
                    while (index != -1) {
                        val endIndex = message!!.indexOf("</script>")
                        message = message.substring(0, index) + message.substring(endIndex + "</script>".length)
                        index = message.indexOf("<script")
                    }
                }
                post.message = message
                posts.add(post)
            }
        }
        forumThreadDetail.postlist = posts
        if (page == 1 && posts.isNotEmpty()) {
            val firstPost = posts[0]
            forumThread.uid = firstPost.uid
            forumThread.username = firstPost.username
        }
        return forumThreadDetail
    }

    /**
     * Parses one page of the guide listing for the given view type into a PageInfo of 50-row
     * pages, logging the fetch time and the parse time separately.
     */
    @Throws(IOException::class)
    fun parseHome(type: String?, page: Int?): PageInfo<ForumThread> {
        var time = SystemClock.uptimeMillis()
        LogUtils.i("AMParser", "开始解析 ${SystemClock.uptimeMillis()}")
        val doc = JSoupUtil.getDoc(String.format(AM_BASE + "forum.php?mod=guide&view=%s&page=%d", type, page))
        var cost = (SystemClock.uptimeMillis() - time)
        LogUtils.i("AMParser", "请求数据时长 $cost")
        time = SystemClock.uptimeMillis()
        val tbodys = doc.getElementById("forumnew").nextElementSibling().getElementsByTag("tbody")
        val pageInfo = PageInfo<ForumThread>()
        pageInfo.pageSize = 50
        // A listing with only the site's no-posts message yields an empty result rather than one
        // thread parsed from that message.
        if (tbodys.size == 1 && tbodys[0].text() == "暂时还没有帖子") {
            pageInfo.total = 0
            pageInfo.pages = 0
            pageInfo.result = listOf()
            return pageInfo
        }
        var totalpage = parseTotalPage(doc, "pgt")
        // Without a pager the listing counts as empty, except for the sofa view, which is treated
        // as a single page.
        if (totalpage <= 0) {
            if ("sofa" != type) {
                pageInfo.total = 0
                pageInfo.pages = 0
                pageInfo.result = listOf()
                return pageInfo
            }
            totalpage = 1
        }
        pageInfo.pages = totalpage
        val threadList: MutableList<ForumThread> = ArrayList()
        // Each tbody is parsed independently, so a row that throws is logged and skipped while the
        // rest of the page is still returned.
        for (i in tbodys.indices) {
            try {
                val thread = parseThreadFromElement(tbodys[i], true)
                if (thread != null) {
                    threadList.add(thread)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // page must be non-null here, or this throws after the whole page has been parsed.
        pageInfo.pageNum = page!!
        pageInfo.result = threadList
        pageInfo.size = threadList.size
        cost = (SystemClock.uptimeMillis() - time)
        LogUtils.i("AMParser", "解析时间 $cost")
        return pageInfo
    }

    /**
     * Reads the page count from the title of the first span in the pg element inside the element
     * with the given id. For a title like "共 12 页", the substring drops the first and last
     * characters, leaving " 12 ", which trims to 12. Returns 0 when the element, the pager or a
     * matching title is absent, or when reading it throws.
     */
    fun parseTotalPage(doc: Document, id: String): Int {
        val element = doc.getElementById(id)
        if (element != null) {
            try {
                val pg = element.getElementsByClass("pg").first()
                if (pg != null) {
                    val pgt = pg.getElementsByTag("span").first().attributes().get("title")
                    if (Pattern.matches("共 \\d+ 页", pgt)) {
                        return pgt.substring(1, pgt.length - 1).trim { it <= ' ' }.toInt()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return 0
    }


    /**
     * Submits keyword to the site's search form, then fetches the result page and parses its list
     * items into threads.
     */
    @Throws(Exception::class)
    fun search(keyword: String?, page: Int): PageInfo<ForumThread> {

        // networkResponse is the response actually received from the network, so its request URL
        // is the one the search was finally served from; that URL, with the page appended and the
        // mobile=2 parameter removed, is fetched as the result page.
        val rawResponse =
            api.amSearch(AM_BASE + "search.php", keyword).execute().raw().networkResponse
        val url = rawResponse?.request?.url
        val doc = JSoupUtil.getDoc((url.toString() + "&page=" + page).replace("&mobile=2", ""))
        val pageInfo = PageInfo<ForumThread>()
        val result: MutableList<ForumThread> = ArrayList()
        pageInfo.result = result
        val threadList = doc.getElementById("threadlist")
        // With no threadlist element there are no results, and an empty PageInfo is returned.
        if (threadList == null) {
            pageInfo.total = 0
            pageInfo.pages = 0
            return pageInfo
        }
        val lis = threadList.getElementsByTag("li")
        var totalpage = 1

        // Reads the page count the same way as parseTotalPage, but from the first element with
        // classes pgs cl mbm; without a pager, totalpage stays 1.
        val pgsClElement = doc.getElementsByClass("pgs cl mbm").first()
        if (pgsClElement != null) {
            try {
                val pg = pgsClElement.getElementsByClass("pg").first()
                if (pg != null) {
                    val pgt = pg.getElementsByTag("span").first().attributes().get("title")
                    if (Pattern.matches("共 \\d+ 页", pgt)) {
                        totalpage = pgt.substring(1, pgt.length - 1).trim { it <= ' ' }.toInt()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (totalpage <= 0) {
            pageInfo.total = 0
            pageInfo.pages = 0
            return pageInfo
        }
        pageInfo.pages = totalpage
        for (i in 0 until lis.size) {
            val li = lis[i]
            val forumThread = ForumThread()

            // Each result's link title packs all fields into one string separated by fixed labels.
            // Each label is found in turn; the text between the previous label and this one
            // becomes a field, and start then moves past the label by its length in characters (3,
            // 5 or 7). A missing label leaves that field unset and lets the next field span more
            // text.
            val xs3El = li.getElementsByClass("xs3").first()
            val xs3Links = xs3El.getElementsByTag("a")
            val xs3f = xs3Links.first()
            val title = xs3f.attributes().get("title")

            var start = 0
            var end = title.indexOf("作者：")
            if (end != -1) {
                forumThread.subject = title.substring(start, end).trim { it <= ' ' }
                start = end + 3
            }

            end = title.indexOf("发表时间:")
            if (end != -1) {
                forumThread.username = title.substring(start, end).trim { it <= ' ' }
                start = end + 5
            }

            end = title.indexOf("浏览：")
            if (end != -1) {
                forumThread.dateline_fmt = title.substring(start, end).trim { it <= ' ' }
                start = end + 3
            }


            end = title.indexOf("回复：")
            if (end != -1) {
                // Drops the final character after the count before parsing it; text that is still
                // not a number gives 0 views.
                var times = title.substring(start, end).trim { it <= ' ' }
                times = times.substring(0, times.length - 1)
                try {
                    forumThread.views = times.toInt()
                } catch (e: NumberFormatException) {
                    forumThread.views = 0
                }
                start = end + 3
            }

            end = title.indexOf("最后回复：")
            if (end != -1) {
                val times = title.substring(start, end).trim { it <= ' ' }
                try {
                    forumThread.posts = times.toInt()
                    forumThread.posts_fmt = forumThread.posts
                } catch (e: NumberFormatException) {
                    forumThread.posts = 0
                }
                start = end + 5
            }


            end = title.indexOf("最后回复时间：")
            if (end != -1) {
                forumThread.lastusername = title.substring(start, end).trim { it <= ' ' }
                start = end + 7
            }
            // Whatever follows the last label found becomes the last-post time.
            forumThread.lastpost_fmt = title.substring(start).trim { it <= ' ' }


            val url = UrlParser(xs3Links.first().attributes().get("href"))


            forumThread.tid = url.getAttr("tid")

            // The last xi1 element in the item, when present, is taken as the forum link, giving
            // the forum name and fid.
            val userElement = li.getElementsByClass("xi1").last()

            if (userElement != null) {
                forumThread.forumname = userElement.text()
                val urlParser = UrlParser(userElement.attributes().get("href"))
                forumThread.fid = urlParser.getAttr("fid")
            }
            result.add(forumThread)
        }
        pageInfo.pageNum = page
        pageInfo.size = result.size
        return pageInfo
    }


    /**
     * Parses one page of a single forum's thread list into a PageInfo of 20-row pages, handling
     * rows the same way as parseHome.
     */
    @Throws(IOException::class)
    fun parseByFid(fid: String?, page: Int?): PageInfo<ForumThread> {
        val doc = JSoupUtil.getDoc(String.format(AM_BASE + "forum.php?mod=forumdisplay&fid=%s&page=%d", fid, page))
        val tbodys = doc.getElementById("threadlisttableid").getElementsByTag("tbody")
        val pageInfo = PageInfo<ForumThread>()
        pageInfo.pageSize = 20
        if (tbodys.size == 1 && tbodys[0].text() == "暂时还没有帖子") {
            pageInfo.total = 0
            pageInfo.pages = 0
            pageInfo.result = listOf()
            return pageInfo
        }
        val totalpage = parseTotalPage(doc, "pgt")
        if (totalpage <= 0) {
            pageInfo.total = 0
            pageInfo.pages = 0
            pageInfo.result = listOf()
            return pageInfo
        }
        pageInfo.pages = totalpage
        val threadList: MutableList<ForumThread> = ArrayList()
        for (i in tbodys.indices) {
            try {
                val thread = parseThreadFromElement(tbodys[i], false)
                if (thread != null) {
                    thread.fid = fid
                    // List rows here have no forum column, so fid comes from the argument and the
                    // name from the fixed table in getFormNameByFid.
                    thread.forumname = getFormNameByFid(fid)
                    threadList.add(thread)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        pageInfo.pageNum = page!!
        pageInfo.result = threadList
        pageInfo.size = threadList.size
        return pageInfo
    }

    /**
     * Turns one tbody of a listing into a ForumThread, or returns null when it has no subject
     * link. Columns are read by position: with forumDisplay true, td 1 is the forum, author and
     * date sit in td 2 and the last poster in td 4; with false, author is in td 1 and the last
     * poster in td 3. Missing inner elements throw, which the calling loops catch per row.
     */
    @Throws(Exception::class)
    fun parseThreadFromElement(element: Element, forumDisplay: Boolean): ForumThread? {
        val forumThread = ForumThread()
        val subject = element.getElementsByClass(if (forumDisplay) "xst" else "s xst").first()
        return if (subject != null) {
            forumThread.subject = subject.text()
            val attr = subject.attributes().get("href")
            val urlParser = UrlParser(attr)
            forumThread.tid = urlParser.getAttr("tid")
            val tdList = element.getElementsByTag("td")
            var index = 1
            if (forumDisplay) {
                val forum = tdList[index].getElementsByTag("a").first()
                if (forum != null) {
                    forumThread.forumname = forum.text()
                    val forumUrlParser = UrlParser(forum.attributes().get("href"))
                    forumThread.fid = forumUrlParser.getAttr("fid")
                }
                index++
            }
            val author = tdList[index]
            if (author != null) {
                val authorElement = author.getElementsByTag("a").first()
                if (authorElement != null) {
                    forumThread.username = authorElement.text()
                    val authorUrlParser = UrlParser(authorElement.attributes().get("href"))
                    forumThread.uid = authorUrlParser.getAttr("uid")
                }
                forumThread.dateline_fmt = author.getElementsByTag("em").first().text()
            }
            val numIndex = ++index
            // The reply count is the num element's link text and the view count its em text;
            // non-numeric text throws.
            val numElement = element.getElementsByClass("num").first()
            if (numElement != null) {
                var numString = numElement.getElementsByTag("a").first().text()
                forumThread.posts = numString.toInt()
                forumThread.posts_fmt = forumThread.posts
                numString = numElement.getElementsByTag("em").first().text()
                forumThread.views = (numString.toInt())
            }
            val lastElement = tdList[numIndex + 1]
            if (lastElement != null) {
                val lastElements = lastElement.getElementsByTag("a")
                forumThread.lastusername = lastElements.first().text()
                forumThread.lastpost_fmt = lastElements.last().text()
            }
            forumThread
        } else {
            null
        }
    }

    /**
     * Parses one page of a user's own threads from their space page, fetched with cookie. An empty
     * uid means the logged-in user: their uid is then read from the avatar link on the page.
     */
    @Throws(Exception::class)
    fun parseUserThread(uid: String?, cookie: String?, page: Int): PageInfo<ForumThread> {
        val doc = JSoupUtil.getDoc(String.format(AM_BASE + "home.php?mod=space&uid=%s&do=thread&view=me&from=space&page=%d", uid, page), cookie)
        val pageInfo = PageInfo<ForumThread>()
        val threads: MutableList<ForumThread> = ArrayList()
        pageInfo.result = threads
        pageInfo.pageNum = page
        val tbodys = doc.getElementById("ct").getElementsByTag("tr")
        // A table with one data row that has no th cell is the empty state, so the result is empty
        // with one page.
        if (tbodys.size == 2) {
            val ths = tbodys[1].getElementsByTag("th")
            if (ths == null || ths.size == 0) {
                pageInfo.total = 0
                pageInfo.pages = 1
                return pageInfo
            }
        }
        val itemAuthorId = if (uid == null || uid.isEmpty()) {
            val icnavt = doc.getElementsByClass("icn avt").first().getElementsByTag("a").first()
            val urlParser = UrlParser(icnavt.attributes().get("href"))
            urlParser.getAttr("uid")
        } else {
            uid
        }
        // The text of the first mt element is used as the username on every row.
        val authorId = doc.getElementsByClass("mt").first().text()

        // Row 0 is the table header, so rows start at 1; rows with a recy class are skipped.
        for (i in 1 until tbodys.size) {
            val tr = tbodys[i]
            val recy = tr.getElementsByClass("recy")
            if (recy != null && recy.size > 0) {
                continue
            }
            val subjectTh = tr.getElementsByTag("th").first()
            val forumThread = ForumThread()
            val aElement = subjectTh.getElementsByTag("a").first()
            val urlParser = UrlParser(aElement.attributes().get("href"))
            forumThread.tid = urlParser.getAttr("tid")
            forumThread.subject = aElement.text()

            // fid
            val xg1Element = tr.getElementsByClass("xg1").first()
            val formUrlParser = UrlParser(xg1Element.attributes().get("href"))
            forumThread.fid = formUrlParser.getAttr("fid")
            forumThread.forumname = xg1Element.text()

            val xi2 = tr.getElementsByClass("xi2").first()

            try {
                // Non-numeric counts fall back to 0 instead of failing the page.
                forumThread.posts = xi2.text().toInt()
                forumThread.posts_fmt = forumThread.posts
            } catch (e: NumberFormatException) {
                forumThread.posts = 0
            }

            try {
                forumThread.views = xi2.nextElementSibling().text().toInt()
            } catch (e: NumberFormatException) {
                forumThread.views = 0
            }
            val byEls = tr.getElementsByClass("by").last().getElementsByTag("a")
            // Last poster and time are set only when the last by cell has exactly two links.
            if (byEls.size == 2) {
                forumThread.lastusername = byEls[0].text()
                forumThread.lastpost_fmt = byEls[1].text()
            }

            forumThread.uid = itemAuthorId
            forumThread.username = authorId
            threads.add(forumThread)
        }
        // Total pages are not read; a next link makes pages one more than page, so callers can
        // tell that another page follows.
        val nxt = doc.getElementsByClass("nxt")
        if (nxt != null && nxt.size > 0) {
            pageInfo.pages = page + 1
        } else {
            pageInfo.pages = page
        }
        pageInfo.size = threads.size
        return pageInfo
    }


    /**
     * Parses one page of the threads a user replied to. Rows form groups: a row with class bw0_all
     * starts a thread, and each following row adds one reply to it until the next such row.
     */
    @Throws(Exception::class)
    fun parseReplyList(uid: String?, cookie: String?, page: Int): PageInfo<AMReplyThread> {
        val doc = JSoupUtil.getDoc(String.format(AM_BASE + "home.php?mod=space&uid=%s&do=thread&view=me&from=space&type=reply&page=%d", uid, page), cookie)
        val pageInfo = PageInfo<AMReplyThread>()
        val threads: MutableList<AMReplyThread> = ArrayList()
        pageInfo.result = threads
        pageInfo.pageNum = page
        val tbodys = doc.getElementById("ct").getElementsByTag("tr")

        if (tbodys.size == 2) {
            val ths = tbodys[1].getElementsByTag("th")
            if (ths == null || ths.size == 0) {
                pageInfo.total = 0
                pageInfo.pages = 1
                return pageInfo
            }
        }


        var thread: AMReplyThread? = null
        for (i in 1 until tbodys.size) {
            val tr = tbodys[i]

            val clazz = tr.attributes().get("class")
            if ("bw0_all" == clazz) {
                // Before starting a new group, the finished previous thread is added to the list.
                thread?.let { threads.add(it) }  //上一个
                thread = AMReplyThread()
                thread.posts = arrayListOf()

                val th = tr.getElementsByTag("th").first()
                val aElement = th.getElementsByTag("a").first()
                thread.subject = aElement.text()
                val urlParser = UrlParser(aElement.attributes().get("href"))

                // The thread id is read from the ptid parameter of the subject link.
                thread.tid = urlParser.getAttr("ptid")

                // fid
                val xg1Element = tr.getElementsByClass("xg1").last()
                thread.forumName = xg1Element.text()
                // Removes "amp;" so that an escaped "&amp;fid=" in the href becomes "&fid=" before
                // the fid is read.
                val attr = xg1Element.attributes().get("href").replace("amp;".toRegex(), "")
                val formUrlParser = UrlParser(attr)
                thread.fid = formUrlParser.getAttr("fid")
            } else {
                val post = AMReplyPost()
                val xg1 = tr.getElementsByClass("xg1").first()
                val aElement = xg1.getElementsByTag("a").first()
                post.message = aElement.html()
                post.pid = UrlParser(aElement.attributes().get("href")).getAttr("pid")
                (thread?.posts as ArrayList<AMReplyPost>).add(post)
            }
        }
        // The last group has no following header row to flush it, so it is added here; the list is
        // then reversed, putting the last group on the page first.
        thread?.let { threads.add(it) } //最后一个也加进来
        threads.reverse()

        val nxt = doc.getElementsByClass("nxt")
        if (nxt != null && nxt.size > 0) {
            pageInfo.pages = page + 1
        } else {
            pageInfo.pages = page
        }
        pageInfo.size = threads.size
        return pageInfo
    }

    /**
     * Posts the login form with the given credentials and returns the response's Set-Cookie values
     * joined into one cookie string. Throws with the site's message when the response carries one,
     * and with a generic message when the HTTP call fails.
     */
    @Throws(Exception::class)
    fun login(username: String, password: String): String {
        val call = ServiceLocator.getInstance().toolsApi.loginAM(AM_BASE + "member.php?mod=logging&action=login&loginsubmit=yes&infloat=yes&lssubmit=yes&inajax=1", hashMapOf("fastloginfield" to "username",
                "username" to username,
                "password" to password,
                "quickforward" to "yes",
                "handlekey" to "ls"))
        val execute = call.execute()
        if (execute.isSuccessful) {
            val body = execute.body()?.string() ?: ""
            // The AJAX reply wraps its HTML in a CDATA section; stripping the markers lets Jsoup
            // parse the inner markup and find messagetext.
            val replace = body.replace("<![CDATA[", "").replace("]]>", "")
            val parse = Jsoup.parse(replace)
            val messagetext = parse.getElementById("messagetext")
            messagetext?.let {
                val error = messagetext.text()
                // Any non-empty messagetext counts as a failed login, and its text becomes the
                // exception message.
                if (error != null && error.isNotEmpty()) {
                    throw Exception(error)
                }
            }
            val headers = execute.headers()
            val cookieStrings = headers.values("Set-Cookie")
            // Each Set-Cookie value is appended with a trailing semicolon: values "a=1; path=/"
            // and "b=2" give "a=1; path=/;b=2;".
            val buffer = StringBuffer()
            for (s in cookieStrings.toList()) {
                buffer.append(s).append(";")
            }
            return buffer.toString()
        } else {
            throw Exception("访问出错")
        }
    }

    /**
     * Fixed table from forum fid to forum name for the forums parseByFid can show; any other fid,
     * including null, gives null.
     */
    fun getFormNameByFid(fid: String?): String? {
        return when (fid) {
            "48" -> "才艺展示"
            "47" -> "视障助手"
            "46" -> "无障碍讨论"
            "44" -> "文学沙龙"
            "43" -> "宽心聊吧"
            "42" -> "资源聚合"
            "41" -> "易学博览"
            "40" -> "中医推拿"
            "39" -> "手机数码"
            "38" -> "电脑讨论"
            "2" -> "站务公告"
            else -> null
        }
    }

}
