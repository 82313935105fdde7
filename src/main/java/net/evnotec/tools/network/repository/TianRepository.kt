/*
 * Requests today's list of TianNcov entries and passes the callback and error handler to
 * subscribeTianResponse.
 */
package net.evnotec.tools.network.repository

import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.vo.covid.TianNcov

class TianRepository {
    private val api = ServiceLocator.getInstance().getTianApi()

    fun getTodayCovidDetail(callback: (List<TianNcov>) -> Unit, error: (String) -> Unit) {
        api.todayCovidDetail().subscribeTianResponse(callback, error)
    }
}
