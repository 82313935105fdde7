/*
 * Backs the rule edit screen with three suspend calls: loading a rule by id and saving it run on
 * the IO dispatcher, while the replacement preview runs on the Default dispatcher. Each call
 * fetches the DAO from AppDatabaseProvider itself, so the class keeps no state between calls.
 */
package net.evnotec.tools.read.ui.replacerule

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import database.AppDatabaseProvider
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.evnotec.tools.read.data.entities.ReplaceRule
import utils.RegexUtils
import exception.ReDoSException

/**
 * 净化规则编辑页面 ViewModel。
 *
 * 在后台线程执行规则的读取、保存以及替换预览的计算。
 */
@HiltViewModel
class ReplaceRuleEditViewModel @Inject constructor() : ViewModel() {

    /**
     * 根据 ID 读取规则详情。
     */
    suspend fun loadRule(ruleId: Long): ReplaceRule? =
        withContext(Dispatchers.IO) {
            AppDatabaseProvider.getDatabase().replaceRuleDao().findById(ruleId)
        }

    /**
     * 保存规则，若数据库中已存在则更新，否则执行插入。
     */
    suspend fun saveRule(rule: ReplaceRule) {
        withContext(Dispatchers.IO) {
            val dao = AppDatabaseProvider.getDatabase().replaceRuleDao()
            // The existence check and the write are two separate DAO calls, so a rule whose id is
            // not yet stored is inserted and any other is updated.
            if (dao.findById(rule.id) == null) {
                dao.insert(rule)
            } else {
                dao.update(rule)
            }
        }
    }

    /**
     * 在后台线程对文本执行替换测试。
     */
    suspend fun replaceText(
        text: String,
        pattern: String,
        replacement: String,
        isRegex: Boolean,
        timeout: Long
    ): String = withContext(Dispatchers.Default) {
        // Any caught failure, such as an invalid pattern rejected by Regex(pattern), becomes a
        // message string returned in place of the text, so the caller always receives a String.
        try {
            if (isRegex) {
                // 使用带超时的 ReDoS 防护替换方法
                val regex = Regex(pattern)
                RegexUtils.replaceWithTimeout(text, regex, replacement, timeout)
            } else {
                // Literal mode replaces every occurrence, for example "aXbX" with pattern "X" and
                // replacement "-" gives "a-b-".
                text.replace(pattern, replacement)
            }
        } catch (_: ReDoSException) {
            "替换超时：正则表达式过于复杂或文本过长" // 显示超时提示
        } catch (ex: Exception) {
            "替换错误：${ex.message}"
        }
    }
}
