/*
 * Hilt entry point installed in the fragment component; its single method has the component inject
 * a TallyStatisticFragment's members.
 */
package tally;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.tally.TallyStatisticFragment;

@OriginatingElement(
    topLevelClass = TallyStatisticFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TallyStatisticFragmentInjector {
  void injectTallyStatisticFragment(TallyStatisticFragment tallyStatisticFragment);
}
