/*
 * Registers AIChatModule for installation into the singleton component through an AggregatedDeps
 * record that Hilt collects.
 */
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    modules = "net.evnotec.tools.AI.di.AIChatModule"
)
public class _net_evnotec_tools_AI_di_AIChatModule {
}
