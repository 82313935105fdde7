/*
 * Hilt entry point in the activity component; the generated component implements inject, which
 * fills AcupointActivity's injected members when the activity calls it.
 */
package app.data;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.misc.acupoint.AcupointActivity;

@OriginatingElement(
    topLevelClass = AcupointActivity.class
)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface AcupointActivityEntryPoint {
  void inject(AcupointActivity rclBaseActivity);
}
