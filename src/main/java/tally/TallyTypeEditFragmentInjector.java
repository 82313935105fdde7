/*
 * Hilt entry point installed in the fragment component; its single method has the component inject
 * a TallyTypeEditFragment's members.
 */
package tally;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.tally.TallyTypeEditFragment;

@OriginatingElement(
    topLevelClass = TallyTypeEditFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TallyTypeEditFragmentInjector {
  void injectTallyTypeEditFragment(TallyTypeEditFragment tallyTypeEditFragment);
}
