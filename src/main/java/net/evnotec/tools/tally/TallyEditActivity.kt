/*
 * Hosts the tally edit screen as a two-page pager of TallyEditFragment, one page per kind, with
 * tabs titled expense and income. An existing TallyInfo arrives as an intent extra written by
 * newIntent. The same object goes to both pages, and its kind picks the page shown first.
 */
package net.evnotec.tools.tally

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import net.evnotec.tools.databinding.ActivityTallyEditBinding
import net.evnotec.tools.vo.tally.TallyInfo

@AndroidEntryPoint
class TallyEditActivity : Hilt_TallyEditActivity() {

    private val binding by lazy {
        ActivityTallyEditBinding.inflate(layoutInflater)
    }
    private var tallyInfo: TallyInfo? = null

    /**
     * Both pages are built from the same tallyInfo, and the position doubles as the kind passed to
     * each fragment.
     */
    class TallyEditPagerAdapter(fm: FragmentActivity, private var tallyInfo: TallyInfo?) : FragmentStateAdapter(fm) {
        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> TallyEditFragment.newInstance(tallyInfo, 0)
                1 -> TallyEditFragment.newInstance(tallyInfo, 1)
                else -> throw IndexOutOfBoundsException("item count is $itemCount,position is $position")
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Null when the intent carries no tally_info extra. The key must match the one newIntent
        // writes.
        tallyInfo = intent.getSerializableExtra("tally_info") as TallyInfo?
        binding.backIcon.setOnClickListener { onBackPressed() }
        binding.viewPager.adapter = TallyEditPagerAdapter(this, tallyInfo)
        // 将TabLayout与ViewPager2绑定在一起
        val tabTitles = arrayOf("支出", "收入")
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
        // 编辑已有账单时，切换到该账单类型对应的页面
        tallyInfo?.apply {
            // kind is used directly as the page index, so it must be 0 or 1 to match the adapter's
            // two pages.
            binding.viewPager.currentItem = this.kind
        }
    }

    companion object {
        fun newIntent(context: Context, tallyInfo: TallyInfo): Intent {
            val intent = Intent(context, TallyEditActivity::class.java)
            intent.putExtra("tally_info", tallyInfo)
            return intent
        }
    }
}
