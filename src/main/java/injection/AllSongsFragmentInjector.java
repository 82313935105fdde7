/*
 * Hilt entry point, installed in the fragment component, through which Hilt supplies the
 * dependencies of an AllSongsFragment.
 */
package injection;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.music.ui.home.AllSongsFragment;

@OriginatingElement(
    topLevelClass = AllSongsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AllSongsFragmentInjector {
  void inject(AllSongsFragment allSongsFragment);
}
