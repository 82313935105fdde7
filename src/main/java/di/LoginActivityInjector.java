/*
 * Lists the member-injection method that Hilt's generated activity component implements to fill
 * LoginActivity's injected fields.
 */
package di;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.ui.login.LoginActivity;

/**
 * Hilt entry point in the activity component for LoginActivity.
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = LoginActivity.class
)
@GeneratedEntryPoint
public interface LoginActivityInjector {
  void injectLoginActivity(LoginActivity activity);
}
