/*
 * Shows recognition history as two swipeable pages with matching tabs. HistoryPagerAdapter builds
 * a RecognizeHistoryFragment per page. TabLayoutMediator takes each tab title from tabArray by
 * page position.
 */
package net.evnotec.tools.vision

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityRecognizeHistoryBinding

@AndroidEntryPoint
class RecognizeHistoryManageActivity : Hilt_RecognizeHistoryManageActivity() {
    /**
     * The lazy binding is first inflated inside onCreate, before setContentView uses its root.
     */
    private val binding by lazy { ActivityRecognizeHistoryBinding.inflate(layoutInflater) }
    fun onBackClick(view: View) {
        finish()
    }

    /**
     * position must stay within tabArray, which holds two titles to match the adapter's two pages.
     */
    private fun setTabTitle(tabArray: Array<String>, tab: TabLayout.Tab, position: Int) {
        tab.text = tabArray[position]
    }

    class HistoryPagerAdapter(activity: AppCompatActivity) : FragmentStateAdapter(activity) {
        /**
         * This count must match the number of titles in onCreate's tabArray, or setTabTitle
         * indexes past its end.
         */
        override fun getItemCount(): Int = 2

        /**
         * Position 0 builds the fragment with type 0 and position 1 with type 1. Any other
         * position throws.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> RecognizeHistoryFragment.newInstance(0)
                1 -> RecognizeHistoryFragment.newInstance(1)
                else -> throw IndexOutOfBoundsException("item count is $itemCount,position = $position")
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The back icon finishes the activity, the same as onBackClick.
        binding.backIcon.setOnClickListener { onBackClick(it) }
        val tabArray = arrayOf(
            getString(R.string.recognize_history_all),
            getString(R.string.recognize_history_picture)
        )
        binding.viewPager.adapter = HistoryPagerAdapter(this)
        // TabLayoutMediator needs the adapter already set when attach runs, which is why the
        // adapter assignment comes first.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            setTabTitle(tabArray, tab, position)
        }.attach()
    }
}
