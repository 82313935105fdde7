/*
 * Labels each tab created by a TabLayoutMediator with the string at the same index in the given
 * array.
 */
package net.evnotec.tools.forum.evnotec.user

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class ForumUserActivityOnCreateClosure(
    private val entries: Array<String>
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // The array needs at least as many entries as there are tabs, otherwise indexing throws.
        tab.text = entries[position]
    }
}
