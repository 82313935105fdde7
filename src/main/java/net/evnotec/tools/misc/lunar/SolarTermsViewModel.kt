/*
 * Loads solar terms for a year from MiscRepository and exposes the list and any error message
 * through LiveData for the activity to observe. setYear stores the year and starts a load, and
 * each success replaces the list while each failure posts a message.
 */
package net.evnotec.tools.misc.lunar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.network.repository.MiscRepository
import net.evnotec.tools.vo.SolarTerms

@HiltViewModel
class SolarTermsViewModel @Inject constructor(
    private val repository: MiscRepository,
) : ViewModel() {
    private val yearLiveData = MutableLiveData<String>()
    val solarTermsLiveData = MutableLiveData<List<SolarTerms>>()
    val errorLiveData = MutableLiveData<String>()
    private fun loadSolarTerms(date: String) {
        repository.getJieQiYear(date, {
            solarTermsLiveData.value = it
        }, {
            errorLiveData.value = it
        })
    }

    fun setYear(date: String) {
        yearLiveData.value = date
        loadSolarTerms(date = date)
    }
}
