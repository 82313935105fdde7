/*
 * Hosts a two-tab editor for tally types, with a ViewPager2 paging between one fragment per kind
 * and a tab strip labelling them. The kind to open first arrives as an int extra written by
 * newIntent and read in onCreate under the same key, so both keys must stay identical. The content
 * view comes from a lazily inflated binding, set before any view is touched. A help icon shows the
 * tally-type help text in a dialog and also exposes it as its content description.
 */
package net.evnotec.tools.tally

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import datepicker.CustomDialog
import net.evnotec.tools.databinding.ActivityTallyEditBinding
import resources.StringIds

@AndroidEntryPoint
@StabilityInferred(parameters = 0)
class TallyTypeEditActivity : Hilt_TallyTypeEditActivity() {
    /**
     * Starting tab index; 0 and 1 match the adapter positions, and a missing extra leaves it at 0.
     */
    private var tabKind = 0
    private val bindingLazy = lazy { ActivityTallyEditBinding.inflate(layoutInflater) }
    private val binding: ActivityTallyEditBinding by bindingLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        tabKind = intent.getIntExtra("tally_type_kind", 0)
        binding.backIcon.setOnClickListener {
            finish()
        }
        binding.deleteIcon.visibility = View.GONE
        binding.viewPager.adapter = TypeEditPagerAdapter(this)
        // Labels are indexed by pager position, so their order must match the fragment order in
        // createFragment.
        val tabs = arrayOf("支出", "收入")
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setText(tabs[position])
        }.attach()
        binding.viewPager.setCurrentItem(tabKind)
        binding.helpIcon.visibility = View.VISIBLE
        binding.helpIcon.contentDescription = getString(StringIds.help) + "：" + getString(StringIds.tally_type_help)
        binding.helpIcon.setOnClickListener {
            CustomDialog(this).setTitleText(getString(StringIds.help)).setMessageText(getString(StringIds.tally_type_help)).show()
        }
    }

    class TypeEditPagerAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {
        override fun getItemCount(): Int = 2

        /**
         * Each position is passed straight through as the fragment's kind, and any position
         * outside 0..1 throws.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> TallyTypeEditFragment.newInstance(0)
                1 -> TallyTypeEditFragment.newInstance(1)
                else -> throw IndexOutOfBoundsException("item count is $itemCount,position is $position")
            }
        }
    }

    companion object {
        fun newIntent(context: Context, kind: Int): Intent {
            val intent = Intent(context, TallyTypeEditActivity::class.java)
            intent.putExtra("tally_type_kind", kind)
            return intent
        }
    }

}
