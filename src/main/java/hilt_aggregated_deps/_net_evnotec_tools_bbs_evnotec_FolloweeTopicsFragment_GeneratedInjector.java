/*
 * Registers FolloweeTopicsFragment's injector entry point with the fragment component through an
 * AggregatedDeps record that Hilt collects at build.
 */
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = "dagger.hilt.android.components.FragmentComponent",
    entryPoints = "net.evnotec.tools.bbs.evnotec.FolloweeTopicsFragment_GeneratedInjector"
)
public class _net_evnotec_tools_bbs_evnotec_FolloweeTopicsFragment_GeneratedInjector {
}
