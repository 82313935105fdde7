/*
 * Shows replace rules as a flat list of section headers and rule rows, which are told apart by the
 * ReplaceRuleItem subtype. The adapter hands its constructor callbacks unchanged to every
 * RuleViewHolder, so all user actions go back to the owner. A rule row offers delete and move
 * actions through two routes: a long-press bottom sheet and custom accessibility actions. Both
 * routes ask getRulePosition at the moment of use, so the move options match the rule's current
 * place in its group. DiffCallback matches headers by title and rules by id when a new list is
 * submitted.
 */
package net.evnotec.tools.read.ui.replacerule

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.DialogHelper
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ItemReplaceRuleBinding
import net.evnotec.tools.databinding.ItemReplaceRuleHeaderBinding
import net.evnotec.tools.read.data.entities.ReplaceRule

/**
 * getRulePosition must return the rule's zero-based index inside its group first and the group's
 * size second. Every move-up and move-down choice below depends on that order.
 */
@SuppressLint("DiffUtilEquals")
internal class ReplaceRuleAdapter(
    private val onItemClick: (ReplaceRule) -> Unit,
    private val onEnableChanged: (ReplaceRule, Boolean) -> Unit,
    private val onItemLongClick: (ReplaceRule, String) -> Unit,
    private val onMoveRule: (ReplaceRule, Boolean) -> Unit,
    private val onDeleteRule: (ReplaceRule) -> Unit,
    private val getRulePosition: (ReplaceRule) -> Pair<Int, Int>  // 获取规则在分组内的位置和总数
) : ListAdapter<ReplaceRuleItem, RecyclerView.ViewHolder>(DiffCallback()) {

    /**
     * The view-type codes only need to be distinct. onCreateViewHolder maps them back to holders,
     * and any other value throws.
     */
    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_RULE = 1
    }

    /**
     * The subtype of the item picks the layout, so a header and a rule row never share a recycled
     * holder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ReplaceRuleItem.Header -> VIEW_TYPE_HEADER
            is ReplaceRuleItem.Rule -> VIEW_TYPE_RULE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val binding = ItemReplaceRuleHeaderBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                HeaderViewHolder(binding)
            }

            VIEW_TYPE_RULE -> {
                val binding = ItemReplaceRuleBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                // Every rule holder gets the same callback instances, so the adapter keeps no
                // state per row.
                RuleViewHolder(
                    binding,
                    onItemClick,
                    onEnableChanged,
                    onItemLongClick,
                    onMoveRule,
                    onDeleteRule,
                    getRulePosition
                )
            }

            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * The casts hold because getItemViewType and onCreateViewHolder pair Header with
     * HeaderViewHolder and Rule with RuleViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is ReplaceRuleItem.Header -> (holder as HeaderViewHolder).bind(item)
            is ReplaceRuleItem.Rule -> (holder as RuleViewHolder).bind(item.rule)
        }
    }

    /**
     * Binds only the title text and has no click handling.
     */
    class HeaderViewHolder(
        private val binding: ItemReplaceRuleHeaderBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ReplaceRuleItem.Header) {
            binding.headerText.text = item.title
        }
    }

    /**
     * The holder keeps no rule field. Each bind builds new listeners and an accessibility delegate
     * that capture the rule passed in, which replaces whatever an earlier bind attached.
     */
    class RuleViewHolder(
        private val binding: ItemReplaceRuleBinding,
        private val onItemClick: (ReplaceRule) -> Unit,
        private val onEnableChanged: (ReplaceRule, Boolean) -> Unit,
        private val onItemLongClick: (ReplaceRule, String) -> Unit,
        private val onMoveRule: (ReplaceRule, Boolean) -> Unit,
        private val onDeleteRule: (ReplaceRule) -> Unit,
        private val getRulePosition: (ReplaceRule) -> Pair<Int, Int>
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(rule: ReplaceRule) {
            binding.nameText.text = rule.name
            binding.patternText.text = "查找：${rule.pattern}"
            binding.replacementText.text = "替换为：${rule.replacement}"

            // 先移除旧监听，避免复用时以上一条规则触发回调
            binding.enableSwitch.setOnCheckedChangeListener(null)
            // This runs while the switch has no listener, so setting the stored state does not
            // call onEnableChanged.
            binding.enableSwitch.isChecked = rule.isEnabled
            binding.enableSwitch.isEnabled = true

            // A screen reader announces the whole row as one sentence: the name, the pattern, the
            // replacement and the enabled state.
            binding.root.contentDescription = buildString {
                append(rule.name)
                append("，查找内容：${rule.pattern}")
                append("，替换为：${rule.replacement}")
                append("，${if (rule.isEnabled) "已启用" else "已禁用"}")
            }

            binding.enableSwitch.contentDescription =
                "${rule.name} ${if (rule.isEnabled) "已启用" else "已禁用"}"

            // The delegate is replaced on every bind, so a reused row never acts on the rule it
            // showed before.
            ViewCompat.setAccessibilityDelegate(
                binding.root,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        // This is read each time the node info is built, not at bind time, so the
                        // list of actions follows any later moves.
                        val (position, groupSize) = getRulePosition(rule)
                        info.addAction(
                            AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                R.id.CUSTOM_ACTION_DELETE,
                                host.context.getString(R.string.delete)
                            )
                        )
                        // Example: at position 0 in a group of 3, only delete and move down are
                        // added. In a group of 1, only delete is offered.
                        if (position > 0) {
                            info.addAction(
                                AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                    R.id.CUSTOM_ACTION_MOVE_UP,
                                    host.context.getString(R.string.move_up)
                                )
                            )
                        }
                        if (position < groupSize - 1) {
                            info.addAction(
                                AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                                    R.id.CUSTOM_ACTION_MOVE_DOWN,
                                    host.context.getString(R.string.move_down)
                                )
                            )
                        }
                    }

                    override fun performAccessibilityAction(
                        host: View,
                        action: Int,
                        args: Bundle?
                    ): Boolean {
                        // Each handled action returns true after calling the owner's callback. Any
                        // other action falls through to the default handling.
                        return when (action) {
                            R.id.CUSTOM_ACTION_DELETE -> {
                                onDeleteRule(rule);
                                true
                            }

                            R.id.CUSTOM_ACTION_MOVE_UP -> {
                                onMoveRule(rule, true);
                                true
                            }

                            R.id.CUSTOM_ACTION_MOVE_DOWN -> {
                                onMoveRule(rule, false);
                                true
                            }

                            else -> super.performAccessibilityAction(host, action, args)
                        }
                    }
                })


            binding.root.setOnClickListener {
                onItemClick(rule)
            }

            binding.root.setOnLongClickListener {
                showRuleMenu(rule)
                true
            }

            // The callback runs only when the new checked state differs from the bound rule's
            // isEnabled, so a toggle back to the stored value is ignored.
            binding.enableSwitch.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked != rule.isEnabled) {
                    onEnableChanged(rule, isChecked)
                }
            }
        }

        /**
         * 显示规则菜单，由长按触发
         */
        private fun showRuleMenu(rule: ReplaceRule) {
            val context = binding.root.context
            val items = mutableListOf<String>()

            // Builds the menu from the same position check as the accessibility actions. Example:
            // the last of 4 rules (pos 3, size 4) gets move up and delete.
            val (pos, size) = getRulePosition(rule)
            if (pos > 0) {
                items += context.getString(R.string.move_up)
            }
            if (pos < size - 1) {
                items += context.getString(R.string.move_down)
            }
            // Delete is always the last entry, so the menu is never empty.
            items += context.getString(R.string.delete)

            DialogHelper.showSingleChoiceBottomSheet(
                context,
                entries = items,
                title = rule.name,
            ) { dialog, index ->
                dialog.dismiss()
                // The chosen entry is found by comparing its label with the resource strings, so
                // the three labels must stay distinct.
                when (items[index]) {
                    context.getString(R.string.move_up) -> onMoveRule(rule, true)
                    context.getString(R.string.move_down) -> onMoveRule(rule, false)
                    context.getString(R.string.delete) -> onDeleteRule(rule)
                }
                // onItemLongClick runs after any move or delete callback and receives the chosen
                // label, not its index.
                onItemLongClick(rule, items[index])
            }
        }

    }

    /**
     * Items of different subtypes never match in either check, so a header turning into a rule at
     * the same place is treated as removal plus insertion.
     */
    private class DiffCallback : DiffUtil.ItemCallback<ReplaceRuleItem>() {
        override fun areItemsTheSame(oldItem: ReplaceRuleItem, newItem: ReplaceRuleItem): Boolean {
            return when {
                oldItem is ReplaceRuleItem.Header && newItem is ReplaceRuleItem.Header -> {
                    oldItem.title == newItem.title
                }

                oldItem is ReplaceRuleItem.Rule && newItem is ReplaceRuleItem.Rule -> {
                    oldItem.rule.id == newItem.rule.id
                }

                else -> false
            }
        }

        /**
         * A header has only its title to compare, so matching headers always count as unchanged.
         */
        override fun areContentsTheSame(oldItem: ReplaceRuleItem, newItem: ReplaceRuleItem): Boolean {
            return when {
                oldItem is ReplaceRuleItem.Header && newItem is ReplaceRuleItem.Header -> {
                    oldItem.title == newItem.title
                }

                oldItem is ReplaceRuleItem.Rule && newItem is ReplaceRuleItem.Rule -> {
                    val old = oldItem.rule
                    val new = newItem.rule
                    // The fields listed here decide whether a rule row is rebound. A change to a
                    // field not listed leaves the row as it was shown.
                    old.name == new.name &&
                            old.pattern == new.pattern &&
                            old.replacement == new.replacement &&
                            old.isEnabled == new.isEnabled &&
                            old.scope == new.scope &&
                            old.excludeScope == new.excludeScope &&
                            old.isRegex == new.isRegex &&
                            old.scopeTitle == new.scopeTitle &&
                            old.scopeContent == new.scopeContent &&
                            old.order == new.order
                }

                else -> false
            }
        }
    }

}
