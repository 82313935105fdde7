/*
 * Holds the state of the drug screen and passes reads and writes to the repository as suspend
 * calls. A search keyword kept in LiveData drives searchResults. Each new keyword cancels the
 * search in flight and streams the repository's results for the new one. Those results are cached
 * in the view model's scope and shared with every collector. Category names and values are read
 * from two string arrays in the app's resources.
 */
package net.evnotec.tools.misc.drug

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.tally.DrugRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import net.evnotec.tools.db.entities.Drug
import resources.ArrayIds

@HiltViewModel
class DrugViewModel @Inject constructor(private val repository: DrugRepository) : ViewModel() {

    // current search keyword
    private val searchKeyword = MutableLiveData<String>()

    /**
     * Emits nothing until search() first sets a keyword. The !! assumes the keyword is never set
     * to null.
     */
    val searchResults = searchKeyword
        .asFlow()
        .transformLatest { keyword ->
            emitAll(repository.searchDrugs(keyword!!))
        }
        .cachedIn(viewModelScope)

    suspend fun insertDrugs(drug: List<Drug?>) {
        // Null entries are dropped before the list reaches the repository, and an empty list is
        // still passed on.
        repository.insertDrugs(drug.filterNotNull())
    }

    suspend fun findById(id:String?):Drug?{

        return repository.queryDrugs(id)
    }
    suspend fun getHistories() = repository.getAllDrugs()

    fun getCategoryNames(context: Context): Array<String> {
        return context.resources.getStringArray(ArrayIds.drugTypes)
    }

    fun getCategoryValues(context: Context): Array<String> {
        return context.resources.getStringArray(ArrayIds.drugCategories)
    }

    suspend fun insert(drug: Drug) {
        repository.insertDrug(drug)
    }


    /**
     * Sets the search keyword; the results reload only when it changes.
     */
    fun search(keyword: String) {
        if (this.searchKeyword.value != keyword) {
            this.searchKeyword.value = keyword
        }
    }
    suspend fun deleteDrug(drug: Drug) {
        repository.deleteDrug(drug)
    }

    suspend fun getDrugById(id: String?) = findById(id)

    suspend fun update(drug: Drug) = repository.updateDrug(drug)

    suspend fun deleteDrugHistory(ids: List<String?>) = repository.deleteDrugs(ids)
}
