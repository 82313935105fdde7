/*
 * Serves one forum to the app's ForumDataSource interface, mostly by passing requests straight to
 * a ZDForumRepository and returning its results through callbacks or flows. The Context supplies
 * the title and tab labels and is passed to ZDUserManager, where login state is saved and cleared.
 * Login goes through several steps: saving the token, loading the follow list, then checking the
 * binding, which sets the result's bind flag before the caller is answered. Posting, replying and
 * editing read their auth from ZDUserManager when called.
 */
package net.evnotec.tools.forum.zd

import android.content.Context
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.R
import net.evnotec.tools.forum.ForumDataSource
import net.evnotec.tools.network.PagingResult
import net.evnotec.tools.network.repository.ZDForumRepository
import net.evnotec.tools.vo.zd.ForumBoard
import net.evnotec.tools.vo.zd.ForumThreadDetail
import net.evnotec.tools.vo.zd.LoginResult

class ZDForumDataSource(val context: Context) : ForumDataSource {
    private val repository = ZDForumRepository()

    override fun forumTitle(): String {
        return context.getString(R.string.title_zd_bbs)
    }

    override fun getHomeTabs(): Array<String> {
        return context.resources.getStringArray(R.array.zd_home_tabs)
    }

    override fun getHomeTabValues(): Array<String> {
        // Fixed keys returned in this order, five entries.
        return arrayOf("tid", "lastpost", "sofa", "hot", "digest")
    }

    override fun generateThreadUrl(tid: String?): String {
        return "http://www.zd.hk/thread-${tid}.htm"
    }

    override fun getBoard(callback: (List<ForumBoard>) -> Unit, error: (message: String) -> Unit) {
        repository.getForumList(callback, error)
    }

    override fun getThread(tid: String, page: Int, uid: String?, callback: (ForumThreadDetail?) -> Unit, error: (message: String) -> Unit) {
        // An empty uid is handled like null, so the whole thread is loaded; otherwise the uid is
        // passed along to filter the thread.
        if (uid.isNullOrEmpty()) {
            repository.getThreadDetails(tid, page, callback, error)
        } else {
            repository.getThreadDetailsByUid(tid, page, uid, callback, error)
        }
    }

    override fun login(username: String, password: String, callback: (Any?) -> Unit, error: (message: String) -> Unit) {
        repository.login(username, password, { loginResult: LoginResult? ->
            if (loginResult != null) {
                loginSuccess(loginResult)
                repository.checkBind({
                    loginResult.bind = true
                    callback.invoke(loginResult)
                }, {
                    // On a failed bind check, logout runs first and the auth is stored afterwards,
                    // and the caller still gets the result with bind set to false.
                    ZDUserManager.logout(context)
                    ZDUserManager.saveAuth(loginResult.auth!!)
                    loginResult.bind = false
                    callback.invoke(loginResult)
                })
            }

        }, error)
    }


    fun loginSuccess(loginResult: LoginResult) {
        ZDUserManager.saveToken(context, loginResult)
        // A null follow list is saved as empty, and an error from this request is ignored.
        repository.followList(loginResult.uid, loginResult.auth, { list -> ZDUserManager.followsAll(list ?: listOf()) }, {})
    }

    override fun publishThread(
        fid: String?,
        typeId: Int,
        title: String?,
        content: String?,
        callback: (message: String?) -> Unit,
        error: (message: String) -> Unit
    ) {
        repository.postingThread(ZDUserManager.tokenAuth(), fid, typeId, title, content, callback, error)
    }

    override fun replyPost(
        tid: String?,
        pid: String?,
        title: String?,
        content: String?,
        callback: (success: Boolean) -> Unit,
        error: (message: String) -> Unit
    ) {
        repository.replyPost(ZDUserManager.tokenAuth(), tid, pid, title, content, callback, error)
    }

    override fun editPost(
        tid: String?,
        pid: String?,
        title: String?,
        content: String?,
        fid: String?,
        typeId: String?,
        callback: (success: Boolean) -> Unit,
        error: (message: String) -> Unit
    ) {
        repository.editPost(ZDUserManager.tokenAuth(), tid, title, content, fid, typeId, callback, error)
    }

    override suspend fun getTreadList(fid: String?, typeId: Int, filter: Boolean): Flow<PagingResult> {
        return repository.threadList(fid, typeId, filter)
    }

    /**
     * Takes the same fid, typeId and filter as getTreadList.
     */
    override suspend fun requestMoreThread(fid: String?, typeId: Int, filter: Boolean) {
        return repository.requestMore(fid, typeId, filter)
    }

    override fun forgetPasswordUrl(): String {
        return "http://www.zd.hk/user-reset_password_by_email.htm"
    }

    override fun registerUrl(): String {
        return "http://www.zd.hk/user-create.htm"
    }
}
