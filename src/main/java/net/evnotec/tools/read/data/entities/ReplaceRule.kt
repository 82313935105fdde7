/*
 * Describes one find-and-replace rule as a replace_rules row and checks that it can be used.
 * isValid answers yes or no, while checkValid throws with a reason; both apply the same two rules.
 */
package net.evnotec.tools.read.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.regex.Pattern

/**
 * A replace rule: text matching [pattern] (a regex when [isRegex]) is replaced by [replacement]
 * in the books of [scope] ("global", or a JSON array of book ids). Columns as the 3→4 migration
 * creates the replace_rules table.
 */
@Entity(tableName = "replace_rules", indices = [Index(value = ["id"])])
data class ReplaceRule(
    @PrimaryKey(autoGenerate = true)
    val id: Long = System.currentTimeMillis(),
    val name: String = "",
    val group: String? = null,
    val pattern: String = "",
    val replacement: String = "",
    val scope: String? = null,
    val scopeTitle: Boolean = false,
    val scopeContent: Boolean = true,
    val excludeScope: String? = null,
    val isEnabled: Boolean = true,
    val isRegex: Boolean = true,
    val timeoutMillisecond: Long = 3000L,
    @ColumnInfo(name = "sortOrder")
    val order: Int = 0,
) {
    /** A rule is valid with a pattern, and, as a regex, one that compiles. */
    fun isValid(): Boolean {
        // An empty pattern is invalid. For a regex rule, compiling the pattern is the test, so a
        // syntax error makes the rule invalid; a plain-text rule with any nonempty pattern passes.
        if (pattern.isEmpty()) return false
        if (isRegex) {
            try {
                Pattern.compile(pattern)
            } catch (e: Exception) {
                return false
            }
        }
        return true
    }

    /** Throws with the reason when the rule is not valid. */
    fun checkValid() {
        if (pattern.isEmpty()) throw IllegalArgumentException("查找内容不能为空")
        if (isRegex) {
            try {
                Pattern.compile(pattern)
            } catch (e: Exception) {
                // The message carries the regex compiler's own description of the error.
                throw IllegalArgumentException("正则表达式错误：${e.message}")
            }
        }
    }
}
