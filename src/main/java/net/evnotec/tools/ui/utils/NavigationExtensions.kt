package net.evnotec.tools.ui.utils

import android.util.SparseArray
import android.view.MenuItem
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Keeps the selected item of a [BottomNavigationView] and the current page of a [ViewPager2] in sync.
 */
fun BottomNavigationView.setupWithViewPager2(viewPager: ViewPager2) {
    // Both lookups depend on the menu order staying fixed after setup: page index equals menu
    // position.
    val graphIdToTagMap = SparseArray<Int>()
    val viewInList = ArrayList<Int>()

    // Map each menu item ID to its page index and record the IDs in page order.
    for (index in 0 until menu.size()) {
        val item = menu.getItem(index)
        graphIdToTagMap.put(item.itemId, index)
        viewInList.add(item.itemId)
    }
    setOnItemSelectedListener {
        return@setOnItemSelectedListener onNavItemSelected(viewPager, graphIdToTagMap, it)
    }
    viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Setting selectedItemId calls the item listener, which sets the same page again;
            // since that page is already current, this does not loop.
            selectedItemId = viewInList[position]
        }
    })
}

private fun onNavItemSelected(viewPager: ViewPager2, graphIdToTagMap: SparseArray<Int>, it: MenuItem): Boolean {
    val index = graphIdToTagMap[it.itemId]!!
    // Passing false switches pages without a smooth scroll, so tapping a distant tab does not flip
    // through the pages between.
    viewPager.setCurrentItem(index, false)
    return true
}
