/*
 * Declares a Hilt entry point in the fragment component, so that component implements it for
 * UserPostsFragment.
 */
package app.zd.inject;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.zd.UserPostsFragment;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = UserPostsFragment.class
)
@GeneratedEntryPoint
public interface UserPostsFragmentInjector {
  void inject(UserPostsFragment fragment);
}
