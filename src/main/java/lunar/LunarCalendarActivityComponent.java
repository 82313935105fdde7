/*
 * LunarCalendarActivity's fields are filled when an activity component, which implements this
 * interface, runs injectLunarCalendarActivity; @OriginatingElement links the declaration to that
 * activity.
 */
package lunar;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.misc.lunar.LunarCalendarActivity;

/**
 * Hilt entry point through which LunarCalendarActivity receives its injected members.
 */
@OriginatingElement(
    topLevelClass = LunarCalendarActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LunarCalendarActivityComponent {
  void injectLunarCalendarActivity(LunarCalendarActivity activity);
}
