/*
 * Search screen in which a trimmed keyword from the keyboard's search key or from the button
 * drives four result pages in a ViewPager2 with tabs. Each search installs a new adapter bound to
 * that keyword, so every page's fragment is created again for it.
 */
package net.evnotec.tools.xmly.search

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R

/**
 * 喜马拉雅搜索：专辑、声音、电台、主播四个结果页，每次搜索以关键词重建
 */
class SearchActivity : DisplayHomeAsUpActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_xmly_search)
        val edit = findViewById<EditText>(R.id.search_edit)
        edit.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(v.text.toString().trim())
            // Returns true for every action, so the listener consumes all actions, not only
            // search.
            true
        }
        findViewById<android.view.View>(R.id.button_search).setOnClickListener { search(edit.text.toString().trim()) }
    }

    fun search(keyword: String) {
        // Blank input, after trimming, leaves the current results in place.
        if (keyword.isEmpty()) return
        val pager = findViewById<ViewPager2>(R.id.viewPager)
        pager.adapter = ResultPageAdapter(this, keyword)
        // A new mediator is attached on each search so that the tabs follow the new adapter.
        TabLayoutMediator(findViewById<TabLayout>(R.id.tabs), pager) { tab, position ->
            tab.text = TITLES[position]
        }.attach()
    }

    private class ResultPageAdapter(activity: FragmentActivity, private val keyword: String) :
        FragmentStateAdapter(activity) {
        override fun getItemCount() = TITLES.size

        /**
         * Positions follow TITLES; the else branch is position 3, since getItemCount is 4.
         */
        override fun createFragment(position: Int): Fragment = when (position) {
            0 -> AlbumSearchResultFragment.create(keyword)
            1 -> TrackSearchResultFragment.create(keyword)
            2 -> RadioSearchResultFragment.create(keyword)
            else -> AnnouncerSearchFragment.create(keyword)
        }
    }

    companion object {
        private val TITLES = arrayOf("专辑", "声音", "电台", "主播")
    }
}
