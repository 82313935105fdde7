/*
 * Base activity that starts Alipay or WeChat payments and reports the outcome through
 * showPayResult, which subclasses may override. onPayError covers a failed Alipay call. Alipay
 * runs PayTask.payV2 through AsyncTasks.runWithCallback and treats a resultStatus of "9000" as
 * success. WeChat parameters are parsed from JSON into a PayReq and sent through wxApi. The
 * outcome then arrives as a broadcast handled by PayResultReceiver, which is unregistered in
 * onDestroy.
 */
package net.evnotec.tools

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import net.evnotec.tools.ui.DisplayHomeAsUpActivity
import net.evnotec.tools.vo.WeChatPayRep
import resources.ResourceIds3
import net.evnotec.tools.utils.JsonUtils
import app.util2.ToastUtils

abstract class PaymentActivity : DisplayHomeAsUpActivity() {

    private var payResultReceiver: PayResultReceiver? = null
    /**
     * Assigned in onCreate, so startWeChatPay must not be called before onCreate has run.
     */
    lateinit var wxApi: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
    }

    override fun onDestroy() {
        super.onDestroy()
        payResultReceiver?.let { unregisterReceiver(it) }
    }

    fun startAlipayPay(payParams: String) {
        AsyncTasks.runWithCallback({ PayTask(this@PaymentActivity).payV2(payParams, true) }, object : AsyncTasks.ResultCallback<Map<String, String>> {
            override fun onError(e: String?) {
                onPayError(-1, e)
            }

            override fun onSuccess(result: Map<String, String>?) {
                // A null result map or a missing status gives null here, and TextUtils.equals then
                // returns false, so the payment is shown as unsuccessful.
                val payResult = result?.get("resultStatus")
                showPayResult(TextUtils.equals("9000", payResult))
            }
        })
    }

    fun startWeChatPay(payParams: String) {
        val wxPay = JsonUtils.fromJson(payParams, WeChatPayRep::class.java)
        if (wxPay == null) {
            showPayResult(false)
        } else {
            val request = PayReq()
            request.appId = wxPay.appid
            request.partnerId = wxPay.partnerid
            request.prepayId = wxPay.prepayid
            request.packageValue = "Sign=WXPay"
            request.nonceStr = wxPay.noncestr
            request.timeStamp = wxPay.timestamp
            request.sign = wxPay.sign
            // If checkArgs rejects the request, nothing is sent to WeChat and no receiver is
            // registered.
            if (request.checkArgs()) {
                wxApi.sendReq(request)
                val prevFilter = IntentFilter("net.evnotec.soundback.action_WECHAT_PAY_RESULT")
                payResultReceiver = PayResultReceiver()
                registerReceiver(payResultReceiver, prevFilter)
            } else {
                showPayResult(false)
            }
        }
    }

    internal inner class PayResultReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent or a missing "code" extra falls back to -1, so only an explicit code
            // of 0 counts as success.
            showPayResult((intent?.getIntExtra("code", -1) ?: -1) == 0)
        }
    }

    abstract fun onPayError(code: Int, msg: String?)

    open fun showPayResult(success: Boolean) {
        ToastUtils.showToast(this, if (success) ResourceIds3.pay_ok else ResourceIds3.pay_unsuccessful)
    }

    companion object
}
