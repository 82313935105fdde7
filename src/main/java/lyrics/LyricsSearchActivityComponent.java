/*
 * Entry point in the activity component: the component implements it, and
 * injectLyricsSearchActivity sets LyricsSearchActivity's injected members; @OriginatingElement
 * links it to that activity.
 */
package lyrics;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.misc.lyrics.LyricsSearchActivity;

/**
 * Hilt entry point through which LyricsSearchActivity receives its injected members.
 */
@OriginatingElement(
    topLevelClass = LyricsSearchActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LyricsSearchActivityComponent {
  void injectLyricsSearchActivity(LyricsSearchActivity activity);
}
