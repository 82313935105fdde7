/*
 * Registers the KeyModule of CustomSuffixViewModel_HiltModules with the activity-retained
 * component through an AggregatedDeps record for Hilt.
 */
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "net.evnotec.tools.bbs.CustomSuffixViewModel_HiltModules.KeyModule"
)
public class _net_evnotec_tools_bbs_CustomSuffixViewModel_HiltModules_KeyModule {
}
