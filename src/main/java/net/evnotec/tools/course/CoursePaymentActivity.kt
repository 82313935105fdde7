package net.evnotec.tools.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import net.evnotec.tools.utils.NumberUtils
import app.util2.ToastUtils
import dagger.hilt.android.AndroidEntryPoint
import manager.CourseJoinManager
import net.evnotec.tools.databinding.ActivityCoursePaymentBinding
import net.evnotec.tools.utils.JsonUtils
import net.evnotec.tools.vo.CourseOrderConfirm

/**
 * Buys a course: the server confirms the order, the user picks Alipay or WeChat Pay and submits;
 * a paid result refreshes the joined courses and closes the screen.
 */
@AndroidEntryPoint
class CoursePaymentActivity : Hilt_CoursePaymentActivity() {

    private lateinit var binding: ActivityCoursePaymentBinding
    private val viewModel: CoursePaymentViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCoursePaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val courseId = intent.getIntExtra(EXTRA_ID, 0)
        viewModel.order.observe(this) { bind(it) }
        viewModel.payParams.observe(this) {
            binding.submitOrder.isEnabled = true
            if (binding.primaryPayOption.isChecked) {
                startAlipayPay(it.toString())
            } else {
                startWeChatPay(JsonUtils.toJson(it))
            }
        }
        viewModel.message.observe(this) {
            binding.submitOrder.isEnabled = true
            ToastUtils.showToast(this, if (it.first == 403) "请先登录" else it.second)
        }
        binding.submitOrder.setOnClickListener {
            val order = viewModel.order.value ?: return@setOnClickListener
            val channel = when {
                binding.primaryPayOption.isChecked -> "ALIPAY_MOBILE"
                binding.secondaryPayOption.isChecked -> "WX_APP"
                else -> ""
            }
            if (channel.isEmpty()) {
                ToastUtils.showToast(this, "请选择支付方式")
                return@setOnClickListener
            }
            binding.submitOrder.isEnabled = false
            viewModel.pay(order.courseId, channel, order.finalAmount)
        }
        viewModel.confirm(courseId)
    }

    private fun bind(order: CourseOrderConfirm) {
        binding.courseName.text = order.courseName
        binding.coursePrice.text = "￥" + NumberUtils.formatKeepTwoDecimals(order.originAmount / 100.0)
        binding.orderList.adapter = ContentAdapter(
            listOf(order.courseName + " ￥" + NumberUtils.formatKeepTwoDecimals(order.finalAmount / 100.0))
        )
        binding.totalPrice.text = "合计￥" + NumberUtils.formatKeepTwoDecimals(order.finalAmount / 100.0)
    }

    override fun onPayError(code: Int, msg: String?) {
        binding.submitOrder.isEnabled = true
        showPayResult(false)
    }

    override fun showPayResult(success: Boolean) {
        super.showPayResult(success)
        if (success) {
            CourseJoinManager.refresh()
            finish()
        }
    }

    companion object {
        private const val EXTRA_ID = "course_id"

        fun newIntent(context: Context, courseId: Int): Intent =
            Intent(context, CoursePaymentActivity::class.java).putExtra(EXTRA_ID, courseId)

        fun createIntent(context: Context, courseId: Int): Intent = newIntent(context, courseId)
    }
}
