/*
 * Registers the BindsModule of ForumSettingsViewModel_HiltModules with the view model component
 * through an AggregatedDeps record for Hilt.
 */
package hilt_aggregated_deps;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = "dagger.hilt.android.components.ViewModelComponent",
    modules = "net.evnotec.tools.bbs.ForumSettingsViewModel_HiltModules.BindsModule"
)
public class _net_evnotec_tools_bbs_ForumSettingsViewModel_HiltModules_BindsModule {
}
