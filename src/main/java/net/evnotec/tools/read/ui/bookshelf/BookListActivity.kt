/*
 * Hosts a BookLastedFragment for one shelf group. The toolbar title comes from the groupName
 * extra, and the fragment gets the groupId extra.
 */
package net.evnotec.tools.read.ui.bookshelf

import android.os.Bundle
import net.evnotec.tools.databinding.ActivityBookListBinding
import net.evnotec.tools.ui.DisplayHomeAsUpActivity

/**
 * The books of one shelf group (extras groupId, groupName), opened from the groups tab.
 */
class BookListActivity : DisplayHomeAsUpActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityBookListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without a groupName extra, the activity keeps its current title.
        title = intent.getStringExtra("groupName") ?: title
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it and replacing again would build a second one. A missing groupId
        // extra passes 0.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(binding.listContainer.id, BookLastedFragment.newInstance(intent.getLongExtra("groupId", 0L)))
                .commit()
        }
    }
}
