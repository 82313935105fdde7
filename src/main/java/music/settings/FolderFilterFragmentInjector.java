/*
 * Hilt entry point installed in the fragment component. Its single method has the component inject
 * a FolderFilterFragment's members, and OriginatingElement ties it to that class.
 */
package music.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.music.ui.settings.FolderFilterFragment;

@OriginatingElement(
    topLevelClass = FolderFilterFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface FolderFilterFragmentInjector {
  void injectFolderFilterFragment(FolderFilterFragment folderFilterFragment);
}
