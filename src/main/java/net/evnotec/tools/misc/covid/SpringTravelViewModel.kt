/*
 * Each method starts one repository request and passes two callbacks. Success sets the matching
 * LiveData, and failure sets the one shared message, so message holds the last failure of any
 * request.
 */
package net.evnotec.tools.misc.covid

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.tools.network.repository.SpringTravelRepository
import net.evnotec.tools.vo.covid.CovidQuery
import net.evnotec.tools.vo.covid.CovidRiskInfo
import net.evnotec.tools.vo.covid.Hsjg
import net.evnotec.tools.vo.covid.Province
import net.evnotec.tools.vo.covid.XinGuanData

/**
 * The covid travel screen's data, shared by its tabs: national figures, the cities of the policy
 * query and its result, the risk areas and a city's test sites. A failure posts its message.
 */
class SpringTravelViewModel : ViewModel() {
    private val repository = SpringTravelRepository()

    val cities = MutableLiveData<List<Province>>()
    val queryResult = MutableLiveData<CovidQuery>()
    val riskInfo = MutableLiveData<CovidRiskInfo>()
    val xgData = MutableLiveData<XinGuanData>()
    val hsjgs = MutableLiveData<List<Hsjg>>()
    /**
     * Shared by all five requests, so an observer can't tell which request failed.
     */
    val message = MutableLiveData<String>()

    fun supportCities() {
        // The callbacks assign value, which LiveData allows only on the main thread, so the
        // repository must call them there.
        repository.supportCities({ cities.value = it }, { message.value = it })
    }

    fun query(fromCityId: String, toCityId: String) {
        repository.query(fromCityId, toCityId, { queryResult.value = it }, { message.value = it })
    }

    fun riskInfo() {
        repository.riskInfo({ riskInfo.value = it }, { message.value = it })
    }

    fun getXgData_2() {
        repository.xgData({ xgData.value = it }, { message.value = it })
    }

    fun getHsjg(cityId: String) {
        repository.hsjg(cityId, { hsjgs.value = it }, { message.value = it })
    }
}
