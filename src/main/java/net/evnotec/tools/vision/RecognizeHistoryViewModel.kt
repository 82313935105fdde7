/*
 * Gives screens access to stored recognition history. Inserts and deletes run as coroutines in
 * viewModelScope, so work still pending is cancelled when the view model is cleared.
 * histories(type) returns the repository query for that type as is.
 */
package net.evnotec.tools.vision

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import net.evnotec.tools.network.local.RecognizeHistoryRepository
import net.evnotec.tools.vo.RecognizeHistory

@HiltViewModel
class RecognizeHistoryViewModel @Inject constructor(private val repository: RecognizeHistoryRepository) :
    ViewModel() {
    fun deleteHistories(histories: List<RecognizeHistory>) {
        viewModelScope.launch { repository.delete(histories) }
    }

    fun histories(type: Int) = repository.findByType(type)
    fun saveHistory(text: String, type: Int) {
        // Only result and type are set. Every other field keeps RecognizeHistory's defaults.
        val recognizeHistory = RecognizeHistory().also {
            it.result = text
            it.type = type
        }
        viewModelScope.launch {
            repository.insert(recognizeHistory)
        }
    }
}
