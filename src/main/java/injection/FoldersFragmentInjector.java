/*
 * Hilt entry point, installed in the fragment component, through which Hilt supplies the
 * dependencies of a FoldersFragment.
 */
package injection;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.music.ui.home.FoldersFragment;

@OriginatingElement(
    topLevelClass = FoldersFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface FoldersFragmentInjector {
  void inject(FoldersFragment foldersFragment);
}
