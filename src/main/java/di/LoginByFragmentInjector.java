/*
 * Lists the member-injection method that Hilt's generated fragment component implements to fill
 * LoginByFragment's injected fields.
 */
package di;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.ui.login.LoginByFragment;

/**
 * Hilt entry point in the fragment component for LoginByFragment.
 */
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = LoginByFragment.class
)
@GeneratedEntryPoint
public interface LoginByFragmentInjector {
  void injectLoginByFragment(LoginByFragment fragment);
}
