/*
 * Hilt entry point installed in the activity component; calling inject sets the injected members
 * of a CustomPostSuffixActivity from that component's bindings.
 */
package app.bbs.di;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.bbs.CustomPostSuffixActivity;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = CustomPostSuffixActivity.class
)
@GeneratedEntryPoint
public interface CustomPostSuffixInjector {
  void inject(CustomPostSuffixActivity activity);
}
