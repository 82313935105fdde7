/*
 * Shows the membership screen, where the user can buy a product or redeem a code. onCreate
 * attaches observers to the VipViewModel's LiveData and then asks it for products, so every result
 * comes back through those observers and not as return values. To buy, the user picks a product in
 * the list (the first is picked by default) and a payment channel, then startPay sends the
 * request; the params that come back go to the Alipay or WeChat start methods. To redeem, the
 * screen checks login first, then opens a code dialog and sends the code. One shared loading
 * dialog is shown before each model request and dismissed by whichever observer answers it.
 */
package net.evnotec.tools.user

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Paint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import net.evnotec.tools.PaymentActivity
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityVipBinding
import net.evnotec.tools.ui.login.LoginActivity
import net.evnotec.tools.utils.JsonUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.SingleButtonAdapter
import net.evnotec.tools.vo.ToolsProduct

class VipActivity : PaymentActivity() {

    private lateinit var binding: ActivityVipBinding
    private lateinit var model: VipViewModel
    /**
     * Shared by every request path: startPay, exchange and the login check show it, and each
     * result observer dismisses it.
     */
    val loadingDialog: LoadingDialog = LoadingDialog()

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVipBinding.inflate(layoutInflater)
        setContentView(binding.root)
        model = ViewModelProvider(this).get(VipViewModel::class.java)

        /* 实时会员产品 */
        model.products.observe(this, { bindProducts(it) })
        /* 实时当前选中产品 */
        model.selectedProduct.observe(this, { binding.price.text = "￥${it!!.amount}" })
        /* 实时登录状态 */
        model.isLogin.observe(this, {
            loadingDialog.dismissDialog()
            // A false login state opens LoginActivity instead of the code dialog; true continues
            // the redeem flow that the useCode button started.
            if (!it!!) startActivity(Intent(this, LoginActivity::class.java))
            else showExchangeVIPDialog()
        })
        /* 实时兑换会员 */
        model.exchangeResult.observe(this, {
            loadingDialog.dismissDialog()
            alterExchangeResult(it.first, it.second)
        })
        /* 实时错误详情 */
        model.msg.observe(this, {
            loadingDialog.dismissDialog()
            // Re-enables the buy button that startPay disabled, so the user can retry after a
            // failed request; the -1 title has no effect because alertMessage only uses the
            // message.
            binding.buttonBuy.isEnabled = true
            alertMessage(
                -1,
                it
            )
        })
        /* 实时支付参数 */
        model.payParams.observe(this, {
            loadingDialog.dismissDialog()
            binding.buttonBuy.isEnabled = true
            dispatchPayParams(it!!)
        })

        /* 列表禁止嵌套滚动 */
        binding.comboList.isNestedScrollingEnabled = false
        binding.comboList.isFocusableInTouchMode = false
        binding.explain.setText(HtmlCompat.fromHtml(getString(R.string.vip_explain), 0))
        binding.viewRights.setOnClickListener { showVipRightsDialog() }
        binding.useCode.setOnClickListener {
            // When already logged in, the dialog opens at once; otherwise the answer to checkLogin
            // arrives later through the isLogin observer above.
            if (model.isLogin()) showExchangeVIPDialog()
            else {
                loadingDialog.create(this).show()
                model.checkLogin()
            }
        }
        binding.buttonBuy.setOnClickListener { startPay() }

        // Requested only after all observers are attached, so the product list and first selection
        // are delivered to bindProducts.
        model.getProducts()
    }

    /**
     * 开始支付
     */
    fun startPay() {
        // Disabled so the same order is not sent twice while waiting; it is re-enabled here when
        // no channel is chosen, or later by the msg or payParams observer.
        binding.buttonBuy.isEnabled = false
        val payChannel =
            if (binding.payAli.isChecked) "ALIPAY_MOBILE"
            else if (binding.payWeChat.isChecked) "WX_APP"
            else ""
        if (payChannel.isEmpty()) {
            binding.buttonBuy.isEnabled = true
            ToastUtils.showShortToast(applicationContext, R.string.toast_choose_pay_channel)
            return
        }
        // With no selected product, id 0 is sent to the model.
        val productId: Int = model.selectedProduct.value?.productId ?: 0/*当前购买会员商品ID*/
        loadingDialog.create(this).show()
        model.payVip(productId, payChannel)
    }

    /**
     * 按选中的支付渠道发起支付：支付宝直接传参数字符串，微信传JSON
     */
    fun dispatchPayParams(payParams: Any) {
        // Alipay receives the params as a plain string, WeChat receives them serialized to JSON;
        // if neither option is checked at this point, no payment starts.
        if (binding.payAli.isChecked) startAlipayPay(payParams.toString())
        else if (binding.payWeChat.isChecked) startWeChatPay(JsonUtils.toJson(payParams))
    }

    override fun onPayError(code: Int, msg: String?) = alertMessage(code, msg)

    fun alertMessage(title: Int, message: String?) {
        // A null or empty message shows nothing; otherwise the message becomes the dialog title.
        if (TextUtils.isEmpty(message)) return
        AppleThemeDialog(this)
            .setDialogTitle(message!!)
            .setPositiveButton(android.R.string.ok) { di, _ -> di.dismiss() }
            .show()
    }

    /**
     * 兑换会员结果回调
     */
    fun alterExchangeResult(result: Boolean, message: String?) {
        // A null message shows an empty line under the success or failure title.
        AppleThemeDialog(this)
            .setDialogTitle(if (result) R.string.exchange_success else R.string.exchange_failed)
            .setMessage1(message ?: "")
            .setPositiveButton(android.R.string.ok) { di, _ -> di.dismiss() }
            .show()
    }

    /**
     * 显示兑换会员弹窗
     */
    fun showExchangeVIPDialog() {
        val view: View = View.inflate(this, R.layout.dialog_input_code, null)
        val editCodeView = view.findViewById<AppCompatEditText>(R.id.edit_code)
        val exchangeDialog: AppleThemeDialog = AppleThemeDialog(this)
            .setDialogTitle(R.string.title_dialog_exchange_vip)
            .setMessage1(R.string.dialog_message_exchange_vip)
        exchangeDialog.setCustomView(view)
            .setNegativeButton(android.R.string.cancel) { d, _ -> d.dismiss() }
            .setPositiveButton(R.string.exchange_now) { d, _ ->
                exchange(editCodeView.editableText.toString())
                // The code text is passed exactly as typed, before the dialog closes.
                d.dismiss()
            }.show()
        editCodeView.requestFocus()
    }

    /**
     * 兑换会员
     */
    fun exchange(code: String) {
        loadingDialog.create(this).show()
        model.exchange(code)
    }

    /**
     * 显示会员权益弹窗
     */
    fun showVipRightsDialog() {
        val rightsDialog = Dialog(this, R.style.AppleThemeDialog)
        var window: Window? = null
        var layoutParams: WindowManager.LayoutParams? = null
        val view: View = View.inflate(
            this, R.layout.dialog_vip_rights, null
        )
        view.findViewById<View>(R.id.button_ok).setOnClickListener { rightsDialog.dismiss() }
        val list = view.findViewById<ListView>(R.id.list)
        val entries = resources.getStringArray(R.array.vip_rights_entries)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1,
            Array(entries.size) { HtmlCompat.fromHtml(entries[it], 0) })
        rightsDialog.setTitle(R.string.vip_rights)
        rightsDialog.setContentView(view)
        rightsDialog.show()
        window = rightsDialog.window
        if (window != null) {
            layoutParams = window.attributes
        }
        // The size is set after show(), from the window attributes, as 80% of screen width and 60%
        // of height; for example 1080 by 2340 pixels gives a dialog of 864 by 1404.
        layoutParams?.width = (resources.displayMetrics.widthPixels * 0.8).toInt()
        layoutParams?.height = (resources.displayMetrics.heightPixels * 0.6).toInt()
        rightsDialog.setCanceledOnTouchOutside(false)
        window = rightsDialog.window
        if (window != null) {
            window.attributes = layoutParams
        }
    }

    /**
     * 绑定vip产品列表
     */
    fun bindProducts(products: List<ToolsProduct>) {
        // Buying is enabled only once products are loaded.
        binding.buttonBuy.isEnabled = true
        binding.comboList.adapter = SingleButtonAdapter(
            products,
            R.layout.item_vip_combo,
            0,
            { view, product -> bindProduct(view, product) },
            { i -> model.updateSelect(products[i]) }
        )
        /* 初始化：默认选择第1个 */
        model.updateSelect(products[0])
    }

    /**
     * 绑定vip产品内容
     */
    fun bindProduct(view: View, data: ToolsProduct) {
        val content = StringBuilder()

        view.findViewById<TextView>(R.id.subject).run {
            text = data.subject
        }
        view.findViewById<TextView>(R.id.origin_price).run {
            // The original price is drawn struck through, next to the discounted end price.
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            text = "￥${data.originalAmount}"
        }
        view.findViewById<TextView>(R.id.end_price).run {
            text = "￥${data.amount}"
        }
        content.append(data.subject)
        content.append(",原价${data.originalAmount}元")
        content.append(",优惠价${data.amount}元,")

        val remarkView = view.findViewById<TextView>(R.id.remark)
        // A product with weight 12 also shows a monthly price. It uses integer division, for
        // example an amount of 100 gives 100 / 12 = 8; a null amount gives 0.
        if (data.weight == 12) {
            remarkView.visibility = View.VISIBLE
            val text = "每月仅￥${(data.amount?.toInt() ?: 0) / 12}"
            remarkView.text = text
            content.append(text)
        } else remarkView.visibility = View.GONE

        // The whole row is read as one sentence by accessibility services: subject, original
        // price, discounted price and, when present, the monthly text.
        view.contentDescription = content.toString()
    }
}
