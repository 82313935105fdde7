/*
 * Adapts a forum repository to the shared ForumDataSource interface, so the common forum screens
 * can list boards, threads and paged thread lists, sign in and post. Most methods forward straight
 * to one repository instance, reordering arguments where its signatures differ. The posting and
 * editing methods read the cookie held by AMUserManager at call time, so they depend on login
 * having stored it first.
 */
package net.evnotec.tools.forum.am

import android.content.Context
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.R
import net.evnotec.tools.forum.ForumDataSource
import net.evnotec.tools.network.bean.PagingResult
import net.evnotec.tools.network.repository.AMForumRepository
import net.evnotec.tools.vo.zd.ForumBoard
import net.evnotec.tools.vo.zd.ForumThreadDetail

class AMForumDataSource(val context: Context) : ForumDataSource {

    private val repository = AMForumRepository()

    override fun forumTitle(): String {
        return context.getString(R.string.title_am_bbs)
    }

    override fun getHomeTabs(): Array<String> {
        // Tab labels; each lines up by index with the request value from getHomeTabValues, so both
        // arrays must keep the same length and order.
        return arrayOf("最新主题", "最新回复", "抢沙发", "热门")
    }

    override fun getHomeTabValues(): Array<String> {
        return arrayOf("newthread", "new", "sofa", "hot")
    }

    override fun getBoard(callback: (MutableList<ForumBoard>) -> Unit, error: (String) -> Unit) {
        repository.getBoards(callback, error)
    }

    override fun getThread(
        tid: String,
        page: Int,
        sort: String?,
        callback: (ForumThreadDetail) -> Unit,
        error: (String) -> Unit
    ) {
        // The repository takes the sort key before the page number, the reverse of this method's
        // own parameters.
        repository.getThread(tid, sort, page, callback, error)
    }

    override fun login(
        username: String,
        password: String,
        callback: (Any) -> Unit,
        error: (String) -> Unit
    ) {
        // On success the token and the credentials are saved before the caller's callback runs, so
        // the callback can already rely on the stored session; errors pass straight through and
        // save nothing.
        repository.login(username, password, {
            AMUserManager.saveToken(context, it)
            AMUserManager.saveUser(context, username, password)
            callback.invoke(it)
        }, error)
    }

    override fun publishThread(
        fid: String?,
        typeId: Int,
        subject: String?,
        message: String?,
        callback: (String) -> Unit,
        error: (String) -> Unit
    ) {
        repository.publishThread(
            AMUserManager.cookie,
            fid, subject, message,
            callback, error
        )
    }

    override fun replyPost(
        tid: String?,
        fid: String?,
        pid: String?,
        message: String?,
        callback: (Boolean) -> Unit,
        error: (String) -> Unit
    ) {
        repository.replayPost(
            AMUserManager.cookie,
            tid, fid, message,
            callback, error
        )
    }

    override fun editPost(
        tid: String?,
        pid: String?,
        fid: String?,
        subject: String?,
        message: String?,
        extra: String?,
        callback: (Boolean) -> Unit,
        error: (String) -> Unit
    ) {
        // The repository expects pid ahead of tid.
        repository.editPost(
            AMUserManager.cookie,
            pid, tid, fid, subject, message,
            callback, error
        )
    }

    override suspend fun getTreadList(
        typeId: String,
        page: Int,
        refresh: Boolean
    ): Flow<PagingResult> {
        // Only typeId and refresh reach the repository here and in requestMoreThread.
        return repository.threadList(typeId, refresh)
    }

    override suspend fun requestMoreThread(typeId: String, page: Int, refresh: Boolean) {
        repository.requestMore(typeId, refresh)
    }

    override fun generateThreadUrl(tid: String?): String {
        // tid is inserted as the query value; a null tid appears as the text null.
        return "http://www.amhl.vip/forum.php?mod=viewthread&tid=$tid"
    }

    override fun forgetPasswordUrl(): String {
        return "http://www.amhl.vip/forum.php"
    }

    override fun registerUrl(): String {
        return "http://www.amhl.vip/member.php?mod=aimangregister&mobile=yes"
    }
}
