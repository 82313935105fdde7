/*
 * Shows a question and answer pair fetched through JzwViewModel, keeping the answer hidden until
 * the user taps to reveal it. loadJzw puts the screen into its loading state and asks the view
 * model for data. One of the two LiveData observers then switches to either the content or the
 * failure view. displayJzw fills in the pair and moves accessibility focus to the question. A
 * banner ad is added unless the user is a VIP.
 */
package net.evnotec.tools.misc

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import net.evnotec.tools.databinding.ActivityJzwBinding
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.read.utils.hide
import net.evnotec.tools.read.utils.show
import net.evnotec.tools.ui.DisplayHomeAsUpActivity
import app.ui.createBannerAd
import resources.UserManager
import app.util2.ToastUtils

@AndroidEntryPoint
class JzwActivity : Hilt_JzwActivity() {

    private lateinit var binding: ActivityJzwBinding
    private val viewModel: JzwViewModel by viewModels()
    /**
     * Stays true until the first pair is displayed, so only the first focus move to the question
     * is delayed.
     */
    private var firstShow = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityJzwBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        // On success both loading views are hidden before the content is shown; the error observer
        // below does the reverse and also toasts the message.
        viewModel.jzwLiveData.observe(this) {
            binding.refresh.loadingContainer.hide()
            binding.refresh.loadingFailed.hide()
            binding.llContainer.show()
            displayJzw(it)
        }
        viewModel.errorLiveData.observe(this) {
            binding.refresh.loadingContainer.hide()
            binding.refresh.loadingFailed.show()
            binding.llContainer.hide()
            ToastUtils.showToast(this, it)
        }
        // Reveal the answer and move accessibility focus to it
        binding.secondButton.setOnClickListener {
            binding.secondButton.visibility = View.INVISIBLE
            binding.text.visibility = View.VISIBLE
            binding.text.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        }
        // The same load path serves for retry after failure and for fetching another pair.
        binding.button.setOnClickListener { loadJzw() }
        // Initial fetch; the observers above are already registered, so its result is delivered
        // once it arrives.
        loadJzw()
        if (UserManager.isVip()) {
            binding.adContainer.hide()
        } else {
            binding.adContainer.addView(createBannerAd())
        }
    }

    private fun displayJzw(jzw: ToolsApi.Jzw) {
        binding.secondText.text = jzw.q
        binding.text.text = jzw.a
        binding.secondButton.visibility = View.VISIBLE
        // The first time, focus is posted 500 ms later on the answer view's queue; afterwards it
        // moves to the question at once.
        if (firstShow) {
            binding.text.postDelayed({ binding.secondText.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)}, 500)
            firstShow = false
        } else {
            binding.secondText.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        }
    }

    /**
     * Each fetch hides the answer and shows the reveal button again, so a new pair never appears
     * with the previous answer revealed.
     */
    private fun loadJzw() {
        binding.secondButton.visibility = View.VISIBLE
        binding.text.visibility = View.INVISIBLE
        binding.refresh.loadingContainer.show()
        binding.refresh.loadingFailed.hide()
        binding.llContainer.hide()
        viewModel.loadJzw()
    }
}
