/*
 * Entry point in the fragment component: injectMuscleFragment sets MuscleFragment's injected
 * members from the bindings of the fragment component and its parent activity component.
 */
package muscle;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.misc.muscle.MuscleFragment;

/**
 * Hilt entry point through which MuscleFragment receives its injected members.
 */
@OriginatingElement(
    topLevelClass = MuscleFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MuscleFragmentInjector {
  void injectMuscleFragment(MuscleFragment fragment);
}
