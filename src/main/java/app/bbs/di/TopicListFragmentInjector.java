/*
 * Hilt entry point installed in the fragment component; its inject method fills the injected
 * members of a TopicListFragment instance.
 */
package app.bbs.di;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.TopicListFragment;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = TopicListFragment.class
)
@GeneratedEntryPoint
public interface TopicListFragmentInjector {
  void inject(TopicListFragment fragment);
}
