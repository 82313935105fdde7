/*
 * Edits one replace rule, or creates one when no "ruleId" extra is passed. The rule's scope is
 * stored as "global", as a JSON array of book ids, or as null. onCreate registers the text
 * watchers before loadRule fills the fields, and showRule then resets isDirty, so only later user
 * edits mark the page as changed. The scope is chosen on BookSelectionActivity and returns through
 * resultLauncher. saveRule validates the input, builds a ReplaceRule, saves it through the view
 * model and finishes with RESULT_OK. updateScopeText turns the scope string into a readable label,
 * looking up book names in the database.
 */
package net.evnotec.tools.read.ui.replacerule

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import database.AppDatabaseProvider
import kotlinx.coroutines.launch
import net.evnotec.tools.R
import net.evnotec.tools.databinding.ActivityReplaceRuleEditBinding
import net.evnotec.tools.read.data.entities.ReplaceRule
import org.json.JSONArray
import app.util2.ToastUtils
import ui.MessageDialog

/**
 * 净化规则编辑页面
 */
@AndroidEntryPoint
class ReplaceRuleEditActivity : Hilt_ReplaceRuleEditActivity() {

    private val viewModel: ReplaceRuleEditViewModel by viewModels()
    private lateinit var binding: ActivityReplaceRuleEditBinding

    /**
     * -1 marks a new rule. saveRule swaps it for a timestamp id.
     */
    private var ruleId: Long = -1
    private var bookName: String? = null
    private var bookOrigin: String? = null
    private var scope: String? = null
    /**
     * Tells onBackPressed whether to ask for confirmation. The text watchers, the regex checkbox
     * and opening the book picker set it.
     */
    private var isDirty = false

    /**
     * Only RESULT_OK replaces the scope. A missing "result_scope" extra makes the scope null,
     * which is shown as no books.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            val data = result.data
            val newScope = data?.getStringExtra("result_scope")
            scope = newScope
            lifecycleScope.launch {
                updateScopeText(newScope)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReplaceRuleEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ruleId = intent.getLongExtra("ruleId", -1)
        bookName = intent.getStringExtra("bookName")
        bookOrigin = intent.getStringExtra("bookOrigin")

        // The title depends only on whether a ruleId was passed in.
        title = if (ruleId == -1L) getString(R.string.tl_read_replace_rule)
                else getString(R.string.tl_read_replace_rule_edit)

        initViews()
        loadRule()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.replace_rule_edit, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_save -> {
                saveRule()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Every field watcher except the sample-text one just sets isDirty, so setText calls in
     * showRule set it too until showRule clears it.
     */
    private fun initViews() {
        // 点击选择应用范围
        binding.optionsLayout.setOnClickListener {
            openBookSelection()
        }

        // 监听测试文本变化
        binding.groupInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Clearing the sample text empties the result view and restores its hint instead
                // of running a replace.
                if (s.isNullOrEmpty()) {
                    binding.cancelText.text = ""
                    binding.cancelText.contentDescription = ""
                    binding.cancelText.hint = getString(R.string.input_replacement_hint)
                } else {
                    testReplace()
                }
            }
        })

        // 监听名称变化
        binding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { isDirty = true }
        })

        // 监听查找内容变化
        binding.patternInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { isDirty = true }
        })

        // 监听替换内容变化
        binding.replacementInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { isDirty = true }
        })

        // 监听正则开关变化
        binding.enableCheckBox.setOnCheckedChangeListener { _, _ ->
            isDirty = true
        }
    }

    /**
     * For an existing id, a rule that is not found leaves the fields empty and scope null. A new
     * rule gets a default scope from the intent extras.
     */
    private fun loadRule() {
        if (ruleId != -1L) {
            // 编辑现有规则
            lifecycleScope.launch {
                viewModel.loadRule(ruleId)?.let { rule ->
                    showRule(rule)
                }
            }
        } else {
            // 新增规则
            lifecycleScope.launch {
                // Both extras must be present for the scope to be limited to one book. Otherwise
                // the new rule applies to every book.
                if (bookName != null && bookOrigin != null) {
                    // 从书籍页面调用，预选范围为该书籍
                    val db = AppDatabaseProvider.getDatabase()
                    val book = db.bookDao().getByNameAndAuthor(bookName!!, bookOrigin!!)
                    if (book != null) {
                        // 单本书的情况，使用JSON数组格式存储bookId
                        scope = JSONArray(listOf(book.bookId)).toString()
                        updateScopeText(scope)
                    } else {
                        // 如果找不到书籍，不应用于任何书籍
                        scope = "[]"
                        updateScopeText(scope)
                    }
                } else {
                    // 全书籍
                    scope = "global"
                    updateScopeText(scope)
                }
                // Reset after the coroutine sets the scope, so the default scope does not count as
                // an unsaved edit.
                isDirty = false
            }
        }
    }

    /**
     * Sets the fields first and clears isDirty last, because each setText and the checkbox change
     * fire the listeners that set it.
     */
    private fun showRule(rule: ReplaceRule) {
        binding.nameInput.setText(rule.name)
        binding.patternInput.setText(rule.pattern)
        binding.replacementInput.setText(rule.replacement)
        binding.enableCheckBox.isChecked = rule.isRegex
        scope = rule.scope
        lifecycleScope.launch {
            updateScopeText(rule.scope)
        }
        isDirty = false
    }

    /**
     * The page is marked changed as soon as the picker opens, even if the picker later returns
     * without RESULT_OK.
     */
    private fun openBookSelection() {
        val intent = Intent(this, BookSelectionActivity::class.java)
        intent.putExtra("scope", scope)
        resultLauncher.launch(intent)
        isDirty = true
    }

    /**
     * Validation stops at the first problem and shows a toast. Nothing is saved until every check
     * passes.
     */
    private fun saveRule() {
        // Only the name is trimmed, so a pattern or replacement of only spaces is kept as typed.
        val name = binding.nameInput.text?.toString()?.trim() ?: ""
        val pattern = binding.patternInput.text?.toString() ?: ""
        val replacement = binding.replacementInput.text?.toString() ?: ""
        val isRegex = binding.enableCheckBox.isChecked

        if (name.isEmpty()) {
            ToastUtils.showToast(this, "请输入规则名称")
            return
        }

        if (pattern.isEmpty()) {
            ToastUtils.showToast(this, "请输入查找内容")
            return
        }

        // A new rule's id is the current epoch millisecond at save time. An existing rule keeps
        // its id.
        val finalRuleId = if (ruleId == -1L) System.currentTimeMillis() else ruleId

        val rule = ReplaceRule(
            finalRuleId,
            name,
            null,
            pattern,
            replacement,
            scope,
            true,
            true,
            null,
            true,
            isRegex,
            3000L
        )

        // checkValid runs before the save, and the message of any exception it throws is shown to
        // the user.
        try {
            rule.checkValid()
        } catch (e: Exception) {
            ToastUtils.showToast(this, e.message ?: "规则无效")
            return
        }

        // isDirty is cleared before finish, and setResult(RESULT_OK) tells the caller that a rule
        // was saved.
        lifecycleScope.launch {
            viewModel.saveRule(rule)
            ToastUtils.showToast(this@ReplaceRuleEditActivity, "保存成功")
            isDirty = false
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Runs the current pattern and replacement on the sample text from groupInput and shows the
     * output in cancelText. The regex flag comes from enableCheckBox.
     */
    private fun testReplace() {
        val input = binding.groupInput.text?.toString() ?: return
        val pattern = binding.patternInput.text?.toString() ?: ""
        val replacement = binding.replacementInput.text?.toString() ?: ""
        val isRegex = binding.enableCheckBox.isChecked

        // With an empty pattern the result is cleared without calling the view model.
        if (pattern.isEmpty()) {
            binding.cancelText.text = ""
            binding.cancelText.contentDescription = ""
            return
        }

        // An empty result restores the hint, and the accessibility text falls back to the "none"
        // string.
        lifecycleScope.launch {
            val result = viewModel.replaceText(input, pattern, replacement, isRegex, 3000L)
            binding.cancelText.text = result
            binding.cancelText.contentDescription = if (result.isEmpty()) getString(R.string.none)
                                                     else getString(R.string.lab) + result
            binding.cancelText.hint = if (result.isEmpty()) getString(R.string.input_replacement_hint) else null
        }
    }

    /**
     * Only writes the label to saveText and leaves the scope field alone. Any JSON parse failure,
     * or an id that is not a number, gives "自定义范围".
     */
    private suspend fun updateScopeText(scope: String?) {
        val text = when {
            scope == null || scope == "[]" -> "暂无应用书籍"
            scope == "global" -> "所有书籍"
            else -> {
                try {
                    val array = JSONArray(scope)
                    val scopeList = List(array.length()) { array.getLong(it) }
                    when {
                        // An empty array such as "[]" with spaces in it, which the exact "[]"
                        // check misses, ends up as no books here.
                        scopeList.isNotEmpty() -> {
                            if (scopeList.size == 1) {
                                // 单本书籍，显示书名
                                val db = AppDatabaseProvider.getDatabase()
                                var text: String? = null
                                db.bookDao().getById(scopeList.first())?.let {
                                    text = it.name
                                }
                                // One id with no matching book falls back to a count label instead
                                // of a name.
                                if (text == null) "1本书籍" else text!!
                            } else {
                                // 多本书籍，显示书名列表
                                val db = AppDatabaseProvider.getDatabase()
                                // Ids with no book in the database are skipped, so the names can
                                // be fewer than the ids.
                                val bookNames = scopeList.mapNotNull { bookId ->
                                    db.bookDao().getById(bookId)?.name
                                }
                                if (bookNames.isNotEmpty()) {
                                    val displayText = bookNames.joinToString(", ")
                                    // 如果太长，只显示第一本书和数量
                                    if (displayText.length > 30) {
                                        val firstBook = bookNames.first()
                                        val totalCount = bookNames.size
                                        "$firstBook, ...等${totalCount}本书"
                                    } else {
                                        displayText
                                    }
                                } else {
                                    "${scopeList.size}本书籍"
                                }
                            }
                        }
                        else -> "暂无应用书籍"
                    }
                } catch (e: Exception) {
                    "自定义范围"
                }
            }
        }
        // This runs on the coroutine that called it, which the callers launch from lifecycleScope.
        binding.saveText.text = text
    }

    /**
     * With unsaved edits, leaving needs the confirm button. Cancel only closes the dialog and
     * keeps the page open.
     */
    override fun onBackPressed() {
        if (isDirty) {
            MessageDialog(this)
                .setMessage("未保存编辑后的内容，确认要退出吗?")
                .setPrimaryButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .setMessageWithClick("确认", false) { dialog, _ ->
                    dialog.dismiss()
                    super.onBackPressed()
                }
                .show()
        } else {
            super.onBackPressed()
        }
    }
}
