/*
 * Runs the checkout screen for buying a data bank item. On every resume it shows a loading dialog
 * and asks the view model for the order, then fills the name, price, total and discount rows from
 * the DataBankOrderDto it gets back. Tapping submit may first show a confirmation dialog. It then
 * reads the checked pay option and asks the view model for pay parameters, which are handed to the
 * Alipay or WeChat launcher inherited from PaymentActivity. Each of the three LiveData observers
 * dismisses the loading dialog. Failures arrive as code/message pairs and are shown in a dialog.
 */
package net.evnotec.tools.course.me.databank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.PaymentActivity
import net.evnotec.tools.R
import net.evnotec.tools.course.CourseVipManager
import net.evnotec.tools.databinding.ActivityCoursePaymentBinding
import net.evnotec.tools.ui.login.LoginActivity
import net.evnotec.tools.utils.JsonUtils
import net.evnotec.tools.utils.NumberUtils
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.vo.DataBankOrderDto
import net.evnotec.tools.vo.Discounts

class DataBankPaymentActivity : PaymentActivity() {

    private lateinit var binding: ActivityCoursePaymentBinding
    /**
     * NewInstanceFactory builds the view model through its no-argument constructor, and the
     * instance outlives configuration changes, so an order already loaded stays in its LiveData.
     */
    val model: DataBankPaymentViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }
    val loadingDialog: LoadingDialog = LoadingDialog()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCoursePaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.navigationBarColor = resources.getColor(R.color.colorSurface)

        model.order.observe(this, {
            loadingDialog.dismissDialog()
            bind(it)
        })

        // startPay disabled the submit button before requesting parameters, so it is enabled again
        // here when they arrive.
        model.payParams.observe(this, {
            loadingDialog.dismissDialog()
            binding.submitOrder.isEnabled = true
            dispatchPayParams(it)
        })

        model.message.observe(this, {
            loadingDialog.dismissDialog()
            alertMessage(it.first, it.second)
        })

        binding.orderList.isNestedScrollingEnabled = false
        binding.orderList.isFocusableInTouchMode = false
        binding.payTitle.text = HtmlCompat.fromHtml(
            getString(R.string.data_bank_purchase_explain),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        binding.submitOrder.setOnClickListener { alertPay() }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including returning from a payment app or the login screen,
        // so the order is fetched again each time; without the extra the id sent is 0.
        loadingDialog.create(this).show()
        val dataBankId = intent.getIntExtra("data_bank_id", 0)
        model.confirm(dataBankId)
    }

    fun alertPay() {
        val alterKey = getString(R.string.pref_alter_pay_course_key)
        // When this preference is true the confirmation dialog is skipped; the dialog is given the
        // same key through setPrefsKey.
        val onAlter = SharedPreferencesUtils.getPrefBoolean(this, R.string.pref_alter_pay_course_key, false)
        if (!onAlter) {
            val order = model.order.value
            AppleThemeDialog(this).setDialogTitle(R.string.alert_important)
                .setMessage1(R.string.message_alert_pay_data_bank)
                .setMessage2("当前习题有效期：${order?.startTime} 至 ${order?.endTime}")
                .setPrefsKey(alterKey)
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                    startPay()
                }.setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }.show()
        } else {
            startPay()
        }
    }

    fun startPay() {
        binding.submitOrder.isEnabled = false
        val payChannel: String =
            if (binding.primaryPayOption.isChecked) {
                "ALIPAY_MOBILE"
            } else if (binding.secondaryPayOption.isChecked) {
                "WX_APP"
            } else ""
        // No channel chosen: the button is enabled again so the user can pick one and tap again.
        if (payChannel.isEmpty()) {
            binding.submitOrder.isEnabled = true
            ToastUtils.showShortToast(applicationContext, R.string.toast_choose_pay_channel)
            return
        }
        val order = model.order.value
        if (order != null) {
            loadingDialog.create(this).show()
            // The amount sent is finalAmount, the total after discounts, in the same cent units
            // shown in bind.
            model.pay(order.dataBankId, payChannel, order.finalAmount)
        }
    }

    /**
     * The radio buttons are read again when parameters arrive: Alipay gets the object's
     * toString(), while WeChat gets it serialized to JSON by JsonUtils.
     */
    fun dispatchPayParams(payParams: Any) {
        if (binding.primaryPayOption.isChecked) {
            startAlipayPay(payParams.toString())
        } else if (binding.secondaryPayOption.isChecked) {
            val gson = JsonUtils.toJson(payParams)
            startWeChatPay(gson)
        }
    }

    fun bind(
        order: DataBankOrderDto
    ) {
        binding.submitOrder.isEnabled = true
        binding.courseName.text = order.name
        // Amounts are in cents and divided by 100.0 before formatting, e.g. originAmount 1990
        // gives 19.9, passed to formatKeepTwoDecimals.
        binding.coursePrice.text = "￥${NumberUtils.formatKeepTwoDecimals(order.originAmount.toInt() / 100.0)}"
        binding.totalPrice.text = "合计￥${NumberUtils.formatKeepTwoDecimals(order.finalAmount.toInt() / 100.0)}"
        if (!order.discountsList.isNullOrEmpty()) {
            // The discount header is the sum of every row's discountsAmount, e.g. rows of 300 and
            // 200 give 500, shown as 5.0 yuan after the division.
            var total = 0L
            order.discountsList!!.forEach {
                total += it.discountsAmount
            }
            binding.orderList.adapter = DiscountsAdapter(order.discountsList!!)
            binding.orderTitle.text = "已优惠￥${NumberUtils.formatKeepTwoDecimals(total / 100.0)}"
        } else {
            binding.orderTitle.text = "暂无任何优惠"
        }
    }

    /**
     * On success the screen closes and CourseVipManager reloads purchases so the new item shows
     * up; on failure only the base class handling runs.
     */
    override fun showPayResult(isPayResult: Boolean) {
        super.showPayResult(isPayResult)
        if (isPayResult) {
            finish()
            CourseVipManager.refreshPurchaseList()
        }
    }

    /**
     * Any error reported by a payment SDK is routed into the failure branch of showPayResult.
     */
    override fun onPayError(code: Int, msg: String?) = showPayResult(false)

    /**
     * A null or empty message shows nothing. Code 403 gives a login button plus a cancel button
     * that closes this screen, while any other code gives a single OK button.
     */
    fun alertMessage(code: Int, message: String?) {
        if (TextUtils.isEmpty(message)) return
        // 403 means the user has to log in first
        val needLogin = code == 403
        val alertDialog = AppleThemeDialog(this)
            .setDialogTitle(message!!)
            .setPositiveButton(if (needLogin) R.string.go_login else android.R.string.ok) { dialog, _ ->
                if (needLogin) {
                    // The login screen opens on top of this one, so coming back triggers onResume
                    // and the order is requested again.
                    startActivity(Intent(this@DataBankPaymentActivity, LoginActivity::class.java))
                }
                dialog.dismiss()
            }
        if (needLogin) {
            alertDialog.setNegativeButton(android.R.string.cancel) { dialog, _ ->
                finish()
                dialog.dismiss()
            }
        }
        alertDialog.show()
    }

    /**
     * Shows one row per discount, using the item_discounts_info layout.
     */
    class DiscountsAdapter(private val items: List<Discounts>) :
        RecyclerView.Adapter<DiscountsViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscountsViewHolder =
            DiscountsViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_discounts_info, parent, false)
            )

        override fun onBindViewHolder(holder: DiscountsViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int = items.size

    }

    class DiscountsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(discounts: Discounts) {
            // The views are looked up on each bind, and the amount is shown as a negative yuan
            // value made from cents.
            itemView.findViewById<TextView>(R.id.item_title).text = discounts.subject
            itemView.findViewById<TextView>(R.id.amount).text =
                "-￥${NumberUtils.formatKeepTwoDecimals(discounts.discountsAmount / 100.0)}"
        }
    }

    companion object {

        /**
         * The extra key written here must match the one onResume reads, or the order request gets
         * id 0.
         */
        fun intentFor(context: Context, dataBankId: Int): Intent =
            Intent(
                context,
                DataBankPaymentActivity::class.java
            ).apply {
                putExtra("data_bank_id", dataBankId)
            }
    }
}
