/*
 * Runs one suspend block as a coroutine, with optional hooks around it: a block that runs first,
 * success and error callbacks, a finally callback and a cancel callback. The constructor launches
 * the coroutine in its init, in scope plus executeContext, and the main block runs in context
 * through withContext. The hook fields are plain mutable slots that the chained setters fill. The
 * coroutine reads each slot only when it reaches that stage, so a hook set after its stage has
 * passed never runs. cancel() cancels the job and launches the cancel callback on the shared
 * mainScope.
 */
package app.jobs

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import utils.AnalyticsLogger

/**
 * 协程任务封装(primaryBlock-主任务-successBlock/errorBlock-finallyBlock)
 * 1、主任务执行前可设置前置块
 * 2、成功与异常分别回调
 * 3、无论结果如何都会执行 finallyBlock
 * 4、取消任务时可执行取消回调
 */
class JobLauncher(
    val scope: CoroutineScope,
    context: CoroutineContext,
    private val startOption: CoroutineStart,
    private val executeContext: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit
) {
    /**
     * Each slot holds one callback, and calling its setter again replaces the old one. The job is
     * already launched in init, so whether a hook set right after construction is seen depends on
     * startOption and the dispatcher in executeContext.
     */
    private var primaryBlock: ContextBlock? = null
    private var successBlock: ContextResultBlock? = null
    private var errorBlock: ContextResultBlock? = null
    private var finallyBlock: ContextBlock? = null
    private var cancelBlock: ContextBlock? = null
    /**
     * A null or non-positive value runs the main block with no time limit; for example, 500 wraps
     * it in withTimeout(500).
     */
    private var timeoutMillis: Long? = null
    private val job: Job

    /**
     * Receives a value, which is the main block's result or the caught Throwable; a null context
     * runs it in the launching coroutine's own context.
     */
    inner class ContextResultBlock(
        val context: CoroutineContext?,
        val block: suspend CoroutineScope.(Any?) -> Unit
    )

    inner class ContextBlock(
        val context: CoroutineContext?,
        val block: suspend CoroutineScope.() -> Unit
    )

    companion object {
        /**
         * Shared by all instances as the default scope and as the scope that cancel callbacks are
         * launched in.
         */
        val mainScope = MainScope()
        /**
         * By default the job launches in mainScope, the main block runs on Dispatchers.IO, and the
         * job starts and runs its hooks on Dispatchers.Main.
         */
        fun create(
            scope: CoroutineScope = mainScope,
            context: CoroutineContext = Dispatchers.IO,
            start: CoroutineStart = CoroutineStart.DEFAULT,
            executeContext: CoroutineContext = Dispatchers.Main,
            block: suspend CoroutineScope.() -> Unit,
        ): JobLauncher {
            return JobLauncher(
                scope, context, start, executeContext, block
            )
        }
    }

    fun launchJob(
        context: CoroutineContext,
        block: suspend CoroutineScope.() -> Unit
    ): Job =
        (scope + executeContext).launch(
            start = startOption
        ) {
            try {
                //调用者 CoroutineScope ==> primaryBlock ==> 主任务前置处理
                primaryBlock?.let { handler ->
                    val handlerContext = handler.context
                    if (handlerContext == null) {
                        // With no context, the receiver is the launch scope; the branch below
                        // passes the withContext scope instead.
                        withContext(coroutineContext) { handler.block(this@launch) }
                    } else {
                        withContext(coroutineContext + handlerContext) { handler.block(this) }
                    }
                }
                // If the job was cancelled while the primary block finished normally, this throws,
                // so the main block never starts and control goes to catch.
                ensureActive()
                //调用者 CoroutineScope ==> 主任务 ==> successBlock 回调处理
                block.let {
                    val timeout = timeoutMillis ?: 0L
                    // block is typed to return Unit, so result is always Unit, and that is what
                    // successBlock receives.
                    val result = withContext(coroutineContext + context) {
                        if (timeout > 0) withTimeout(timeout) { it() } else it()
                    }
                    // Keeps the success callback from running when cancellation arrived just as
                    // the main block returned.
                    ensureActive()
                    successBlock?.let { handler ->
                        if (this@launch.isActive) {
                            val handlerContext = handler.context
                            if (handlerContext == null) {
                                // A null context calls the callback directly in the launch
                                // coroutine, with no context switch.
                                handler.block(this@launch, result)
                            } else {
                                withContext(coroutineContext + handlerContext) { handler.block(this, result) }
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                e.apply { AnalyticsLogger.logError(this) }
                // Only a CancellationException that is not a FastCancellationException gets this check. A
                // FastCancellationException comes from cancel() below, which has already run the cancel
                // callback.
                if (e is CancellationException && e !is FastCancellationException) {
                    // For example, when the parent scope is cancelled, the job reports cancelled,
                    // so cancel() skips job.cancel and only launches the cancel callback. A
                    // timeout from withTimeout does not cancel the job, so this stays false.
                    if (this@JobLauncher.isCancelled) {
                        cancel()
                    }
                }
                this@JobLauncher.detach()
                // Runs only while the launch coroutine is still active. An ordinary exception or a
                // timeout reaches it, but a cancelled job does not.
                errorBlock?.let { handler ->
                    if (this@launch.isActive) {
                        val handlerContext = handler.context
                        if (handlerContext == null) {
                            handler.block(this@launch, e)
                        } else {
                            withContext(coroutineContext + handlerContext) { handler.block(this, e) }
                        }
                    }
                }
            } finally {
                finallyBlock?.let { handler ->
                    val handlerContext = handler.context
                    if (handlerContext == null) {
                        // NonCancellable lets the finally callback suspend and complete even after
                        // the job was cancelled, so it runs after success, error or cancellation
                        // alike.
                        withContext(coroutineContext + NonCancellable) { handler.block(this@launch) }
                    } else {
                        withContext(coroutineContext + handlerContext + NonCancellable) { handler.block(this) }
                    }
                }
            }
        }

    /**
     * 启动并管理异步任务
     *
     * @param scope 带父协程上下文的执行域
     * @param context 主任务执行的协程上下文
     * @param startOption 启动模式（DEFAULT/LAZY等）
     * @param executeContext 启动任务所用的调度器
     * @param block 异步执行逻辑块
     */
    init {
        // The job is launched during construction, before any setter can be called on the new
        // object.
        job = launchJob(context, block)
    }

    val isActive: Boolean get() = job.isActive
    val isCancelled: Boolean get() = job.isCancelled

    /**
     * 取消任务并处理取消回调
     * @param cause 取消原因
     */
    fun cancel(cause: FastCancellationException = FastCancellationException()) {
        // The guard avoids cancelling twice, but the cancel callback below launches on every call,
        // so two calls run it twice.
        if (!job.isCancelled) {
            job.cancel(cause)
        }
        cancelBlock?.apply {
            // The callback runs in mainScope, separate from the cancelled job, so it still runs
            // after that job has stopped.
            JobLauncher.mainScope.launch(executeContext) {
                // Inside apply, context and block belong to the ContextBlock, while scope is the
                // JobLauncher's; with no context, the callback gets that scope as its receiver.
                context?.also { withContext(scope.coroutineContext + it) { block(this) } }
                    ?: block(scope)
            }
        }
    }

    private fun detach(): Marker? = null

    /**
     * 标记类
     */
    abstract class Marker

    /**
     * 设置主任务之前执行的块
     */
    fun setPrimaryBlock(context: CoroutineContext? = null, block: suspend CoroutineScope.() -> Unit) =
        apply { primaryBlock = ContextBlock(context, block) }

    /**
     * 设置错误处理块
     */
    fun setErrorBlock(context: CoroutineContext? = null, block: suspend CoroutineScope.(e: Any?) -> Unit) =
        apply { errorBlock = ContextResultBlock(context, block) }

    /**
     * 设置 Finally 块
     */
    fun setFinallyBlock(context: CoroutineContext? = null, block: suspend CoroutineScope.() -> Unit) =
        apply { finallyBlock = ContextBlock(context, block) }

    /**
     * 设置取消回调块
     */
    fun setCancelBlock(context: CoroutineContext? = null, block: suspend CoroutineScope.() -> Unit) =
        apply { cancelBlock = ContextBlock(context, block) }

    /**
     * 设置成功回调块
     */
    fun setSuccessBlock(context: CoroutineContext? = null, block: suspend CoroutineScope.(result: Any?) -> Unit) =
        apply { successBlock = ContextResultBlock(context, block) }

}
