/*
 * Hilt entry point installed in the fragment component; its inject method fills the injected
 * members of a UserCommentFragment instance.
 */
package app.forum;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.evnotec.UserCommentFragment;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = UserCommentFragment.class
)
@GeneratedEntryPoint
public interface UserCommentInjector {
  void inject(UserCommentFragment fragment);
}
