/*
 * Lists the member-injection method that Hilt's generated fragment component implements to fill
 * LoginFragment's injected fields.
 */
package di;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.ui.login.LoginFragment;

/**
 * Hilt entry point in the fragment component for LoginFragment.
 */
@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = LoginFragment.class
)
@GeneratedEntryPoint
public interface LoginFragmentInjector {
  void injectLoginFragment(LoginFragment fragment);
}
