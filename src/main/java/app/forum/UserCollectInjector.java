/*
 * Hilt entry point installed in the fragment component; its inject method fills the injected
 * members of a UserCollectFragment instance.
 */
package app.forum;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.evnotec.UserCollectFragment;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = UserCollectFragment.class
)
@GeneratedEntryPoint
public interface UserCollectInjector {
  void inject(UserCollectFragment fragment);
}
