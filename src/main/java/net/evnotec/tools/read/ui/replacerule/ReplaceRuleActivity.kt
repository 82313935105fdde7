/*
 * Shows the replace rules from the view model in two sections: rules that apply to the book passed
 * in the intent, then all the others. The user can add, edit, enable, delete, reorder, import and
 * export them. RuleListCollector collects rulesFlow for the activity's lifetime. Delete and move
 * edit the local rules list directly and resubmit a regrouped list to the adapter, and a move also
 * writes new order values back through the view model. Each of these edits sets dataChanged, which
 * onBackPressed turns into RESULT_OK.
 */
package net.evnotec.tools.read.ui.replacerule

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityReplaceRuleBinding
import net.evnotec.tools.read.data.entities.ReplaceRule
import app.dialog.showLoadingDialog
import content.ContentProcessor
import app.util2.ToastUtils
import ui.MessageDialog
import java.util.Collections

@AndroidEntryPoint
class ReplaceRuleActivity : Hilt_ReplaceRuleActivity() {

    internal val viewModel: ReplaceRuleViewModel by viewModels()
    internal lateinit var binding: ActivityReplaceRuleBinding
    internal lateinit var adapter: ReplaceRuleAdapter
    /**
     * Move, delete, export and the adapter's getRulePosition all index into this plain rule list,
     * which has no header rows, unlike the list given to the adapter.
     */
    internal var rules = mutableListOf<ReplaceRule>()
    /**
     * Once set it is never cleared, so any edit during the visit is reported when leaving.
     */
    internal var dataChanged = false

    /**
     * Both come from the launching intent, and grouping needs both. If either is null, no rule
     * matches the book and isInGroup is false for all.
     */
    private var bookName: String? = null
    private var bookOrigin: String? = null

    /**
     * A cancelled picker gives a null uri, which is ignored.
     */
    private val importLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            uri?.let { onImportFileSelected(it) }
        }

    private val exportLauncher =
        registerForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
            uri?.let { exportRules(it) }
        }

    /**
     * Only RESULT_OK from the editor counts as a change; cancelling leaves the flag as it was.
     */
    private val editLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                dataChanged = true
            }
        }

    override fun onBackPressed() {
        // The result must be set before super finishes the activity, or it would not reach the
        // caller.
        if (dataChanged) setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReplaceRuleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        bookName = intent.getStringExtra("bookName")
        bookOrigin = intent.getStringExtra("bookOrigin")

        title = getString(R.string.replace_rules)

        // adapter is lateinit, so it is built before collection of the rule flow starts.
        setupAdapter()
        observeRules()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(net.evnotec.tools.R.menu.menu_new_bookcase, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_add -> {
                openNewRule()
                true
            }

            R.id.menu_import -> {
                importLauncher.launch("application/json")
                true
            }

            R.id.menu_export -> {
                showExportDialog()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun observeRules() {
        lifecycleScope.launch {
            // collectLatest abandons handling of an older list when a newer one arrives, and the
            // collection ends with the activity's lifecycle.
            viewModel.rulesFlow.collectLatest(RuleListCollector(this@ReplaceRuleActivity))
        }
    }

    private fun setupAdapter() {
        // getRulePosition answers with the rule's index in rules and the list size, e.g. (0, 5)
        // for the first of five, or -1 for a rule not in rules.
        adapter = ReplaceRuleAdapter(
            onItemClick = { openEditor(it) },
            onEnableChanged = { rule, checked ->
                viewModel.setRuleEnabled(rule, checked)
                dataChanged = true
            },
            onItemLongClick = { rule, action ->
                val msg = when (action) {
                    // The action arrives as display text, so it is matched against the same
                    // localized strings. Any other action gives an empty message and no
                    // announcement.
                    getString(R.string.enable) -> getString(R.string.book_rule_enabled, rule.name)
                    getString(R.string.disable) -> getString(R.string.book_rule_disabled, rule.name)
                    getString(R.string.delete) -> getString(R.string.book_rule_delete_confirm)
                    else -> ""
                }
                if (msg.isNotEmpty()) {
                    binding.ruleList.announceForAccessibility(msg)
                }
            },
            onMoveRule = { rule, up -> moveRule(rule, up) },
            onDeleteRule = { confirmDelete(it) },
            getRulePosition = { rule -> Pair(rules.indexOf(rule), rules.size) }
        )
        binding.ruleList.layoutManager = LinearLayoutManager(this)
        binding.ruleList.adapter = adapter
        (binding.ruleList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    private fun openNewRule() {
        val intent = Intent(this, ReplaceRuleEditActivity::class.java)
        // The book context is forwarded only for new rules; existing rules open by id alone.
        bookName?.let { intent.putExtra("bookName", it) }
        bookOrigin?.let { intent.putExtra("bookOrigin", it) }
        editLauncher.launch(intent)
    }

    internal fun openEditor(rule: ReplaceRule) {
        val intent = Intent(this, ReplaceRuleEditActivity::class.java)
        intent.putExtra("ruleId", rule.id)
        editLauncher.launch(intent)
    }

    private fun onImportFileSelected(uri: Uri) {
        importRules(uri)
    }

    private fun importRules(uri: Uri) {
        val progressDialog = showLoadingDialog(this, "正在导入...")

        lifecycleScope.launch {
            // The dialog is dismissed only after the import call returns, whatever its outcome.
            val result = ReplaceRuleIo.importRules(this@ReplaceRuleActivity, uri)
            progressDialog.dismiss()

            // The failed line is added only when failed is above zero. For example, total 10 and
            // success 10 give three lines.
            val message = buildString {
                append("导入完成\n")
                append("总数：${result.total} 条\n")
                append("成功：${result.success} 条\n")
                if (result.failed > 0) {
                    append("失败：${result.failed} 条\n")
                }
            }

            if (result.errors.isNotEmpty()) {
                // At most five error strings are shown. With errors the summary goes to a dialog,
                // otherwise to a toast.
                val detailMessage = result.errors.take(5).joinToString("\n")
                MessageDialog(this@ReplaceRuleActivity)
                    .setTitleWithIcon("导入结果")
                    .setLinkMessage(message)
                    .setFooter(detailMessage)
                    .setMessageResWithClick()
                    .show()
            } else {
                ToastUtils.show(this@ReplaceRuleActivity, message)
            }

            // Any successful import counts as a change, even when other entries failed.
            if (result.success > 0) {
                dataChanged = true
            }
        }
    }

    private fun exportRules(uri: Uri) {
        val progressDialog = showLoadingDialog(this, "正在导出...")

        lifecycleScope.launch {
            // Every rule in rules is written, whichever section it shows in.
            val success = ReplaceRuleIo.exportRules(this@ReplaceRuleActivity, rules, uri)
            progressDialog.dismiss()

            if (success) {
                ToastUtils.show(this@ReplaceRuleActivity, "成功导出 ${rules.size} 条规则")
            } else {
                ToastUtils.show(this@ReplaceRuleActivity, "导出失败")
            }
        }
    }

    private fun showExportDialog() {
        // With nothing to export, the file picker is never opened.
        if (rules.isEmpty()) {
            ToastUtils.show(this, "没有可导出的规则")
            return
        }

        MessageDialog(this)
            .setTitleWithIcon("导出规则")
            .setLinkMessage("将导出 ${rules.size} 条规则")
            .setMessageWithClick("导出") { _, _ ->
                val timestamp = java.text.SimpleDateFormat(
                    "yyyyMMdd_HHmmss",
                    java.util.Locale.getDefault()
                )
                    .format(java.util.Date())
                // The name is only suggested to the document creator: replace_rules_ plus a
                // yyyyMMdd_HHmmss stamp from the default locale.
                val fileName = "replace_rules_$timestamp.json"
                exportLauncher.launch(fileName)
            }
            .setPrimaryButtonRes()
            .show()
    }

    internal fun confirmDelete(rule: ReplaceRule) {
        val title = getString(R.string.book_rule_delete_confirm)
        MessageDialog(this)
            .setTitleWithIcon(title)
            .setLinkMessage("确定要删除规则「${rule.name}」吗？")
            .setPrimaryButtonRes()
            .setMessageResWithClick { _, _ ->
                viewModel.deleteRule(rule)
                // rules and the adapter are updated here without waiting for rulesFlow, so the row
                // goes away once the user confirms.
                rules.remove(rule) // 从本地列表移除
                val filteredRules = filterRulesForDisplay(rules)
                adapter.submitList(filteredRules) // 提交过滤后的列表
                ToastUtils.show(this@ReplaceRuleActivity, "规则已删除")
                dataChanged = true
            }
            .show()
    }

    /**
     * 上下移动
     */
    internal fun moveRule(rule: ReplaceRule, moveUp: Boolean) {
        val oldIndex = rules.indexOf(rule) // 1. 找到当前 rule 在列表中的位置
        if (oldIndex == -1) return

        // 验证是否属于同一分组
        val ruleInGroup = isInGroup(rule) // 检查 rule 是否应用到当前 bookName 和 bookOrigin
        // Moves jump over rules of the other group to the nearest same-group rule. Example: [A in,
        // B out, C in], moving A down checks index 1 (B, skipped), then index 2 (C, matches), and
        // swapping gives [C, B, A].
        val step = if (moveUp) -1 else 1
        var newIndex = oldIndex + step // 2. 计算新位置
        while (newIndex in rules.indices && isInGroup(rules[newIndex]) != ruleInGroup) newIndex += step
        // If the scan runs off the list, the target falls back to the direct neighbour. Moving the
        // last rule down then stops at the bounds check. For [A in, B out], moving A down falls
        // back to B and is refused with a toast by the group check.
        if (newIndex !in rules.indices) newIndex = oldIndex + step
        if (newIndex < 0 || newIndex >= rules.size) return

        val targetItem = rules[newIndex]
        val targetInGroup = isInGroup(targetItem) // 检查目标位置的 rule 是否属于同一组
        if (ruleInGroup != targetInGroup) { // 3. 同组验证
            ToastUtils.show(this, "不能跨分组移动规则")
            return
        }

        // The swap comes first because saveOrder derives each order value from the position in
        // rules.
        Collections.swap(rules, oldIndex, newIndex) // 4. 交换数据
        saveOrder() // 保存新排序
        dataChanged = true

        val filteredRules = filterRulesForDisplay(rules) // 重新过滤规则列表，注意分隔行文字变化
        adapter.submitList(filteredRules) // 5. 更新列表显示

        // 触发可访问性播报
        val message = if (moveUp) {
            // The announcement names the rule that was swapped with, not the one that moved.
            getString(R.string.book_rule_move_up, targetItem.name)
        } else {
            getString(R.string.book_rule_move_down, targetItem.name)
        }
        binding.ruleList.announceForAccessibility(message)
    }

    /**
     * The header and matching rules come first, then a header and the rest, and either section is
     * left out when empty. For example, three rules with one match give [Header, Rule, Header,
     * Rule, Rule].
     */
    internal fun filterRulesForDisplay(rules: List<ReplaceRule>): List<ReplaceRuleItem> {
        val displayList = mutableListOf<ReplaceRuleItem>()
        val currentBookName = bookName
        val currentBookOrigin = bookOrigin

        val filteredRules = if (currentBookName != null && currentBookOrigin != null) {
            // One processor serves every rule in this pass.
            val processor = ContentProcessor.create(currentBookName, currentBookOrigin)
            rules.filter { rule ->
                // 通过反射判断规则是否适用当前书籍，失败时按 scope 匹配
                try {
                    // The Boolean from the reflective call decides membership. If the call throws,
                    // for example NoSuchMethodException or a failed cast, the catch falls back to
                    // matching on scope.
                    val method = ContentProcessor::class.java.getDeclaredMethod("j", ReplaceRule::class.java)
                    method.isAccessible = true
                    method.invoke(processor, rule) as Boolean
                } catch (e: Exception) {
                    // This is a substring test: a scope containing either the name or the origin
                    // matches, and a null scope never does.
                    rule.scope?.contains(currentBookName) == true ||
                            rule.scope?.contains(currentBookOrigin) == true
                }
            }
        } else {
            emptyList()
        }

        // minus keeps the original order of the remaining rules, so the second section follows the
        // order in rules.
        val otherRules = rules.minus(filteredRules.toSet())

        if (filteredRules.isNotEmpty()) {
            displayList.add(ReplaceRuleItem.Header(getString(R.string.current_book_applicable)))
            displayList.addAll(filteredRules.map { ReplaceRuleItem.Rule(it) })
        }

        if (otherRules.isNotEmpty()) {
            displayList.add(ReplaceRuleItem.Header(getString(R.string.other_book_rules)))
            displayList.addAll(otherRules.map { ReplaceRuleItem.Rule(it) })
        }

        return displayList
    }

    /**
     * Repeats the test from filterRulesForDisplay, building a new processor on each call, so a
     * rule's group matches the section it is shown in.
     */
    private fun isInGroup(rule: ReplaceRule): Boolean {
        val currentBookName = bookName
        val currentBookOrigin = bookOrigin

        if (currentBookName == null || currentBookOrigin == null) return false

        return try {
            val method = ContentProcessor::class.java.getDeclaredMethod("j", ReplaceRule::class.java)
            method.isAccessible = true
            val processor = ContentProcessor.create(currentBookName, currentBookOrigin)
            method.invoke(processor, rule) as Boolean
        } catch (e: Exception) {
            rule.scope?.contains(currentBookName) == true ||
                    rule.scope?.contains(currentBookOrigin) == true
        }
    }

    private fun saveOrder() {
        // Each rule's order becomes its index in rules, and only rules whose stored order differs
        // are copied. If the orders were 0, 1, 2 and indexes 0 and 2 were swapped, just those two
        // copies are sent.
        val updates = rules.mapIndexed { index, rule ->
            if (rule.order != index) rule.copy(order = index) else null
        }.filterNotNull()

        if (updates.isNotEmpty()) {
            viewModel.updateRules(updates)
        }
    }

}
