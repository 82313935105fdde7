/*
 * Hilt entry point installed in the activity component: calling inject with an AIChatActivity
 * fills that activity's injected members from its component.
 */
package app.ai.chat;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.AI.ui.chat.AIChatActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = AIChatActivity.class
)
@GeneratedEntryPoint
public interface AIChatEntryPoint {
  void inject(AIChatActivity activity);
}
