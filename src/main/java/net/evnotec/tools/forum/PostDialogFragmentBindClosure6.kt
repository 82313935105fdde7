/*
 * Sets each tab's title from its position. Positions other than 0 and 1 keep whatever text the tab
 * already has.
 */
package net.evnotec.tools.forum

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Tab configurator for PostDialogFragment.
 */
object PostDialogFragmentBindClosure6 : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
            when (i) {
                0 -> tab.text = "本楼资源"
                1 -> tab.text = "原文"
            }
    }
}
