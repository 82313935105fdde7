/*
 * Hilt entry point in the fragment component; the generated component implements inject, which
 * fills AcupointListFragment's injected members when that fragment calls it.
 */
package app.data;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.misc.acupoint.AcupointListFragment;

@OriginatingElement(
    topLevelClass = AcupointListFragment.class
)
@InstallIn({FragmentComponent.class})
@GeneratedEntryPoint
public interface AcupointListFragmentEntryPoint {
  void inject(AcupointListFragment rclBaseFragment);
}
