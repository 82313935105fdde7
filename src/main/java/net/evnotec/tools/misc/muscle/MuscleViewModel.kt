/*
 * Searches a three-level Muscle tree of categories, classes and entries, and returns the entries
 * whose name or py contains the trimmed keyword.
 */
package net.evnotec.tools.misc.muscle

import androidx.lifecycle.ViewModel
import app.util2.AmountValidator
import java.util.Locale
import net.evnotec.tools.vo.Muscle

class MuscleViewModel : ViewModel() {

    /**
     * 根据关键字过滤肌肉列表。
     * @param muscleList 肌肉列表
     * @param keyword 关键字
     */
    fun filterMuscles(muscleList: List<Muscle>, keyword: String): List<Muscle> {
        // 如果关键字中包含字母，则先转换为小写再过滤
        val word =
            if (AmountValidator.containsLetters(keyword)) keyword.lowercase(Locale.ROOT).trim() else keyword.trim()
        val filterList = ArrayList<Muscle>()
        muscleList.forEach { category ->
            checkNotNull(category.list).forEach { className ->
                checkNotNull(className.list).forEach {
                    // Only leaf entries are tested, and matches keep tree order. Only the keyword
                    // is lowercased, when containsLetters says so, so entry text is compared as
                    // stored: " Ab " becomes "ab". An empty or blank keyword matches every entry.
                    if (checkNotNull(it.name).contains(word) || checkNotNull(it.py).contains(word)) {
                        filterList.add(it)
                    }
                }
            }
        }
        return filterList
    }
}
