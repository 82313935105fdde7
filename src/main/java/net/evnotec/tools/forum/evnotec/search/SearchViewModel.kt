/*
 * Holds the latest keyword and accepts only a non-blank value that differs from the current one.
 */
package net.evnotec.tools.forum.evnotec.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SearchViewModel : ViewModel() {
    val keyword = MutableLiveData<String>()

    fun search(keyword: String): Boolean {
        if (keyword.trim().isEmpty()) {
            return false
        }
        // The comparison uses the untrimmed text, so " ev" and "ev" count as different keywords.
        if (this.keyword.value == keyword) {
            return false
        }
        this.keyword.value = keyword
        return true
    }
}
