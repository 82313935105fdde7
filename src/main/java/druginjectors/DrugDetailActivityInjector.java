/*
 * Installed in the activity component, which implements it: calling inject with a
 * DrugDetailActivity sets that activity's injected fields from the component's bindings.
 */
package druginjectors;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.misc.drug.DrugDetailActivity;

/**
 * Hilt entry point through which DrugDetailActivity receives its injected members.
 */
@OriginatingElement(
    topLevelClass = DrugDetailActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DrugDetailActivityInjector {
  void inject(DrugDetailActivity activity);
}
