/*
 * Tab configuration strategy for TabLayoutMediator that labels each tab with the array entry at
 * its position. The array needs an entry for every tab, or indexing throws.
 */
package net.evnotec.tools.xmly.album

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class TrackPlayActivityShowPlayingListClosure(private val tabs: Array<String>) :
    TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = tabs[position]
    }
}
