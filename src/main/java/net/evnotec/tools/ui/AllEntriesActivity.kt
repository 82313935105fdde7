/*
 * Lists every access entry grouped by category and lets the user launch one or pin it to the home
 * page. onCreate flattens the categories from AccessEntriesLoader into one list of
 * AccessEntryItem, where a null entry marks a category header, and EntryAdapter picks the row
 * layout from that null. A tap goes through launchEntry, which asks for missing permissions before
 * it starts the entry's activity. A long press opens a bottom sheet that adds or removes the entry
 * id in a comma-separated preference string of home page entries, together with a per-entry
 * boolean flag. The options menu opens HomePageManageActivity.
 */
package net.evnotec.tools.ui

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.recyclerview.widget.RecyclerView

import app.ui.DialogHelper
import extensions.findContentDescriptionView as findView
import app.util.AccessEntriesLoader

import datepicker.CustomDialog

import net.evnotec.tools.databinding.ActivityAllEntriesBinding
import net.evnotec.tools.ui.weight.list.TitleViewHolder
import net.evnotec.tools.vo.AccessEntry

import resources.ExtraResourceIds
import resources.ResourceIds
import resources.ResourceIds2
import resources.ResourceIds3

import app.util2.BitmapUtils
import app.util2.PrefsUtils
import app.util2.ToastUtils

class AllEntriesActivity : DisplayHomeAsUpActivity() {

    companion object

    /**
     * A null entry marks a category header titled with the category name; a non-null entry is a
     * launchable row titled with the entry's own title.
     */
    data class AccessEntryItem(val title: String, val entry: AccessEntry?)

    class EntryAdapter(
        private val items: List<AccessEntryItem>,
        private val onEntryClicked: (AccessEntry) -> Unit,
        private val onEntryLongClicked: (AccessEntry) -> Unit
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        companion object {
            private const val TYPE_TITLE = 1
            private const val TYPE_ENTRY = 2
        }

        override fun getItemCount(): Int = items.size

        /**
         * The view type depends only on whether entry is null, and onCreateViewHolder throws for
         * any type other than these two.
         */
        override fun getItemViewType(position: Int): Int {
            return when {
                items[position].entry == null -> TYPE_TITLE
                else -> TYPE_ENTRY
            }
        }

        /**
         * The holder class decides what is bound; an EntryViewHolder at a position with a null
         * entry is left unbound.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is TitleViewHolder -> holder.bindTitle(items[position].title)
                is EntryViewHolder -> items[position].entry?.let { holder.bind(it) }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return when (viewType) {
                TYPE_TITLE -> TitleViewHolder.create(parent)
                TYPE_ENTRY -> {
                    // attachToRoot is false because RecyclerView attaches the row itself.
                    val view = LayoutInflater.from(parent.context)
                        .inflate(ResourceIds2.item_access_entry2, parent, false)
                    EntryViewHolder(view, onEntryClicked, onEntryLongClicked)
                }

                else -> throw IllegalArgumentException("unknown view type $viewType")
            }
        }

    }

    class EntryViewHolder(
        view: View,
        private val onEntryClicked: (AccessEntry) -> Unit,
        private val onEntryLongClicked: (AccessEntry) -> Unit
    ) :
        RecyclerView.ViewHolder(view) {

        private fun handleClick(
            entry: AccessEntry,
            view: View
        ) =
            onEntryClicked(entry)

        /**
         * Returns true so the long press is consumed and no ordinary click follows it.
         */
        private fun handleLongClick(
            entry: AccessEntry,
            view: View
        ) =
            true.also { onEntryLongClicked(entry) }

        /**
         * A recycled holder is bound again for another entry, so both listeners are replaced on
         * every bind to capture the current entry.
         */
        fun bind(entry: AccessEntry) {
            // The icon is looked up by drawable name at runtime; getIdentifier returns 0 when no
            // drawable has that name, and the image view is then left unchanged.
            val resId = itemView.context.resources.getIdentifier(
                entry.icon,
                "drawable", itemView.context.packageName
            )
            if (resId > 0) {
                findView<ImageView>(ResourceIds.icon)?.setImageResource(
                    resId
                )
            }
            // With the safe call, a row layout that lacks the view is skipped rather than
            // throwing.
            findView<TextView>(ResourceIds.title)?.text = entry.title
            itemView.setOnClickListener { handleClick(entry, it) }
            itemView.setOnLongClickListener { handleLongClick(entry, it) }
        }

    }

    private val binding by lazy { ActivityAllEntriesBinding.inflate(layoutInflater) }

    /**
     * The home page entries are stored as one comma-separated string of ids. The null fallback
     * repeats the default value, so split always gets a string.
     */
    private fun addEntryToHome(entry: AccessEntry) {
        val prefs = PrefsUtils.getDefaultPrefs(this)
        val customEntries = prefs.getString(
            getString(ResourceIds3.home_page_custom_entries_pref_key),
            getString(ResourceIds3.home_page_custom_entries_pref_default_value)
        ) ?: getString(ResourceIds3.home_page_custom_entries_pref_default_value)
        val list = customEntries.split(",").toMutableList()
        // The duplicate check comes before the size cap. An entry that is already present gets the
        // duplicate toast even when the list holds 15 items.
        when {
            list.contains(entry.id) -> {
                ToastUtils.showToast(this, getString(ResourceIds3.entry_already_in_home, entry.title))
            }

            list.size >= 15 -> {
                ToastUtils.showToast(this, getString(ResourceIds3.home_touch_entries_full, 15))
            }

            else -> {
                // For a stored "a,b" and entry id "c", the list becomes [a, b, c] and is saved as
                // "a,b,c".
                list.add(entry.id)
                // The per-entry flag and the joined list are written through one editor, so both
                // change together; apply writes them asynchronously.
                prefs.edit()
                    .putBoolean(getString(ResourceIds3.home_touch_entry_pref_key, entry.id), true)
                    .putString(
                        getString(ResourceIds3.home_page_custom_entries_pref_key),
                        list.joinToString(",")
                    ).apply()
                ToastUtils.showToast(this, getString(ResourceIds3.toast_add_to_home, entry.title))
            }
        }
    }

    private fun createEntryShortcut(
        entry: AccessEntry
    ) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
            ToastUtils.showToast(this, getString(ResourceIds3.shortcut_notice_not_supported))
            return
        }
        if (TextUtils.isEmpty(entry.activity)) {
            ToastUtils.showToast(this, getString(ResourceIds3.not_support_create_shortcut))
            return
        }

        val shortcutIntent = Intent(Intent.ACTION_MAIN)
        shortcutIntent.component = ComponentName(packageName, entry.activity)
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        shortcutIntent.putExtra(
            "activity",
            entry.activity
        )
        shortcutIntent.putExtra("id", entry.id)
        shortcutIntent.putExtra("title", entry.title)

        val intent = ShortcutInfoCompat.Builder(this, entry.activity)
            .setIcon(
                IconCompat.createWithBitmap(
                    BitmapUtils.drawableToBitmap(
                        applicationContext, resources.getIdentifier(
                            entry.icon,
                            "drawable",
                            packageName
                        )
                    )
                )
            )
            .setIntent(shortcutIntent)
            .setShortLabel(entry.title).build()
        if (ShortcutManagerCompat.requestPinShortcut(
                this@AllEntriesActivity,
                intent,
                null
            )
        ) {
            ToastUtils.showToast(this, getString(ResourceIds3.shortcut_created, entry.title))
        }
        showNoticeDialog()
    }

    private fun openAppDetailsSettings() {
        val localIntent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        localIntent.data = android.net.Uri.parse("package:$packageName")
        val localPackageManager: PackageManager? = packageManager
        if (localPackageManager?.resolveActivity(localIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            this@AllEntriesActivity.startActivity(localIntent)
        }
    }

    /**
     * This mirrors addEntryToHome on the same preference string. When the id is absent it returns
     * without writing anything or showing a toast.
     */
    private fun removeEntryFromHome(entry: AccessEntry) {
        val prefs = PrefsUtils.getDefaultPrefs(this)
        val customEntries = prefs.getString(
            getString(ResourceIds3.home_page_custom_entries_pref_key),
            getString(ResourceIds3.home_page_custom_entries_pref_default_value)
        ) ?: getString(ResourceIds3.home_page_custom_entries_pref_default_value)
        val list = customEntries.split(",").toMutableList()
        if (!list.contains(entry.id)) return
        // remove drops only the first matching id; for "a,c,a" and id "a" the saved string is
        // "c,a".
        list.remove(entry.id)
        // The per-entry flag is set to false rather than removed, so it stays stored with that
        // value.
        prefs.edit().putBoolean(getString(ResourceIds3.home_touch_entry_pref_key, entry.id), false)
            .putString(
                getString(ResourceIds3.home_page_custom_entries_pref_key),
                list.joinToString(",")
            )
            .apply()
        ToastUtils.showToast(this, getString(ResourceIds3.toast_remove_from_home, entry.title))
    }

    private fun showEntryOptionsDialog(entry: AccessEntry) {
        val prefs = PrefsUtils.getDefaultPrefs(this)
        val customEntries = prefs.getString(
            getString(ResourceIds3.home_page_custom_entries_pref_key),
            getString(ResourceIds3.home_page_custom_entries_pref_default_value)
        ) ?: getString(ResourceIds3.home_page_custom_entries_pref_default_value)
        // isOnHome is computed once when the sheet opens, so option 0 keeps the same meaning for
        // as long as that sheet is shown.
        val isOnHome = customEntries.split(",").contains(entry.id)
        val options = if (isOnHome) {
            listOf(
                getString(ResourceIds3.remove_from_home_page),
                getString(ResourceIds3.cancel_button)
            )
        } else {
            listOf(getString(ResourceIds3.add_entry_to_home), getString(ResourceIds3.cancel_button))
        }
        DialogHelper.showSingleChoiceBottomSheet(
            this,
            options,
            getString(ResourceIds3.choose_item)
        ) { dialog, which ->
            dialog.dismiss()
            // Option 0 is add or remove depending on isOnHome. Option 1 is cancel and only
            // dismisses.
            when (which) {
                0 -> {
                    if (isOnHome) {
                        removeEntryFromHome(entry)
                    } else {
                        addEntryToHome(entry)
                    }
                }

                1 -> {}
            }
        }
    }

    private fun showNoticeDialog() {
        val showAgainKey = getString(ResourceIds3.shortcut_not_show_again_pref_key)
        val prefs = PrefsUtils.getDefaultPrefs(applicationContext)
        if (!prefs.getBoolean(showAgainKey, false)) {
            val dialog = CustomDialog(this).setTitleResource(ResourceIds3.shortcut_notice_title)
                .setMessageResource(ResourceIds3.shortcut_notice_message)
                .setDontShowAgainKey(showAgainKey)
                .setNegativeButton(ResourceIds3.go_back_button, null)
                .setPositiveButton(ResourceIds3.got_it) { _, _ -> openAppDetailsSettings() }
            dialog.show()
        }
    }

    private fun launchEntry(entry: AccessEntry) {
        // Entries with a null or empty permission list launch at once. Otherwise a missing
        // permission defers the launch to the onGranted callback and returns instead of starting
        // the activity now.
        if (!entry.permissions.isNullOrEmpty()) {
            if (!PermissionController.hasAllPermissions(this, entry.permissions!!.toTypedArray())) {
                PermissionController.requestPermissions(
                    this, entry.permissions!!.toTypedArray(), entry.permissionDesc,
                    onGranted = { launchEntryActivity(entry) }
                )
                return
            }
        }
        launchEntryActivity(entry)
    }

    private fun launchEntryActivity(entry: AccessEntry) {
        // entry.activity is taken as a class name inside this app's package; the intent is
        // explicit and carries no action or extras.
        val cn = ComponentName(packageName, entry.activity)
        val intent = Intent()
        intent.component = cn
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val items = mutableListOf<AccessEntryItem>()
        // Each category adds its header item first and then its entries, so the adapter shows
        // headers directly above their children.
        for (category in AccessEntriesLoader.loadAccessEntries(this)) {
            items.add(AccessEntryItem(category.title, null))
            for (entry in category.children) {
                // The zd_forum entry is left out when ToastUtils.isForumAvailable returns false.
                // Its category header is still added, even if that leaves the header with no
                // entries.
                if (entry.id == "zd_forum" && !ToastUtils.isForumAvailable(this)) {
                    continue
                }
                items.add(AccessEntryItem(entry.title, entry))
            }
        }
        // The first callback handles a tap and launches the entry. The second handles a long press
        // and opens the add or remove sheet.
        val adapter = EntryAdapter(
            items, { entry -> launchEntry(entry) },
            { entry -> showEntryOptionsDialog(entry) }
        )
        binding.entriesList.adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(ExtraResourceIds.menu_all_entries, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true only for the manage item; all other items go to the superclass, which can
        // handle the up button of DisplayHomeAsUpActivity.
        if (item.itemId == ResourceIds.manage_home_page) {
            startActivity(Intent(this, HomePageManageActivity::class.java))
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
