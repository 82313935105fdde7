/*
 * Shows a back button and two swipeable pages, local and cloud play history, with tabs labelled
 * from tabStrings by page position.
 */
package net.evnotec.tools.xmly.history

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import net.evnotec.tools.DefaultStatusActivity
import net.evnotec.tools.databinding.ActivityXmlyPlayHistoryBinding

/**
 * 播放历史页面
 */
class XmlyPlayHistoryActivity : DefaultStatusActivity() {

    /**
     * Lazy, so the binding is inflated on first use in onCreate, once layoutInflater is available.
     */
    val binding by lazy { ActivityXmlyPlayHistoryBinding.inflate(layoutInflater) }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.viewPager.adapter = HistoryPageAdapter(this)
        binding.back.setOnClickListener { finish() }
        val tabStrings =
            arrayOf(
                "本地播放记录",
                "云播放记录"
            )
        // attach must follow setting the adapter, since the mediator reads it; tabStrings holds
        // one label per adapter position.
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.text = tabStrings[position]
        }.attach()
    }

    class HistoryPageAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {
        override fun getItemCount(): Int = 2
        /**
         * Positions follow the tab labels: 0 is local and 1 is cloud; any other index throws,
         * matching the item count of 2.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> LocalPlayHistoryFragment()
                1 -> CloudPlayHistoryFragment()
                else -> throw IndexOutOfBoundsException(
                    "item count is $itemCount,position is $position"
                )
            }
        }
    }

}
