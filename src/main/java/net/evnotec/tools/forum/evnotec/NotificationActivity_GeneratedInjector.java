/*
 * Declares the activity-level entry point whose one method fills the dependencies of a
 * NotificationActivity; Hilt_NotificationActivity.inject calls it.
 */
package net.evnotec.tools.forum.evnotec;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface NotificationActivity_GeneratedInjector {
  void injectNotificationActivity(NotificationActivity notificationActivity);
}
