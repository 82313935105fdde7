/*
 * Each tab's text is set to the label in the given array at the tab's position, so the array needs
 * one entry per page.
 */
package net.evnotec.tools.xmly.album

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class AlbumDetailActivityBindTabsClosure(val tabs: Array<String>) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = tabs[position];
    }
}
