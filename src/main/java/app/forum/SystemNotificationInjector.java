/*
 * Hilt entry point installed in the fragment component; calling inject sets the injected members
 * of a SystemNotificationFragment from that component's bindings.
 */
package app.forum;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.evnotec.SystemNotificationFragment;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = SystemNotificationFragment.class
)
@GeneratedEntryPoint
public interface SystemNotificationInjector {
  void inject(SystemNotificationFragment fragment);
}
