/*
 * Turns DataBankRepository callbacks into the three LiveData streams the payment activity
 * observes. order is set when the order lookup succeeds, and payParams when the pay call succeeds.
 * message gets every failure as a code and text pair. Values are assigned with .value, which
 * LiveData allows only on the main thread.
 */
package net.evnotec.tools.course.me.databank

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.tools.network.repository.DataBankRepository
import net.evnotec.tools.vo.DataBankOrderDto

class DataBankPaymentViewModel : ViewModel() {
    private val repository = DataBankRepository()
    val order = MutableLiveData<DataBankOrderDto>()
    val payParams = MutableLiveData<Any>()
    val message = MutableLiveData<Pair<Int, String>>()

    fun confirm(dataBankId: Int) {
        repository.getDataBankOrderInfo(dataBankId, {
            order.value = it
        }, { code, msg ->
            message.value = Pair(code, msg)
        })
    }

    fun pay(dataBankId: Int, payChannel: String, amount: Long) {
        repository.payDataBank(dataBankId, payChannel, amount, {
            // A missing or null "payParams" entry is reported as a failure with code -1.
            val params = it?.get("payParams")
            if (params != null) {
                payParams.value = params
            } else {
                message.value = Pair(-1, "支付请求失败")
            }
        }) {
            // Pay failures always use code -1, so alertMessage never offers login for them.
            message.value = Pair(-1, it)
        }
    }
}
