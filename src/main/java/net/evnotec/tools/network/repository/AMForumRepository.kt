/*
 * Reads and writes the AM forum by fetching its HTML pages with Jsoup and picking values out with
 * CSS selectors. Thread lists run on coroutines. threadList resets the paging fields and loads
 * page 1, and requestMore loads later pages. Every page result goes into one conflated channel,
 * and the returned Flow reads from it. All other operations run on an IO thread through run and
 * report to a success or error callback. Writes go through post, which needs a cookie and treats
 * any on-page message as a failure. The suppression silences deprecation warnings from
 * ConflatedBroadcastChannel.
 */
@file:Suppress("DEPRECATION_ERROR", "DEPRECATION")

package net.evnotec.tools.network.repository

import java.io.IOException
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import net.evnotec.tools.IOExecutor
import net.evnotec.tools.forum.am.AMUserManager
import net.evnotec.tools.jsoup.AMController
import net.evnotec.tools.jsoup.JSoupUtil
import net.evnotec.tools.jsoup.UrlParser
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.network.bean.PagingResult
import net.evnotec.tools.vo.PageInfo
import net.evnotec.tools.vo.am.AMUser
import net.evnotec.tools.vo.zd.ForumBoard
import net.evnotec.tools.vo.zd.ForumThread
import net.evnotec.tools.vo.zd.ForumThreadDetail
import org.jsoup.Connection
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * The AM forum (a Discuz site read from its pages): boards, thread lists (a home tab such as
 * "newthread", a board's fid, "user_<uid>" for a member's threads or "search_<keyword>"), one
 * thread, login, posting,
 * replying, editing and a member's profile. Paging state lives in this instance, like
 * AMMyPostRepository's.
 */
class AMForumRepository {
    /**
     * Handles the list, search, single-thread and login requests; board, profile and form-post
     * pages are fetched here directly.
     */
    private val amController = AMController()
    /**
     * Holds every thread loaded since the last threadList call, in page order; each successful
     * page is appended before the whole list is emitted.
     */
    private val inMemoryCache = mutableListOf<ForumThread>()
    /**
     * Conflated, so only the newest PagingResult is kept and a new collector starts from it; offer
     * never suspends.
     */
    private val requestResults = ConflatedBroadcastChannel<PagingResult>()
    /**
     * Set while the controller call runs, so requestMore does not start a second load on top of
     * one in progress.
     */
    private var isRequestInProgress = false
    /**
     * The next page to fetch, counted from 1. It advances only after a successful page, so a
     * failed page is requested again on the next requestMore.
     */
    private var lastRequestedPage = 1
    /**
     * The page count from the last successful response. It stays 0 until then, so requestMore
     * loads nothing if page 1 failed.
     */
    private var totalPage = 0

    /** Starts the list of type over at page 1; isHomePage tells a home tab from a board's fid. */
    suspend fun threadList(type: String, isHomePage: Boolean): Flow<PagingResult> {
        // Reset first so that a new type, or a reload, does not append to the previous list or
        // keep its page count.
        inMemoryCache.clear()
        lastRequestedPage = 1
        totalPage = 0
        requestAndSaveData(type, isHomePage)
        // Page 1 has already been offered by this point, so the flow's first value is that page's
        // result.
        return requestResults.asFlow()
    }

    suspend fun requestMore(type: String, isHomePage: Boolean) {
        // With pages = 3, page 1 leaves lastRequestedPage at 2. Later calls load pages 2 and 3,
        // after which it is 4 > 3 and further calls do nothing.
        if (!isRequestInProgress && lastRequestedPage <= totalPage) requestAndSaveData(type, isHomePage)
    }

    private suspend fun requestAndSaveData(type: String, isHomePage: Boolean): Boolean {
        isRequestInProgress = true
        // Prefixes are checked before isHomePage, so "user_" and "search_" types are routed by
        // prefix whatever isHomePage says, and the prefix is stripped before the call.
        val result: HttpResult<PageInfo<ForumThread>> = when {
            type.startsWith("user_") ->
                amController.getAMUserThread(type.removePrefix("user_"), AMUserManager.cookie, lastRequestedPage)
            type.startsWith("search_") -> amController.search(type.removePrefix("search_"), lastRequestedPage)
            isHomePage -> amController.getAMHomeThread(type, lastRequestedPage)
            else -> amController.getAMForumThread(type, lastRequestedPage)
        }
        isRequestInProgress = false
        val page = result.data
        // Success needs both code 0 and a page. Any other code, or code 0 with no data, is
        // reported as an error.
        if (result.code == 0 && page != null) {
            totalPage = page.pages
            inMemoryCache.addAll(page.result)
            // A copy is sent, so appending later pages never changes a list a collector already
            // holds.
            requestResults.offer(PagingResult.Success(inMemoryCache.toList()))
            lastRequestedPage++
            return true
        }
        // Only the error is emitted and no paging field changes, so paging resumes from the same
        // page.
        requestResults.offer(PagingResult.Error(RuntimeException(result.msg)))
        return false
    }

    fun getBoards(callback: (MutableList<ForumBoard>) -> Unit, error: (String) -> Unit) {
        run({
            // The forum index lists each board as a link to its forumdisplay page.
            val boards = mutableListOf<ForumBoard>()
            // Only links whose href contains fid= are read; a link whose fid is missing or not a
            // number is skipped.
            for (a in JSoupUtil.getDoc(AM_BASE + "forum.php?mod=index").select("dt a[href*=fid=]")) {
                val fid = UrlParser(a.attr("href")).getAttr("fid")?.toIntOrNull() ?: continue
                // A board linked more than once keeps the name from its first link.
                if (boards.none { it.fid == fid }) boards.add(ForumBoard(fid, a.text(), null))
            }
            boards
        }, callback, error)
    }

    fun getThread(
        tid: String,
        authorId: String?,
        page: Int,
        callback: (ForumThreadDetail) -> Unit,
        error: (String) -> Unit
    ) {
        amController.getAMThread(tid, authorId, page, callback, error)
    }

    fun login(username: String, password: String, callback: (String) -> Unit, error: (String) -> Unit) {
        amController.login(username, password, callback, error)
    }

    /** Posts a new thread; the site answers with the new thread's page, whose tid is returned. */
    fun publishThread(
        cookie: String?,
        fid: String?,
        subject: String?,
        message: String?,
        callback: (String) -> Unit,
        error: (String) -> Unit
    ) {
        run({
            val response = post(
                cookie, "forum.php?mod=post&action=newthread&fid=$fid&topicsubmit=yes",
                "subject" to subject, "message" to message
            )
            // Jsoup follows redirects, so this is the URL the site sent the client to after
            // posting; if it has no tid, the post counts as failed.
            UrlParser(response.url().toString()).getAttr("tid") ?: throw IOException("发帖失败")
        }, callback, error)
    }

    fun replayPost(
        cookie: String?,
        tid: String?,
        fid: String?,
        message: String?,
        callback: (Boolean) -> Unit,
        error: (String) -> Unit
    ) {
        run({
            // Any response that post lets through, meaning one with no message, counts as success.
            post(cookie, "forum.php?mod=post&action=reply&fid=$fid&tid=$tid&replysubmit=yes", "message" to message)
            true
        }, callback, error)
    }

    fun editPost(
        cookie: String?,
        pid: String?,
        tid: String?,
        fid: String?,
        subject: String?,
        message: String?,
        callback: (Boolean) -> Unit,
        error: (String) -> Unit
    ) {
        run({
            post(
                cookie, "forum.php?mod=post&action=edit&fid=$fid&tid=$tid&pid=$pid&editsubmit=yes",
                "subject" to subject, "message" to message
            )
            true
        }, callback, error)
    }

    /** A member's profile page; a null uid is the signed-in member's own. */
    fun getUser(uid: String?, cookie: String?, callback: (AMUser) -> Unit, error: (String) -> Unit) {
        run({
            // Without a uid the request has no uid parameter, and user.uid stays null.
            val url = AM_BASE + "home.php?mod=space&do=profile" + (uid?.let { "&uid=$it" } ?: "")
            val doc = JSoupUtil.getDoc(url, cookie)
            // A message page fails the task before any field is read, so callers never receive a
            // half-filled user.
            failOnMessage(doc)
            val user = AMUser()
            user.uid = uid
            user.username = doc.selectFirst("h2.mbn")?.ownText()?.trim()
            // Each fact is an <li> whose <em> names it; the text is kept with its label.
            for (li in doc.select("li:has(em)")) {
                val text = li.text().trim()
                // Non-breaking spaces are removed so the label matches exactly. Labels not listed
                // here are ignored and their fields stay unset.
                when (li.selectFirst("em")!!.text().replace("\u00a0", "").trim()) {
                    "用户组" -> user.group = text.replace(Regex("[\\s\u00a0]+"), "")
                    "注册时间" -> user.registerDate = text
                    "在线时间" -> user.onlineTime = text
                    "上次发表时间" -> user.lastPostTime = text
                    "最后访问" -> user.lastVisit = text
                    "积分" -> user.point = text
                    "金钱" -> user.money = text
                }
            }
            // Counts come from link text; for example "主题数 12" sets threads to "12". Other links
            // are passed over.
            for (a in doc.select("ul.bbda a")) {
                val text = a.text()
                if (text.startsWith("主题数")) user.threads = text.removePrefix("主题数").trim()
                if (text.startsWith("回帖数")) user.posts = text.removePrefix("回帖数").trim()
            }
            user
        }, callback, error)
    }

    /** Sends a form with the member's cookie; a page with a message (not signed in, refused) fails. */
    private fun post(cookie: String?, path: String, vararg fields: Pair<String, String?>): Connection.Response {
        // Checked before any network call, so a caller who is not signed in fails at once.
        if (cookie.isNullOrEmpty()) throw IOException("请先登录论坛")
        val connection = Jsoup.connect(AM_BASE + path).timeout(15_000)
            .header("Cookie", cookie).method(Connection.Method.POST)
        // A null value is sent as an empty field rather than left out.
        for ((key, value) in fields) connection.data(key, value ?: "")
        val response = connection.execute()
        failOnMessage(response.parse())
        return response
    }

    private fun failOnMessage(doc: Document) {
        // A page without #messagetext, or with that element empty, passes.
        val message = doc.getElementById("messagetext")?.text()
        if (!message.isNullOrEmpty()) throw IOException(message)
    }

    private fun <T> run(task: () -> T, callback: (T) -> Unit, error: (String) -> Unit) {
        IOExecutor.runOnIOThread(object : IOExecutor.IOTask<T> {
            override fun run(): T = task()
        }, object : IOExecutor.ExecuteCallback<T> {
            override fun onSuccess(result: T?) {
                // A null result skips callback entirely, so the caller is not notified.
                result?.let(callback)
            }

            override fun onError(msg: String?) {
                // A missing message becomes an empty string, so error always receives text.
                error(msg ?: "")
            }
        })
    }

    /**
     * AM_BASE is read once from the evnotec.am system property, with a default. Paths are appended
     * with no slash between, so the value must end in one.
     */
    companion object {
        /** The AM forum's site, the same setting AMParser reads. */
        private val AM_BASE = System.getProperty("evnotec.am", "http://www.amhl.vip/")
    }
}
