/*
 * The fragment component implements this, so injectMuscleIntrFragment can set MuscleIntrFragment's
 * injected members; @OriginatingElement links the declaration to that fragment.
 */
package muscle;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.misc.muscle.MuscleIntrFragment;

/**
 * Hilt entry point through which MuscleIntrFragment receives its injected members.
 */
@OriginatingElement(
    topLevelClass = MuscleIntrFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MuscleIntrFragmentInjector {
  void injectMuscleIntrFragment(MuscleIntrFragment fragment);
}
