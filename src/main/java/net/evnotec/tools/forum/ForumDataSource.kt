package net.evnotec.tools.forum

import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.network.bean.PagingResult
import net.evnotec.tools.vo.zd.ForumBoard
import net.evnotec.tools.vo.zd.ForumThreadDetail

/**
 * One forum backend: tab labels, URLs, thread paging, posting and login; results come back by Flow
 * or by success/error callbacks.
 */
interface ForumDataSource {


    //首页Tab名
    fun getHomeTabs(): Array<String>

    //首页Tab值
    fun getHomeTabValues(): Array<String>

    //论坛名字
    fun forumTitle(): String

    //忘记密码地址
    fun forgetPasswordUrl(): String

    //注册地址
    fun registerUrl(): String


    //生成论坛帖子链接
    fun generateThreadUrl(tid: String?): String

    //获取列表
    suspend fun getTreadList(
        fid: String,
        page: Int,
        isRequestMore: Boolean
    ): Flow<PagingResult>


    /**
     * Loads a further page for fid with the same paging arguments as getTreadList, returning
     * nothing directly.
     */
    suspend fun requestMoreThread(fid: String, page: Int, isRequestMore: Boolean)

    //帖子详情
    fun getThread(
        tid: String, page: Int,
        sortType: String?,
        onSuccess: ((ForumThreadDetail) -> Unit),
        onError: ((String) -> Unit)
    )

    //登录论坛
    fun login(
        username: String, pwd: String, onSuccess: ((userInfo: Any) -> Unit),
        onError: ((String) -> Unit)
    )

    /**
     *
     * @param fid 板块ID
     * @param typeId fid的主题分类ID
     * @param title 发帖标题
     * @param content 正文内容
     * @param onSuccess (String) -> Unit) tid 帖子的ID
     * @param onError
     */
    fun publishThread(
        fid: String?, typeId: Int, title: String?, content: String?,
        onSuccess: ((String) -> Unit),
        onError: ((String) -> Unit)
    )

    /**
     * 修改帖子
     * @param tid 帖子ID
     * @param pid 楼层ID
     * @param title 发帖标题
     * @param content 正文内容
     * @param onSuccess (Boolean) -> Unit 成功失败
     * @param onError
     */
    fun editPost(
        tid: String?, pid: String?, title: String?, content: String?,
        subject: String?,
        extra: String?,
        onSuccess: ((Boolean) -> Unit),
        onError: ((String) -> Unit)
    )

    /**
     * Returns the forum's boards as a mutable list through onSuccess, or an error message through
     * onError.
     */
    fun getBoard(
        onSuccess: ((MutableList<ForumBoard>) -> Unit),
        onError: ((String) -> Unit)
    )

    /**
     * 回复楼层
     * @param tid 帖子ID
     * @param pid 楼层ID
     * @param title 发帖标题
     * @param content 正文内容
     * @param onSuccess (Boolean) -> Unit 成功失败
     * @param onError
     */
    fun replyPost(
        tid: String?, pid: String?, title: String?, content: String?,
        onSuccess: ((Boolean) -> Unit),
        onError: ((String) -> Unit)
    )

}
