/*
 * Hilt entry point in the activity component: calling injectReplaceRuleActivity fills a
 * ReplaceRuleActivity's injected members from the component of that activity.
 */
package app.inject.replacerule;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.read.ui.replacerule.ReplaceRuleActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ReplaceRuleActivity.class
)
@GeneratedEntryPoint
public interface ReplaceRuleEntryPoint {
  void injectReplaceRuleActivity(ReplaceRuleActivity activity);
}
