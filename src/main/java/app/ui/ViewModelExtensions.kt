package app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.jobs.JobLauncher
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers

/**
 * 启动一个协程
 * @param scope 协程作用域，默认为viewModelScope。
 * @param context 协程启动指定调度程序, 默认为Dispatchers.IO。
 * @param start 协程启动方式, 默认为CoroutineStart.DEFAULT。
 * @param executeContext 协程执行完成后指定调度程序, 默认为Dispatchers.Main。
 * @param block 协程体
 * return 返回一个JobLauncher，用于处理协程的返回结果。
 */
fun ViewModel.launchInViewModel(
    scope: CoroutineScope = viewModelScope,
    context: CoroutineContext = Dispatchers.IO,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    executeContext: CoroutineContext = Dispatchers.Main,
    block: suspend CoroutineScope.() -> Unit
) = JobLauncher.create(scope, context, start, executeContext, block)
