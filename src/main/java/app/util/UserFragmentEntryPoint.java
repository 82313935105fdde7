/*
 * Hilt entry point in the fragment component; the generated component implements inject, which
 * fills UserFragment's injected members when the fragment calls it.
 */
package app.util;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.ui.UserFragment;

/**
 * 我的
 *
 */
@OriginatingElement(
    topLevelClass = UserFragment.class
)
@InstallIn({FragmentComponent.class})
@GeneratedEntryPoint
public interface UserFragmentEntryPoint {
  void inject(UserFragment rclBaseFragment);
}
