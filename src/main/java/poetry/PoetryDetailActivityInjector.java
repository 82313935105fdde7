/*
 * Hilt entry point installed in ActivityComponent; OriginatingElement ties it to
 * PoetryDetailActivity, and the component's injectPoetryDetailActivity fills that activity's
 * injected members when called.
 */
package poetry;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.misc.poetry.PoetryDetailActivity;

/**
 * Hilt entry point through which PoetryDetailActivity receives its injected members.
 */
@OriginatingElement(
    topLevelClass = PoetryDetailActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PoetryDetailActivityInjector {
  void injectPoetryDetailActivity(PoetryDetailActivity activity);
}
