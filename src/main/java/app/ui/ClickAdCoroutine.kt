/*
 * A suspend callback that ignores its scope and reports a click on the held ad's id to the
 * repository.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import net.evnotec.tools.network.bean.EvnotecAd
import net.evnotec.tools.network.repository.AdRepository

class ClickAdCoroutine(
    val repository: AdRepository,
    val ad: EvnotecAd
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repository.clickAd(ad.id)
    }
}
