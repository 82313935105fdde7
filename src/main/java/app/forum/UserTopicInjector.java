/*
 * Hilt entry point installed in the fragment component; its inject method fills the injected
 * members of a UserTopicFragment instance.
 */
package app.forum;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.evnotec.UserTopicFragment;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = UserTopicFragment.class
)
@GeneratedEntryPoint
public interface UserTopicInjector {
  void inject(UserTopicFragment fragment);
}
