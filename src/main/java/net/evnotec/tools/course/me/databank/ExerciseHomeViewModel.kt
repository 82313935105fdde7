/*
 * Holds the LiveData the exercise screen observes and fills it from repository callbacks, one for
 * success and one for failure.
 */
package net.evnotec.tools.course.me.databank

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.tools.network.repository.DataBankRepository
import net.evnotec.tools.vo.DataBank
import net.evnotec.tools.vo.LastPractice

class ExerciseHomeViewModel : ViewModel() {

    private val repository = DataBankRepository()
    val dataBanks = MutableLiveData<List<DataBank>>()
    val lastPractice = MutableLiveData<LastPractice>()
    val error = MutableLiveData<String>()

    fun getTopDataBanks() {
        repository.getDataBankByPid(0, {
            // Key is list size minus ordering, so higher ordering sorts first: size 3 with
            // orderings 1, 2, 3 gives keys 2, 1, 0 and the order 3, 2, 1.
            dataBanks.value = it.sortedBy { item -> it.size -item.ordering }
        }, {
            error.value = it
        })
    }

    fun fetchLastPractice() {
        repository.getLastPractice({
            lastPractice.value = it
        }, {
            // errors are ignored here
        })
    }
}
