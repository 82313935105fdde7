/*
 * Hilt entry point installed in the fragment component; calling inject fills the injected members
 * of a FolloweeTopicsFragment from that component's bindings.
 */
package app.forum;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.evnotec.FolloweeTopicsFragment;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = FolloweeTopicsFragment.class
)
@GeneratedEntryPoint
public interface FolloweeTopicsInjector {
  void inject(FolloweeTopicsFragment fragment);
}
