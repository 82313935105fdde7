/*
 * Moves replace rules between a JSON document at a content Uri and the app database. Export
 * serializes the given list with the shared gson instance, writes it through MediaPathUtils and
 * reports success as a Boolean. Import reads the text and hands it to parseRules. All of the work
 * runs on Dispatchers.IO. Read, parse and database-read failures come back as ImportResult counts
 * and messages rather than being thrown.
 */
package net.evnotec.tools.read.ui.replacerule

import android.content.Context
import android.net.Uri
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import database.AppDatabaseProvider
import utils.MediaPathUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.evnotec.tools.read.data.entities.ReplaceRule
import net.evnotec.tools.read.utils.gson

object ReplaceRuleIo {

    /**
     * Any exception from serialization or the write is printed and turned into false instead of
     * propagating.
     */
    suspend fun exportRules(context: Context, rules: List<ReplaceRule>, uri: Uri): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val jsonText = serializeRules(rules)
                MediaPathUtils.writeText(uri, context, jsonText)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }

    suspend fun serializeRules(rules: List<ReplaceRule>): String = withContext(Dispatchers.IO) {
        gson().toJson(rules)
    }

    /**
     * A read failure yields an all-zero result with one error message; otherwise the text is
     * parsed and imported by parseRules.
     */
    suspend fun importRules(context: Context, uri: Uri): ImportResult {
        return withContext(Dispatchers.IO) {
            try {
                parseRules(MediaPathUtils.readText(uri, context))
            } catch (e: Exception) {
                ImportResult(
                    total = 0,
                    success = 0,
                    failed = 0,
                    errors = listOf("读取文件失败：${e.message}")
                )
            }
        }
    }

    suspend fun parseRules(rawJson: String?): ImportResult = withContext(Dispatchers.IO) {
        val errors = mutableListOf<String>()
        val gson = try {
            gson()
        } catch (e: Exception) {
            errors.add("解析JSON失败：${e.message}")
            return@withContext ImportResult(
                total = 0,
                success = 0,
                failed = 0,
                errors = errors,
            )
        }
        // A null input is turned into a JsonSyntaxException, so it takes the same path as
        // malformed JSON.
        val parseResult = runCatching {
            gson.fromJson<Any?>(
                rawJson ?: throw JsonSyntaxException("解析字符串为空"),
                TypeToken.getParameterized(List::class.java, ReplaceRule::class.java).type,
            ) as List<ReplaceRule>
        }
        val importedRules = parseResult.getOrNull()
        // A failed parse and an empty array both end here; an empty array has no exception, so the
        // message falls back to the generic text.
        if (importedRules.isNullOrEmpty()) {
            errors.add("没有找到有效的规则：${parseResult.exceptionOrNull()?.message ?: "未知错误"}")
            return@withContext ImportResult(
                total = 0,
                success = 0,
                failed = 0,
                errors = errors,
            )
        }

        val totalCount = importedRules.size
        var successCount = 0
        var failCount = 0

        val existingRules = try {
            // Keys join name and pattern with an underscore, so name "a" with pattern "b_c" and
            // name "a_b" with pattern "c" share the key "a_b_c".
            AppDatabaseProvider.getDatabase().replaceRuleDao().getAll().associateBy { "${it.name}_${it.pattern}" }
        } catch (e: Exception) {
            errors.add("解析JSON失败：${e.message}")
            return@withContext ImportResult(
                total = totalCount,
                success = 0,
                failed = 0,
                errors = errors,
            )
        }

        // Ids start at the current epoch milliseconds and rise by one per rule that passes
        // isValid, so three such rules starting at 1000 get 1000, 1001 and 1002.
        var currentId = System.currentTimeMillis()
        importedRules.forEach { rule ->
            try {
                if (!rule.isValid()) {
                    failCount++
                    errors.add("规则「${rule.name}」无效：正则表达式错误")
                    return@forEach
                }

                // A rule with the same name and pattern already exists: import it under a suffixed name
                val ruleWithId = if (existingRules["${rule.name}_${rule.pattern}"] != null) {
                    rule.copy(id = currentId++, name = "${rule.name}_导入")
                } else {
                    rule.copy(id = currentId++)
                }

                AppDatabaseProvider.getDatabase().replaceRuleDao().insert(ruleWithId)
                successCount++
            } catch (e: Exception) {
                failCount++
                errors.add("导入规则「${rule.name}」失败：${e.message}")
            }
        }

        ImportResult(
            total = totalCount,
            success = successCount,
            failed = failCount,
            errors = errors
        )
    }

    /**
     * Once the loop runs, success plus failed equals total; the early exits report zero success
     * and failed.
     */
    data class ImportResult(
        val total: Int,
        val success: Int,
        val failed: Int,
        val errors: List<String>
    )
}
