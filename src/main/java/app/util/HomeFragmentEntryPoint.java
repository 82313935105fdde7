/*
 * Hilt entry point in the fragment component; the generated component implements inject, which
 * fills HomeFragment's injected members when the fragment calls it.
 */
package app.util;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.ui.HomeFragment;

/**
 * 首页 main
 *
 */
@OriginatingElement(
    topLevelClass = HomeFragment.class
)
@InstallIn({FragmentComponent.class})
@GeneratedEntryPoint
public interface HomeFragmentEntryPoint {
  void inject(HomeFragment rclBaseFragment);
}
