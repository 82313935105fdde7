/*
 * Shows tally statistics as two tabs, expense and income, each a fragment on a pager. A top-right
 * picker chooses monthly, yearly or custom-range statistics. The choice is kept in selectedKind
 * and posted to TallyViewModel's kind LiveData. The custom choice first runs a date picker that
 * stores the range in the view model. Other screens start it through createIntent, whose integer
 * extra becomes tallyType.
 */
package net.evnotec.tools.tally

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckedTextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import datepicker.CustomDialog
import picker.DatePickerHelper
import net.evnotec.tools.databinding.ActivityTallyStatisticBinding
import net.evnotec.tools.view.SingleButtonAdapter
import resources.LayoutIds
import resources.ResourceIds
import resources.StringIds

@AndroidEntryPoint
class TallyStatisticActivity : Hilt_TallyStatisticActivity() {

    /**
     * Built on first access, so the setContentView call in onCreate is what inflates the layout.
     */
    val binding by lazy { ActivityTallyStatisticBinding.inflate(layoutInflater) }

    var tallyType = 0

    internal val viewModel: TallyViewModel by viewModels()

    internal var selectedKind = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Reads the value put in by createIntent; an intent without the extra gives 0.
        tallyType = intent.getIntExtra(TALLY_TYPE_KIND, 0)
        binding.leftImage.setOnClickListener { finish() }// back
        binding.viewPager.adapter = TallyPagerAdapter(this)
        val tabTitles = arrayOf("支出", "收入")
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab: TabLayout.Tab, position ->
            tab.text = tabTitles[position]
        }.attach()

        // Replaces the listener set above; both simply close the screen.
        binding.leftImage.setOnClickListener {
            finish()
        }
        binding.rightImage.setOnClickListener {
            showTypePicker()
        }

        // The view model outlives recreation, so a kind already stored there wins. On a fresh
        // start the value is null, and the default 0 is kept and posted.
        selectedKind = viewModel.kind.value ?: selectedKind
        viewModel.kind.postValue(selectedKind)
    }

    class TallyPagerAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {
        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                // The page index is passed as the fragment argument and matches the tab titles: 0
                // expense, 1 income.
                0 -> TallyStatisticFragment.newInstance(0)
                1 -> TallyStatisticFragment.newInstance(1)
                else -> throw IndexOutOfBoundsException("item count is $itemCount,position is $position")
            }
        }
    }

    fun showCustomRangeDialog() {
        DatePickerHelper.show(this) { startDate, endDate, desc ->
            viewModel.setCustomRange(startDate, endDate, desc)
            // Kind 2 is set only here, after setCustomRange has received the picked dates, not in
            // the type picker.
            selectedKind = 2
            viewModel.kind.postValue(selectedKind)
        }
    }

    private fun showTypePicker() {
        // A row's position is the kind value: 0 monthly, 1 yearly, 2 custom.
        val types = arrayOf("月度统计", "年度统计", "自定义时段")
        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(list.context)
        val dialog = CustomDialog(this)
            .setTitleResource(StringIds.selectStatisticType).setNegativeButton(android.R.string.cancel) { d, which -> d.dismiss() }
            .addCustomView(list)
        dialog.show()
        list.adapter =
            SingleButtonAdapter(types.asList(), LayoutIds.singleButtonItem, selectedKind, StatisticItemTextBinder) {
                dialog.dismiss()
                when (it) {
                    0, 1 -> {
                        selectedKind = it
                        viewModel.kind.postValue(selectedKind)
                    }
                    2 -> showCustomRangeDialog()
                }
            }

    }

    /**
     * Writes each picker row's label into its CheckedTextView.
     */
    private object StatisticItemTextBinder : (View, String) -> Unit {
        override fun invoke(view: View, text: String) {
            val contentTextView = view.findViewById<CheckedTextView>(ResourceIds.checkedText)
            contentTextView.text = text
        }
    }

    companion object {

        private const val TALLY_TYPE_KIND = "tally_type_kind"

        /**
         * token is stored under TALLY_TYPE_KIND and read back into tallyType in onCreate.
         */
        fun createIntent(context: Context, token: Int): Intent {
            return Intent(context, TallyStatisticActivity::class.java).apply {
                putExtra(TALLY_TYPE_KIND, token)
            }
        }
    }
}
