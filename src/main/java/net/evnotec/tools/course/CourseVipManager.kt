/*
 * Keeps in memory the course ids the server reports as purchased; refreshPurchaseList empties the
 * set first, so isVip returns false until the response refills it.
 */
package net.evnotec.tools.course

import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.repository.subscribeServerResponse

object CourseVipManager {

    private val coursePurchaseList = HashSet<Int>()

    private val api: ToolsApi = ServiceLocator.getInstance().getToolsApi()

    fun isVip(id: Int) = id in coursePurchaseList

    fun refreshPurchaseList() {
        coursePurchaseList.clear()
        subscribeServerResponse(api.purchaseCourseList(), {
            it.forEach { coursePurchaseList.add(it) }
        }, {})
    }
}
