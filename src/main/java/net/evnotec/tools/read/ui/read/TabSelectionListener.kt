/*
 * Swaps a single-choice list between two option sets when the tab at position 0 or 1 is selected.
 * Each swap marks the entry that matches selectedValue in the new set. It also records in
 * showingSecond which set is showing, so code that shares the reference can read that flag.
 */
package net.evnotec.tools.read.ui.read

import com.google.android.material.tabs.TabLayout
import java.util.concurrent.atomic.AtomicReference
import net.evnotec.tools.ui.weight.list.SingleChoiceAdapter

class TabSelectionListener(
    private val adapter: SingleChoiceAdapter,
    private val firstItems: ArrayList<String>,
    private val firstValues: ArrayList<String>,
    private val selectedValue: String,
    private val showingSecond: AtomicReference<Boolean?>,
    private val secondItems: Array<String>,
    private val secondValues: Array<String>
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        when (tab?.position) {
            0 -> {
                adapter.items = firstItems.toTypedArray()
                // indexOf gives -1 when selectedValue is not among this set's values.
                adapter.choice = firstValues.indexOf(selectedValue)
                showingSecond.set(false)
                adapter.notifyDataSetChanged()
            }

            1 -> {
                adapter.items = secondItems
                adapter.choice = secondValues.indexOf(selectedValue)
                showingSecond.set(true)
                adapter.notifyDataSetChanged()
            }

            else -> {

            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }
}
