/*
 * Shows three pages in a ViewPager2 with a matching TabLayout. The page adapter builds a fresh
 * fragment for each position, and TabLayoutMediator labels each tab from the tabs array by the
 * same index. The array length and getItemCount (3) must stay equal, or tab labelling goes out of
 * bounds.
 */
package net.evnotec.tools.misc.covid

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.databinding.ActivitySpringTravelBinding

class SpringTravelActivity : DisplayHomeAsUpActivity() {
    /**
     * Lazy, so inflation waits until onCreate first reads binding, when layoutInflater is usable.
     */
    val binding by lazy { ActivitySpringTravelBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.viewPager.adapter = SpringTravelPageAdapter(this)
        val tabs = arrayOf("全国", "出行政策", "风险地区")
        // Attached after the pager adapter is set, because the mediator builds its tabs from that
        // adapter's item count.
        TabLayoutMediator(
            binding.tabLayout, binding.viewPager
        ) { tab, position ->
            tab.text = tabs[position]
        }.attach()
    }

    class SpringTravelPageAdapter(activity: SpringTravelActivity) :
        FragmentStateAdapter(activity) {

        override fun getItemCount(): Int = 3

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> DomesticInfoFragment()
                1 -> SpringTravelQueryFragment()
                2 -> RiskAreaFragment()
                else -> throw IndexOutOfBoundsException("total count = $itemCount,position is $position")
            }
        }
    }
}
