/*
 * Suspending job that collects every poem from the loader into a list and inserts them all through
 * the activity's view model.
 */
package net.evnotec.tools.misc.poetry

import kotlinx.coroutines.CoroutineScope

class PoetryLoadCoroutine(
    private val activity: PoetryActivity,
    private val loader: PoetryActivity.PoetryLoader
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        activity.viewModel.insertAll(loader.poetries().toList())
    }
}
