/*
 * Wraps a flow so that each collection passes the upstream values to a TransformingFlowCollector
 * built around the downstream collector and the filter settings.
 */
package app.filter

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TransformingFlow(
    private val flow: Flow<Any>,
    private val settings: FilterSettingsRepository
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect(TransformingFlowCollector(collector, settings))
    }
}
