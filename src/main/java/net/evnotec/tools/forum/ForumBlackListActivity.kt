/*
 * Shows the forum blacklist in a list and lets the user select entries and remove them. The
 * activity asks BlackListViewModel for the list, and its observer replaces the rows in
 * BlackListAdapter. A long press on a row turns on select mode, which shows the checkboxes and the
 * operate bar. In select mode a tap toggles the row's checkbox, and each change updates the
 * adapter's selected set and, through callbacks, the select-all box and the delete button. Delete
 * takes the selected rows out of the adapter and passes them to the model.
 */
package net.evnotec.tools.forum

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityForumBlackListBinding
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.view.LoadingDialog
import net.evnotec.tools.view.WithEndAdapter
import net.evnotec.tools.view.alertMessage
import net.evnotec.tools.vo.ForumBlackUser

class ForumBlackListActivity : DisplayHomeAsUpActivity() {

    class BlackListAdapter(
        list: List<ForumBlackUser>,
        private val onSelectStateChanged: (Boolean) -> Unit,
        val onSelectAll: (Boolean, Int) -> Unit
    ) : WithEndAdapter<ForumBlackUser>(list) {

        /**
         * While true, rows show checkboxes and a tap toggles them; while false, a long press
         * starts selection.
         */
        private var isSelectActive = false
        /**
         * Rows that are currently checked. Because it is a set, adding the same row twice keeps
         * one entry.
         */
        var selectedList = HashSet<ForumBlackUser>()
            private set

        fun notifySelectStateChanged(isSelectActive: Boolean) {
            // Returns early when the mode is unchanged, which skips both the operate-bar callback
            // and the full rebind.
            if (isSelectActive == this.isSelectActive) return
            this.isSelectActive = isSelectActive
            onSelectStateChanged(isSelectActive)
            notifyDataSetChanged()
        }

        fun notifyDataSetUpdated(items: List<ForumBlackUser>) {
            val list = this.items
            // Replaces the contents in place. If the backing list is not mutable, nothing changes
            // and no rebind happens. The activity passes an ArrayList, so the copy runs.
            if (list is MutableList) {
                list.clear()
                list.addAll(items)
                notifyDataSetChanged()
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position) == 0) {
                val user = items[position]
                val viewHolder = holder as BlackListViewHolder
                viewHolder.bind(user, selectedList.contains(user), isSelectActive)
            }
        }

        override fun createItemViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_forum_black_list, parent, false)
            return BlackListViewHolder(
                view,
                { position, isChecked ->
                    if (isChecked) {
                        selectedList.add(items[position])
                    } else {
                        selectedList.remove(items[position])
                    }
                    // For example, with three rows and two already selected, checking the third
                    // gives a size of 3, which equals 3. The select-all box is then ticked and
                    // delete is enabled.
                    onSelectAll(selectedList.size == items.size, selectedList.size)
                }) { position, isSelectActive ->
                selectedList.add(items[position])
                notifySelectStateChanged(isSelectActive)
            }
        }

        fun selectAll() {
            selectedList.clear()
            selectedList.addAll(items)
            onSelectAll(true, selectedList.size)
            notifyDataSetChanged()
        }

        fun unselectAll() {
            selectedList.clear()
            onSelectAll(false, 0)
            notifyDataSetChanged()
        }

        fun delete(): List<ForumBlackUser> {
            val deleteList = mutableListOf<ForumBlackUser>()
            (items as MutableList<ForumBlackUser>).apply {
                selectedList.forEach {
                    remove(it)
                    deleteList.add(it)
                }
            }
            // Clearing the set and leaving select mode unticks select-all, disables delete and
            // hides the operate bar.
            selectedList.clear()
            onSelectAll(false, 0)
            notifySelectStateChanged(false)
            notifyDataSetChanged()
            return deleteList
        }

    }

    class BlackListViewHolder(
        view: View,
        val onCheckedChanged: (Int, Boolean) -> Unit,
        val onSelectStateChanged: (Int, Boolean) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        fun bind(blackUser: ForumBlackUser, isChecked: Boolean, isSelectActive: Boolean) {
            val checkbox = itemView.findViewById<CheckBox>(R.id.checkbox)
            checkbox.visibility = if (isSelectActive) View.VISIBLE else View.GONE
            checkbox.isChecked = isChecked
            // Uses adapterPosition at callback time, so the row's current index is read rather
            // than the index it had when bound.
            checkbox.setOnCheckedChangeListener { _, checked ->
                onCheckedChanged(adapterPosition, checked)
            }

            itemView.findViewById<TextView>(R.id.nickname).text = blackUser.blackNickname
            itemView.findViewById<TextView>(R.id.forum_plat).text =
                InjectorUtils.getDescFromForumId(blackUser.forumPlat)
            itemView.findViewById<TextView>(R.id.date).text = blackUser.createTime

            itemView.setOnLongClickListener {
                onSelectStateChanged(adapterPosition, true)
                true
            }

            itemView.setOnClickListener {
                checkbox.apply {
                    isChecked = !isChecked
                }
            }

            // Setting click listeners marks the view as clickable, so these flags are assigned
            // last to override that. Long press only works outside select mode, and tap only works
            // inside it.
            itemView.isLongClickable = !isSelectActive
            itemView.isClickable = isSelectActive
        }
    }

    val model: BlackListViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }

    val binding: ActivityForumBlackListBinding by lazy {
        ActivityForumBlackListBinding.inflate(layoutInflater)
    }

    val loadingDialog = LoadingDialog()

    /**
     * The first callback shows or hides the operate bar. The second keeps the select-all box and
     * the delete button in step with the selection count.
     */
    val adapter = BlackListAdapter(ArrayList(),{isSelect->
        binding.operateContainer.visibility = if (isSelect) View.VISIBLE else View.GONE
    },{isSelectAll,number->
        binding.selectAll.isChecked = isSelectAll
        binding.delete.isEnabled = number > 0
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Each new list closes the loading dialog shown before the request, and the one-time hint
        // appears only if rows exist.
        model.blackList.observe(this, Observer { blacks ->
            loadingDialog.dismissDialog()
            adapter.notifyDataSetUpdated(blacks)
            if (blacks.isNotEmpty()){
                showOperateDialog()
            }
        })

        binding.blackList.adapter = adapter
        // Clears the selection first, then leaves select mode.
        binding.cancel.setOnClickListener {
            adapter.unselectAll()
            adapter.notifySelectStateChanged(false)
        }
        binding.delete.setOnClickListener {
            model.delete(adapter.delete())
        }
        binding.selectAll.setOnClickListener {
            // By the time this listener runs, the click has already toggled the box, so its new
            // state decides whether to select or clear.
            if (binding.selectAll.isChecked) {
                adapter.selectAll()
            } else {
                adapter.unselectAll()
            }
        }

        loadingDialog.create(this).show()
        model.getBlackList()
    }

    fun showOperateDialog() {
        val prefs = SharedPreferencesUtils.getSharedPreferences(this)
        val prefKey = this.getString(R.string.pref_alert_forum_black_list_operate_key)
        val defaultvalue =this.resources.getBoolean(R.bool.pref_alert_forum_black_list_operate_default)
        // The hint shows while the preference is true, falling back to the resource default when
        // unset. Writing false afterwards means it shows at most once.
        if (prefs.getBoolean(
                prefKey,
                defaultvalue
            )
        ) {
            this.alertMessage(this.getString(R.string.message_forum_black_list_operate))
            prefs.edit().putBoolean(prefKey, false).apply()
        }
    }
}
