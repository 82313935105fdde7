/*
 * Wraps the tools API for travel queries: supported provinces, a query between two city ids, risk
 * info, per-city Hsjg lists and XinGuanData. Each method forwards its arguments to one API call
 * and passes callback and error to subscribeServerResponse. The expression-bodied methods return
 * whatever that call returns.
 */
package net.evnotec.tools.network.repository

import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.vo.covid.CovidQuery
import net.evnotec.tools.vo.covid.CovidRiskInfo
import net.evnotec.tools.vo.covid.Hsjg
import net.evnotec.tools.vo.covid.Province
import net.evnotec.tools.vo.covid.XinGuanData

class SpringTravelRepository {
    private val api = ServiceLocator.getInstance().getToolsApi()

    fun supportCities(callback: (List<Province>) -> Unit, error: (String) -> Unit) =
        api.covidSupportCities().subscribeServerResponse(callback, error)

    /**
     * fromCityId and toCityId go to covidQuery in that order and are not checked here.
     */
    fun query(
        fromCityId: String,
        toCityId: String,
        callback: (CovidQuery) -> Unit,
        error: (String) -> Unit
    ) =
        api.covidQuery(fromCityId, toCityId).subscribeServerResponse(callback, error)

    fun riskInfo(callback: (CovidRiskInfo) -> Unit, error: (String) -> Unit) =
        api.covidRiskInfo().subscribeServerResponse(callback, error)

    fun hsjg(cityId: String, callback: (List<Hsjg>) -> Unit, error: (String) -> Unit) =
        api.hsjg(cityId).subscribeServerResponse(callback, error)

    fun xgData(callback: (XinGuanData) -> Unit, error: (String) -> Unit) =
        api.getXinguanData().subscribeServerResponse(callback, error)
}
