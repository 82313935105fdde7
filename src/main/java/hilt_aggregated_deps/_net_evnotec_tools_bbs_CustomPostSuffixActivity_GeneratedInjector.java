/*
 * Registers CustomPostSuffixActivity's injector entry point with the activity component through an
 * AggregatedDeps record that Hilt collects.
 */
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "net.evnotec.tools.bbs.CustomPostSuffixActivity_GeneratedInjector"
)
public class _net_evnotec_tools_bbs_CustomPostSuffixActivity_GeneratedInjector {
}
