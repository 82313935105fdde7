package net.evnotec.tools.network.repository

import net.evnotec.tools.ServiceLocator

/**
 * 福利仓库类
 * 处理与福利功能相关的网络请求和数据操作
 */
class FuLiRepository {
    // 获取 API 实例
    private val api = ServiceLocator.getInstance().toolsApi

    /**
     * 获取福利操作的状态
     * @param callback 成功回调，返回一个状态的映射
     * @param error 失败回调，返回错误信息
     */
    fun getFuLiStatus(
        callback: (status: Map<String, Boolean>) -> Unit,
        error: (msg: String?) -> Unit
    ) {
        // Each FuLi call only starts the request; its result arrives asynchronously through
        // callback or error.
        val result = api.fuLiStatus()
        result.subscribeServerResponse(callback, error)
    }

    /**
     * 登录福利任务系统
     * @param callback 成功回调，返回登录结果
     * @param error 失败回调，返回错误代码和错误信息
     */
    fun fuLiLogin(
        callback: (result: Boolean) -> Unit,
        error: (errorCode: Int, errorMsg: String) -> Unit
    ) {
        // The login and order tasks use an error callback that carries a server error code; the
        // status queries pass only a message, which may be null.
        val result = api.fuLiLogin()
        result.subscribeServerResponse(callback, error)
    }

    /**
     * 首次订单任务
     * @param callback 成功回调，返回订单操作结果
     * @param error 失败回调，返回错误代码和错误信息
     */
    fun fuLiFirstOrder(
        callback: (result: Boolean) -> Unit,
        error: (errorCode: Int, errorMsg: String) -> Unit
    ) {
        val result = api.fuLiFirstOrder()
        result.subscribeServerResponse(callback, error)
    }

    /**
     * 每日订单任务
     * @param callback 成功回调，返回订单操作结果
     * @param error 失败回调，返回错误代码和错误信息
     */
    fun fuLiDayOrder(
        callback: (result: Boolean) -> Unit,
        error: (errorCode: Int, errorMsg: String) -> Unit
    ) {
        val result = api.fuLiDayOrder()
        result.subscribeServerResponse(callback, error)
    }

    /**
     * 获取每日订单任务状态
     * @param callback 成功回调，返回订单状态
     * @param error 失败回调，返回错误信息
     */
    fun dayOrderStatus(callback: (isOpen: Boolean) -> Unit, error: (msg: String?) -> Unit) {
        // isOpen reports the daily-order status that the server returns inside its response.
        val result = api.dayOrderStatus()
        result.subscribeServerResponse(callback, error)
    }
}
