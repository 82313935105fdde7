/*
 * Drives the rule list screen by exposing the DAO's observeAll result and turning delete, enable
 * toggle and bulk update requests into DAO writes launched on the IO dispatcher in viewModelScope.
 * The methods return before the write runs, and a pending write is cancelled if the ViewModel is
 * cleared first.
 */
package net.evnotec.tools.read.ui.replacerule

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import database.AppDatabaseProvider
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evnotec.tools.read.data.entities.ReplaceRule
import utils.AppLog

@HiltViewModel
class ReplaceRuleViewModel @Inject constructor() : ViewModel() {

    val rulesFlow = AppDatabaseProvider.getDatabase().replaceRuleDao().observeAll()

    // 删除步骤：执行数据库删除操作
    fun deleteRule(rule: ReplaceRule) {
        viewModelScope.launch(Dispatchers.IO) {
            AppLog.debug(
                "ReplaceRuleDebug",
                "ReplaceRuleViewModel.deleteRule: 删除规则 - name: ${rule.name}"
            )
            AppDatabaseProvider.getDatabase().replaceRuleDao().delete(rule)
        }
    }

    fun setRuleEnabled(rule: ReplaceRule, isEnabled: Boolean) {
       // Writes a copy that differs only in isEnabled, so the passed rule object itself is left
       // unchanged.
       viewModelScope.launch(Dispatchers.IO) {
           AppDatabaseProvider.getDatabase().replaceRuleDao()
               .update(rule.copy(isEnabled = isEnabled))
       }
    }

    /**
     * 在后台线程批量更新替换规则。
     */
    fun updateRules(rules: List<ReplaceRule>) {
        viewModelScope.launch(Dispatchers.IO) {
            AppLog.debug(
                "ReplaceRuleDebug",
                "ReplaceRuleViewModel.updateRules: 批量更新 ${rules.size} 条规则"
            )
            // Spreads the list into the DAO's vararg update so all rules go in a single call, and
            // an empty list still makes that call.
            AppDatabaseProvider.getDatabase().replaceRuleDao().update(*rules.toTypedArray())
        }
    }
}
