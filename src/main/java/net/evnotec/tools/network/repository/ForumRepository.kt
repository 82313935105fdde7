package net.evnotec.tools.network.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.vo.ForumBlackUser

/**
 * 论坛仓库类
 * 处理论坛黑名单相关的网络请求和数据操作
 */
class ForumRepository {
    // 获取 API 实例
    private val api = ServiceLocator.getInstance().toolsApi

    /**
     * 获取论坛黑名单列表
     * @return 论坛黑名单列表
     */
    suspend fun getBlackList(): List<ForumBlackUser> {
        // The coroutine writes into this variable, and join() waits for that write before it is
        // read below.
        var data = listOf<ForumBlackUser>()
        // join() suspends the caller until the IO work finishes, so this function returns only
        // after the request succeeds or fails.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // 发起网络请求获取黑名单列表
                val resp = api.forumBlackList()
                // A null response or null data produces an empty list, and any exception also
                // leaves the list empty, so callers never receive null.
                data = resp?.data ?: listOf()
            } catch (e: Exception) {
                // 打印异常堆栈信息
                e.printStackTrace()
            }
        }.join()
        return data
    }

    /**
     * 添加用户到论坛黑名单
     * @param userId 用户 ID
     * @param platform 平台
     * @param reason 添加原因
     * @param callback 成功回调
     * @param error 失败回调
     */
    fun add(
        userId: String?, platform: String, reason: String?,
        callback: (result: Boolean) -> Unit,
        error: (errorCode: Int, errorMsg: String) -> Unit
    ) {
        // A null userId becomes 0 and is sent as uid 0; only a non-numeric string throws.
        val uid = try {
            userId?.toInt() ?: 0
        } catch (e: NumberFormatException) {
            // 如果用户 ID 格式错误，抛出异常
            throw IllegalStateException("uid错误")
        }
        val result = api.addForumBlackUser(platform, uid, reason)
        // The outcome is reported through the callbacks after the subscription completes, not by
        // the return of this method.
        result.subscribeServerResponse(callback, error)
    }

    /**
     * 从论坛黑名单中删除一个用户
     * @param id 用户 ID
     * @param callback 成功回调
     * @param error 失败回调
     */
    fun delete(id: Int, callback: (Boolean) -> Unit, error: (String) -> Unit) {
        val result = api.deleteForumBlackUser(id.toString())
        result.subscribeServerResponse(callback, error)
    }

    /**
     * 从论坛黑名单中删除多个用户
     * @param ids 用户 ID 列表，以逗号分隔
     * @param callback 成功回调
     * @param error 失败回调
     */
    fun deleteIds(ids: String, callback: (Boolean) -> Unit, error: (String) -> Unit) {
        // ids is passed through unchanged as a single comma-separated string, with no parsing or
        // checking here.
        val result = api.deleteForumBlackUser(ids)
        result.subscribeServerResponse(callback, error)
    }
}
