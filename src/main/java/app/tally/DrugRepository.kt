/*
 * Pairs a paged network search of drugs with local storage through CacheDao2. searchDrugs builds a
 * Pager whose sources query ToolsApi, and the other methods forward to the DAO.
 */
package app.tally

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import app.dao.CacheDao2

import kotlinx.coroutines.flow.Flow

import net.evnotec.tools.db.entities.Drug
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.paging.DrugPagingSource
import net.evnotec.tools.network.repository.NetworkRepository

class DrugRepository(private val api: ToolsApi, private val drugDao: CacheDao2) :
    NetworkRepository() {
    /**
     * Inserts the drugs one by one through insertDrug, so each drug is its own DAO call. An empty
     * list makes no call.
     */
    suspend fun insertDrugs(drugs: List<Drug>) = drugs.forEach { drugDao.insertDrug(it) }
    fun searchDrugs(kw: String): Flow<PagingData<Drug>> {
        // Pages hold 20 items with no placeholders. The factory lambda builds a new
        // DrugPagingSource whenever the Pager asks for one, and every source uses the same kw.
        return Pager(
            config = PagingConfig(
                pageSize = 20,
                enablePlaceholders = false
            ),
            pagingSourceFactory = { DrugPagingSource(api, kw) }).flow
    }

    suspend fun queryDrugs(name: String?) = drugDao.findDrugById(name)
    suspend fun getAllDrugs() = drugDao.getAllDrugs()
    suspend fun deleteDrug(drug: Drug) = drugDao.deleteAll(listOf(drug))
    suspend fun updateDrug(drug: Drug) = drugDao.updateDrug(drug)
    suspend fun insertDrug(drug: Drug) = drugDao.insertDrug(drug)
    /**
     * Loads all stored drugs, keeps those whose id appears in ids, and deletes only that subset.
     * Ids with no stored drug are skipped.
     */
    suspend fun deleteDrugs(ids: List<String?>) = drugDao.deleteAll(getAllDrugs().filter { it.id in ids })
}
