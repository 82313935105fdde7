/*
 * Both calls report through LiveData: confirm posts the server's order into order, or its failure
 * as (code, message) into message. pay posts the reply's payParams entry into payParams. It
 * reports a missing entry, or any failure, into message under code -1, so observers can't tell
 * those two cases apart by code.
 */
package net.evnotec.tools.course

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.network.repository.UserRepository
import net.evnotec.tools.vo.CourseOrderConfirm

/**
 * A course order: confirmed by the server, then paid through the chosen channel; failures come
 * as (code, message), 403 meaning not logged in.
 */
@HiltViewModel
class CoursePaymentViewModel @Inject constructor(
    private val repository: UserRepository
) : ViewModel() {
    val order = MutableLiveData<CourseOrderConfirm>()
    val payParams = MutableLiveData<Any>()
    val message = MutableLiveData<Pair<Int, String>>()

    fun confirm(courseId: Int) {
        repository.courseOrderConfirm(courseId, { order.value = it }, { code, msg ->
            message.value = Pair(code, msg)
        })
    }

    fun pay(courseId: Int, payChannel: String, amount: Long) {
        repository.payCourse(courseId, payChannel, amount, {
            val params = it["payParams"]
            if (params != null) {
                payParams.value = params
            } else {
                message.value = Pair(-1, "支付请求失败")
            }
        }, { message.value = Pair(-1, it) })
    }
}
