/*
 * Hilt's activity component implements this interface, so any activity component can fill
 * DrugActivity's injected fields; @OriginatingElement ties the declaration to DrugActivity for
 * aggregation.
 */
package druginjectors;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.misc.drug.DrugActivity;

/**
 * Hilt entry point through which DrugActivity receives its injected members.
 */
@OriginatingElement(
    topLevelClass = DrugActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface DrugActivityInjector {
  void inject(DrugActivity activity);
}
