/*
 * Subscribes RxJava HttpResult requests on an IO thread and delivers outcomes on the Android main
 * thread. Only code 0 with non-null data reaches callback. Missing data, other codes and stream
 * errors go to error, which the two-argument forms also give a code. Extension forms delegate to
 * these functions, and TianApi results succeed only on code 200 with a newslist.
 */
package net.evnotec.tools.network.repository

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.evnotec.tools.network.bean.HttpResult

fun <T> subscribeServerResponse(
    observable: Observable<HttpResult<T>>,
    callback: (T) -> Unit,
    error: (String) -> Unit
) {
    try {
        // Errors are reported in doOnError. The empty subscribe error handler just absorbs them,
        // so error is called once and RxJava does not raise a missing-handler exception.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .doOnError {
                //网络错误处理
                error("哎呀，访问出错了")
                it.printStackTrace()
            }.subscribe({
                if (it != null && it.code == 0) {
                    if (it.data != null) callback(it.data!!)
                    else error("无数据")
                } else {
                    error(it?.msg ?: "")
                }
            }, {})
    } catch (e: Exception) {
        // Catches only exceptions thrown while setting up the subscription; later failures arrive
        // through doOnError.
        error(e.message ?: "")
    }

}

fun <T> subscribeServerResponse(
    observable: Observable<HttpResult<T>>,
    callback: (T) -> Unit,
    error: (Int, String) -> Unit
) {
    try {
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .doOnError {
                //网络错误处理
                error(-1, "哎呀，访问出错了")
                it.printStackTrace()
            }.subscribe({
                if (it != null && it.code == 0) {
                    if (it.data != null) callback(it.data!!)
                    else error(-1, "无数据")
                } else {
                    // A failed response keeps its own code; a null response falls back to -1.
                    error(it?.code ?: -1, it?.msg ?: "")
                }
            }, {})
    } catch (e: Exception) {
       error(-1, e.message ?: "")
    }


}

/** The same as [subscribeServerResponse], called on the request (the older repositories' form). */
@JvmName("subscribeOn")
fun <T> Observable<HttpResult<T>>.subscribeServerResponse(callback: (T) -> Unit, error: (String) -> Unit) =
    subscribeServerResponse(this, callback, error)

/**
 * Each JVM name keeps an extension from clashing with the top-level function of matching
 * parameters, whose erased signature it shares.
 */
@JvmName("subscribeOnWithCode")
fun <T> Observable<HttpResult<T>>.subscribeServerResponse(callback: (T) -> Unit, error: (Int, String) -> Unit) =
    subscribeServerResponse(this, callback, error)

/** TianAPI's form: code 200 with a newslist reaches [callback], anything else [error] as text. */
fun <T> Observable<net.evnotec.tools.network.TianApi.TianResult<T>>.subscribeTianResponse(callback: (T) -> Unit, error: (String) -> Unit) {
    try {
        observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe({
                val list = it.newslist
                // A code 200 reply with a null newslist still goes to error.
                if (it.code == 200 && list != null) callback(list) else error(it.msg ?: "")
            }, {
                error("哎呀，访问出错了")
            })
    } catch (e: Exception) {
        error(e.message ?: "")
    }
}
