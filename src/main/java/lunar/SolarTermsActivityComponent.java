/*
 * The activity component implements this entry point; calling injectSolarTermsActivity sets
 * SolarTermsActivity's injected members from that component's bindings, and @OriginatingElement
 * ties it to that activity.
 */
package lunar;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.misc.lunar.SolarTermsActivity;

/**
 * Hilt entry point through which SolarTermsActivity receives its injected members.
 */
@OriginatingElement(
    topLevelClass = SolarTermsActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SolarTermsActivityComponent {
  void injectSolarTermsActivity(SolarTermsActivity activity);
}
