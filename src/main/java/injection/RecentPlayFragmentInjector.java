/*
 * Hilt entry point, installed in the fragment component, through which Hilt supplies the
 * dependencies of a RecentPlayFragment.
 */
package injection;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.music.ui.home.RecentPlayFragment;

@OriginatingElement(
    topLevelClass = RecentPlayFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RecentPlayFragmentInjector {
  void inject(RecentPlayFragment recentPlayFragment);
}
