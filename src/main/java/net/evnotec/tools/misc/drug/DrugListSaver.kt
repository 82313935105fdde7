/*
 * Coroutine step that copies the drugs from DrugActivity's companion into a list and stores them
 * through the activity's view model.
 */
package net.evnotec.tools.misc.drug

import kotlinx.coroutines.CoroutineScope
import net.evnotec.tools.db.entities.Drug

class DrugListSaver(
    private val activity: DrugActivity,
    private val companion: DrugActivity.Companion
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel: DrugViewModel = activity.viewModel
        val drugList: List<Drug> = companion.currentDrugs().toList()
        viewModel.insertDrugs(drugList)
    }
}
