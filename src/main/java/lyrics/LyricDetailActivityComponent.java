/*
 * An activity component implements this interface, so injectLyricDetailActivity can set
 * LyricDetailActivity's injected members; @OriginatingElement ties the declaration to that
 * activity.
 */
package lyrics;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.misc.lyrics.LyricDetailActivity;

/**
 * Hilt entry point through which LyricDetailActivity receives its injected members.
 */
@OriginatingElement(
    topLevelClass = LyricDetailActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LyricDetailActivityComponent {
  void injectLyricDetailActivity(LyricDetailActivity activity);
}
