/*
 * Shows every access entry under its category header as a checkable list, so the user can pick at
 * most 15 entries for the home page. Each toggle is saved at once as a per-entry boolean
 * preference, and the title shows the checked count against the total. On pause, the checked
 * entries are sorted by their stored order and their ids are written as one comma-separated
 * preference. The edit menu item opens the sort screen.
 */
package net.evnotec.tools.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import extensions.findContentDescriptionView as findView
import app.util.AccessEntriesLoader
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityHomepageManageBinding
import net.evnotec.tools.databinding.ItemHomepageEntryManageBinding
import net.evnotec.tools.ui.weight.list.TitleViewHolder
import net.evnotec.tools.vo.AccessEntry
import app.util2.PrefsUtils
import app.util2.ToastUtils

class HomePageManageActivity : DisplayHomeAsUpActivity() {
    private val binding by lazy { ActivityHomepageManageBinding.inflate(layoutInflater) }

    data class AccessEntryItem(val title: String, val entry: AccessEntry?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val items = mutableListOf<AccessEntryItem>()
        /**
         * Counts only entries, not category headers, so it is the denominator shown in the title.
         */
        var total = 0
        AccessEntriesLoader.loadAccessEntries(this).forEach { category ->
            items.add(AccessEntryItem(category.title, null))
            category.children.forEach { entry -> items.add(AccessEntryItem(entry.title, entry)) }
            total += category.children.size
        }
        val preferences = PrefsUtils.getDefaultPrefs(this)
        /**
         * These ids decide the checked state only for entries that have no stored boolean
         * preference yet.
         */
        val defaultIds = getString(R.string.homepage_default).split(",").toSet()
        /**
         * Header items have a null entry and drop out here, so the set holds only entries that are
         * checked now.
         */
        val allEntries = items.mapNotNull { (_, entry) ->
            entry?.takeIf { preferences.getBoolean(getString(R.string.key_homepage_selected, it.id), it.id in defaultIds) }
        }.toSet()
        /**
         * The original title is kept so that later updates replace the count instead of appending
         * another one.
         */
        val baseTitle = title
        title = "$baseTitle(${allEntries.size} / $total)"

        binding.list.adapter = EntryAdapter(items) { entry, checked ->
            preferences.edit()
                .putBoolean(getString(R.string.key_homepage_selected, entry.id), checked).apply()

            val adapter = binding.list.adapter
            if (adapter is EntryAdapter) {
                // The callback runs before the checked set is updated
                val checkedCount = adapter.checkedEntries.size + if (checked) 1 else -1
                // Each toggle posts its own delayed update with the count it computed, so quick
                // toggles apply in order.
                binding.root.postDelayed({ title = "$baseTitle($checkedCount / $total)" }, 500L)
            }
        }.also { it.checkedEntries.addAll(allEntries) }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_edit, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = if (item.itemId == R.id.menu_edit) {
        startActivity(Intent(this, HomepageSortActivity::class.java))
        true
    } else {
        super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        val adapter = binding.list.adapter as? EntryAdapter ?: return
        val editor = PrefsUtils.getDefaultPrefs(this)
        // Each entry's order field is overwritten with its stored order, or keeps its current
        // value when none is stored; sorting then uses it, so orders a=2 and b=1 save as "b,a".
        val entries = adapter.checkedEntries.toList().apply {
            forEach { it.order = editor.getInt(getString(R.string.key_homepage_order, it.id), it.order) }
        }.sortedBy { it.order }
        editor.edit().putString(getString(R.string.key_homepage_entries), entries.joinToString(",") { it.id }).apply()
    }

    /**
     * The callback returns whether the toggle was accepted; false means the 15-entry limit blocked
     * it.
     */
    class EntryViewHolder(view: View, private val onEntryClicked: ((AccessEntry) -> Boolean)) : RecyclerView.ViewHolder(view) {
        private val binding = ItemHomepageEntryManageBinding.bind(view)
        fun bind(entry: AccessEntry, checked: Boolean) {
            itemView.context.also { context ->
                val drawable = context.resources.getIdentifier(entry.icon, "drawable", context.packageName)
                if (drawable > 0) {
                    findView<ImageView>(R.id.icon)?.setImageResource(drawable)
                }
            }
            findView<TextView>(R.id.title)?.text = entry.title
            binding.checkBox.isChecked = checked

            // The listener is set again on every bind, so it always refers to the entry this
            // holder currently shows.
            itemView.setOnClickListener {
                if (onEntryClicked.invoke(entry)) {
                    binding.checkBox.isChecked = !binding.checkBox.isChecked
                } else {
                    ToastUtils.showToast(itemView.context, "最多只能选择15个")
                }
            }
        }
    }

    class EntryAdapter(private val items: List<AccessEntryItem>, private val onItemCheckedChanged: ((AccessEntry, Boolean) -> Unit)) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val checkedEntries = HashSet<AccessEntry>()
        /**
         * Type 1 is a category header and type 2 is a selectable entry.
         */
        override fun getItemViewType(pos: Int): Int = if (items[pos].entry == null) 1 else 2
        override fun getItemCount(): Int = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
            1 -> TitleViewHolder.create(parent)
            2 -> EntryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_homepage_entry_manage, parent, false)) {
                // Unchecking is always allowed. Checking is refused once 15 entries are checked.
                // The callback runs before the set changes, which the title count relies on.
                when {
                    checkedEntries.contains(it) -> {
                        onItemCheckedChanged.invoke(it, false)
                        checkedEntries.remove(it)
                        true
                    }
                    checkedEntries.size >= 15 -> false
                    else -> {
                        onItemCheckedChanged.invoke(it, true)
                        checkedEntries.add(it)
                        true
                    }
                }
            }
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
            when (holder) {
                is TitleViewHolder -> holder.bindTitle(items[pos].title)
                is EntryViewHolder -> items[pos].entry?.let { holder.bind(it, it in checkedEntries) }
            }
        }
    }
}
