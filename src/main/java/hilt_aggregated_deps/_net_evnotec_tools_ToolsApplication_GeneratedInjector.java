/*
 * Registers ToolsApplication's injector entry point with the singleton component through an
 * AggregatedDeps record that Hilt collects.
 */
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = "dagger.hilt.components.SingletonComponent",
    entryPoints = "net.evnotec.tools.ToolsApplication_GeneratedInjector"
)
public class _net_evnotec_tools_ToolsApplication_GeneratedInjector {
}
