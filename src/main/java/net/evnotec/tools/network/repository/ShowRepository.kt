/*
 * Requests Constellate data for a date from the show API and hands the callback and error handler
 * to subscribeShowResponse.
 */
package net.evnotec.tools.network.repository

import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.vo.Constellate

class ShowRepository {
    private val api = ServiceLocator.getInstance().getShowApi()

    fun getConstellate(date: String, callback: (Constellate) -> Unit, error: (String) -> Unit) {
        // Only date varies; the four "1" arguments are the same on every call.
        api.getConstellate(
            date,
            "1",
            "1",
            "1",
            "1"
        ).subscribeShowResponse(callback, error)
    }
}
