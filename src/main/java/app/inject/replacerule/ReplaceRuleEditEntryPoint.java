/*
 * Hilt entry point in the activity component: calling injectReplaceRuleEditActivity fills a
 * ReplaceRuleEditActivity's injected members from the component belonging to that activity.
 */
package app.inject.replacerule;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.read.ui.replacerule.ReplaceRuleEditActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ReplaceRuleEditActivity.class
)
@GeneratedEntryPoint
public interface ReplaceRuleEditEntryPoint {
  void injectReplaceRuleEditActivity(ReplaceRuleEditActivity activity);
}
