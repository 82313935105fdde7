/*
 * Forwards poetry insert, update, lookup and delete calls to the repository as suspend functions.
 * It also exposes two paged search flows driven by a keyword filter and a type filter held in live
 * data. Each flow reacts only to its own filter, cancels the previous search through
 * transformLatest, and reads the other filter's latest value. Both flows are cached in
 * viewModelScope so collectors share one paging stream.
 */
package net.evnotec.tools.misc.poetry

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import net.evnotec.tools.db.entities.Poetry
import app.tally.PoetryRepository
import resources.LayoutIds

@HiltViewModel
class PoetryViewModel @Inject constructor(private val repository: PoetryRepository) : ViewModel() {
    private val pendingLiveData = MutableLiveData<Any>()
    private val resultLiveData = MutableLiveData<Any>()

    suspend fun insertAll(poetrys: List<Poetry>) {
        repository.insertPoetries(poetrys)
    }

    suspend fun deleteById(id: Int?) = repository.findPoetry(id)

    suspend fun deleteAll() = repository.deleteAll()

    suspend fun findById(id: Int) = repository.fetchPoetry(id)

    fun getTypeNames(context: Context): Array<String> = context.resources.getStringArray(LayoutIds.typeNames)

    fun getDynastyNames(context: Context): Array<String> = context.resources.getStringArray(LayoutIds.dynastyNames)

    suspend fun insertPoetry(poetry: Poetry) {
        // Wraps the single poem in a one-element list so it goes through the same batch insert.
        repository.insertPoetries(listOf(poetry))
    }

    private val keywordLiveData = MutableLiveData<String>()
    private val typeLiveData = MutableLiveData<String>()

    /**
     * Type is written before keyword, so a search restarted by the keyword already sees the new
     * type. An unchanged value is not written, so its flow does not restart:
     * setFilter("moon","all") followed by setFilter("moon","poem") restarts only the type flow.
     * Setting LiveData.value must happen on the main thread.
     */
    fun setFilter(keyword: String, type: String) {
        if (typeLiveData.value != type) {
            typeLiveData.value = type
        }
        if (keywordLiveData.value != keyword) {
            keywordLiveData.value = keyword
        }
    }

    // Each filter change restarts the search with the other filter's current value
    val keywordPagingFlow: Flow<PagingData<Poetry>> = keywordLiveData.asFlow()
        .transformLatest { keyword: String -> emitAll(repository.searchPoetry(keyword, typeLiveData.value ?: "all")) }
        .cachedIn(viewModelScope)
    /**
     * Until a keyword has been set, the type search uses an empty keyword, while the keyword flow
     * falls back to type "all".
     */
    val typePagingFlow: Flow<PagingData<Poetry>> = typeLiveData.asFlow()
        .transformLatest { type: String ->
            emitAll(
                repository.searchPoetry(
                    keywordLiveData.value ?: "", type
                )
            )
        }
        .cachedIn(viewModelScope)

    suspend fun updatePoetry(poetry: Poetry) {
        repository.updatePoetry(poetry)
    }

    suspend fun getHistories() = repository.getAllPoetry()

    suspend fun getLocalPoetry(id: Int) = repository.findPoetry(id)

    suspend fun deleteByIds(ids: List<Int?>) = repository.deleteByIds(ids)

    suspend fun deletePoetry(poetry: Poetry) = repository.deletePoetry(poetry)
}
