/*
 * Installed in the fragment component: injectMuscleListFragment sets MuscleListFragment's injected
 * members, and @OriginatingElement links the declaration to MuscleListFragment.
 */
package muscle;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.misc.muscle.MuscleListFragment;

/**
 * Hilt entry point through which MuscleListFragment receives its injected members.
 */
@OriginatingElement(
    topLevelClass = MuscleListFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MuscleListFragmentInjector {
  void injectMuscleListFragment(MuscleListFragment fragment);
}
