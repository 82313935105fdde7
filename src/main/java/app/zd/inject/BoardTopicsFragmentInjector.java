/*
 * Declares a Hilt entry point in the fragment component, so that component implements it for
 * BoardTopicsFragment.
 */
package app.zd.inject;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.zd.BoardTopicsFragment;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = BoardTopicsFragment.class
)
@GeneratedEntryPoint
public interface BoardTopicsFragmentInjector {
  void inject(BoardTopicsFragment fragment);
}
