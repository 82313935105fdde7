/*
 * Fetches data banks and purchase status from DataBankRepository and puts each callback result
 * into the matching LiveData field.
 */
package net.evnotec.tools.course.me.databank

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import net.evnotec.tools.network.repository.DataBankRepository
import net.evnotec.tools.vo.DataBank

class DataBankViewModel : ViewModel() {
    private val repository = DataBankRepository()

    val dataBanks = MutableLiveData<List<DataBank>>()
    val error = MutableLiveData<String>()
    val hasPurchase = MutableLiveData<Boolean>()

    fun getDataBanksByPid(pid: Int) {
        repository.getDataBankByPid(pid, {
            // The sort key is size minus ordering. With orderings 1, 2, 3 the keys are 2, 1, 0, so
            // the list comes out in ascending ordering.
            dataBanks.value = it.sortedByDescending { item -> it.size - item.ordering }
        }, {
            error.value = it
        })
    }

    fun checkPurchase(pid: Int) {
        repository.hasPurchase(pid, {
            hasPurchase.value = it
        }, {
        })
    }
}
