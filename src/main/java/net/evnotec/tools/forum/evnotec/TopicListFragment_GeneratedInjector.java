/*
 * Declares the fragment-level entry point whose one method fills the dependencies of the
 * TopicListFragment it is given.
 */
package net.evnotec.tools.forum.evnotec;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TopicListFragment_GeneratedInjector {
  void injectTopicListFragment(TopicListFragment topicListFragment);
}
