/*
 * Builds search results by combining the repository's song list with the latest query text. Songs
 * match when the trimmed query appears in the title or the artist, ignoring case. A blank query
 * yields no results. The state is collected eagerly in viewModelScope, so it updates even before
 * the UI observes it.
 */
package net.evnotec.tools.music.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import app.filter.MusicRepository
import app.state.SearchUiState

@HiltViewModel
class SearchViewModel @Inject constructor(
    musicRepository: MusicRepository,
) : ViewModel() {

    /**
     * Holds the raw text exactly as typed; trimming happens only inside the combine.
     */
    private val query = MutableStateFlow("")

    val results = musicRepository.songsFlow
        .combine(query) { songs, text ->
            val trimmed = text.trim()
            // For example, "  " gives an empty list, while " beat " is trimmed to "beat" and
            // matches a title such as "Beat It".
            val filtered = if (trimmed.isEmpty()) emptyList() else {
                songs.filter { song ->
                    song.title.contains(trimmed, ignoreCase = true) ||
                            song.artist.contains(trimmed, ignoreCase = true)
                }
            }
            // Keeps the untrimmed text, so the state shows the query exactly as the user entered
            // it.
            SearchUiState(query = text, results = filtered)
        }
        .stateIn(scope = viewModelScope, started = SharingStarted.Eagerly, initialValue = SearchUiState())

    fun setQuery(newQuery: String) {
        query.value = newQuery
    }
}
