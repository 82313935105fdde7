/*
 * Wraps the tools API's product, payment, course, token and user endpoints in three calling
 * styles: success/error callbacks handed to the base class's subscribeServerResponse, blocking
 * calls that return the response body directly, and suspend functions that run safeRequest and
 * wrap its result with asFlow. The only state is api, which comes either from injection or,
 * through the no-argument constructor, from ServiceLocator. Each call issues a fresh request and
 * nothing is cached between calls.
 */
package net.evnotec.tools.network.repository

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.network.bean.User
import net.evnotec.tools.vo.CourseOrderConfirm
import net.evnotec.tools.vo.ToolsProduct
import net.evnotec.tools.ServiceLocator

class UserRepository @Inject constructor(private val api: ToolsApi) : NetworkRepository() {
    /** The older screens' form: the app-wide ToolsApi of ServiceLocator. */
    constructor() : this(ServiceLocator.getInstance().toolsApi)

    fun getProductList(success: (List<ToolsProduct>) -> Unit, error: (String) -> Unit) {
        subscribeServerResponse(api.getProductList(), success, error)
    }

    /** The reply's "payParams" is handed to the chosen pay channel. */
    fun payVip(productId: Int, payChannel: String, success: (Map<String, Any>) -> Unit, error: (String) -> Unit) {
        subscribeServerResponse(api.payVip(productId, payChannel), success, error)
    }

    fun exchangeCode(code: String, success: (String?) -> Unit, error: (String) -> Unit) {
        subscribeServerResponse(api.exchangeCode(code), success, error)
    }

    /** Blocks: a fresh token for the signed-in account, or null when the request fails. */
    fun refreshToken(): HttpResult<String>? = api.refreshToken().execute().body()


    /**
     * Unlike the other callback methods, error here takes an Int as well as a String, so a
     * different subscribeServerResponse overload receives it.
     */
    fun courseOrderConfirm(
        courseId: Int,
        callback: (CourseOrderConfirm) -> Unit,
        error: (Int, String) -> Unit
    ) {
        subscribeServerResponse(api.confirmCourseOrder(courseId), callback, error)
    }

    /** Blocks: the signed-in user, or null when the request fails. */
    fun getUserSync(): HttpResult<User>? = api.getUserSync().execute().body()

    /** The older screens' form: the signed-in user through callbacks. */
    fun getUser(onSuccess: (User) -> Unit, onError: (String) -> Unit) {
        // Runs the blocking getUserSync on the IOExecutor thread and reports back through the two
        // given lambdas.
        net.evnotec.tools.IOExecutor.runOnIOThread(object : net.evnotec.tools.IOExecutor.IOTask<User> {
            override fun run(): User {
                val result = getUserSync()
                // A missing body and a body without data both become an exception; its message is
                // the server's msg when a body exists, otherwise the fixed fallback text.
                return result?.data ?: throw IllegalStateException(result?.msg ?: "获取用户信息失败")
            }
        }, object : net.evnotec.tools.IOExecutor.ExecuteCallback<User> {
            override fun onSuccess(t: User) = onSuccess(t)
            // A null message reaches the caller as an empty string, never as null.
            override fun onError(msg: String?) = onError(msg ?: "")
        })
    }

    suspend fun getUser(): Flow<HttpResult<User>> {
        // safeRequest completes before the Flow is built, so the request runs when getUser() is
        // called, not when the Flow is collected.
        val result = safeRequest { api.getUser() }
        return asFlow(result)
    }

    suspend fun logout(): Flow<HttpResult<String>> {
        val result = safeRequest { api.logout() }
        return asFlow(result)
    }

    fun payCourse(
        courseId: Int,
        payChannel: String,
        amount: Long,
        callback: (Map<String, Any>) -> Unit,
        error: (String) -> Unit
    ) {
        // amount is passed through unchanged; no unit conversion or checking happens here.
        subscribeServerResponse(api.payCourse(courseId, payChannel, amount), callback, error)
    }

    suspend fun valid(): Flow<HttpResult<Boolean>> {
        val result = safeRequest {
            // The same rule as getUser() holds: the request is made at call time, against a fixed
            // full address rather than a path.
            api.valid("https://app.example/tools/test2405.json")
        }
        return asFlow(result)
    }
}
