/*
 * Sets each mediator-created tab's label from the tabs array.
 */
package net.evnotec.tools.xmly.radio

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

internal class RadioPlayActivityBindRadioClosure(private val tabs: Array<String>) :
    TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Needs one array entry per tab; a position past the array's end throws.
        tab.text = tabs[position]
    }
}
