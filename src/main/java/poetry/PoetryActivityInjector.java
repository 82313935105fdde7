/*
 * Hilt entry point in the activity component: the component implements injectPoetryActivity, and
 * calling it with the activity fills that activity's injected members.
 */
package poetry;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.misc.poetry.PoetryActivity;

/**
 * Hilt entry point through which PoetryActivity receives its injected members.
 */
@OriginatingElement(
    topLevelClass = PoetryActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PoetryActivityInjector {
  void injectPoetryActivity(PoetryActivity activity);
}
