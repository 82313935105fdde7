/*
 * Shows jokes one at a time and moves accessibility focus onto each so a screen reader announces
 * it. Each batch from JokeViewModel is split into list, and index advances with every button
 * press. When index reaches jokeCount, loadNextJoke shows the loading view and requests another
 * batch, and its observer resets the list. Non-VIP users also get a banner ad.
 */
package net.evnotec.tools.misc

import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import net.evnotec.tools.databinding.ActivityJokesBinding
import net.evnotec.tools.read.utils.gone
import net.evnotec.tools.read.utils.visible
import resources.UserManager
import app.ui.createBannerAd
import app.util2.ToastUtils
import java.util.stream.Collectors

@AndroidEntryPoint
class JokesActivity : Hilt_JokesActivity() {

    private val viewModel: JokeViewModel by viewModels()
    lateinit var binding: ActivityJokesBinding
    private lateinit var list: List<String>
    /**
     * list is read only while index < jokeCount, and jokeCount becomes nonzero only after list is
     * assigned.
     */
    private var index = 0
    private var jokeCount = 0
    private var firstRead = true

    private fun loadNextJoke() {
        // At startup both are 0, so the first call fetches a batch instead of reading the
        // uninitialized list.
        if (index >= jokeCount) {
            binding.refresh.loadingContainer.visible()
            binding.refresh.loadingFailed.gone()
            binding.llContainer.gone()
            viewModel.loadJoke()
            return
        }
        showJoke(list[index])
    }

    private fun showJoke(joke: String) {
        val textView = binding.text
        textView.setText(joke)
        if (firstRead) {
            //首次自动朗读
            textView.postDelayed({ binding.text.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null) }, 500L)
            firstRead = false
        } else {
            textView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        }
        // Advanced after showing, so index points at the next unshown joke.
        index++
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityJokesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.jokeResult.observe(this) { joke ->
            binding.refresh.loadingContainer.gone()
            binding.refresh.loadingFailed.gone()
            binding.llContainer.visible()
            // Splits on digits followed by "、" and drops empty pieces. For example, "1、A2、B" gives
            // ["", "A", "B"], which is kept as ["A", "B"], so jokeCount becomes 2.
            list = joke.split("\\d+、".toRegex()).stream().filter(NonEmptyFilter::invoke).collect(
                Collectors.toList()
            )
            jokeCount = list.size
            index = 0
            // An empty batch shows nothing, and the next button press fetches again.
            if (jokeCount > 0) {
                showJoke(list[index])
            }
        }
        viewModel.jokeError.observe(this) { err ->
            binding.refresh.loadingContainer.gone()
            binding.refresh.loadingFailed.visible()
            binding.llContainer.gone()
            ToastUtils.showToast(this, err)
        }
        binding.button.setOnClickListener { loadNextJoke() }
        loadNextJoke()
        if (UserManager.isVip()) {
            binding.adContainer.gone();
        } else {
            binding.adContainer.addView(createBannerAd())
        }
    }
}
