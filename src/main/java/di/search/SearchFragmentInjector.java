/*
 * Hilt entry point installed in the fragment component; calling injectSearchFragment with a
 * fragment instance fills that fragment's injected members from the component.
 */
package di.search;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;
import net.evnotec.tools.music.ui.search.SearchFragment;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = SearchFragment.class
)
@GeneratedEntryPoint
public interface SearchFragmentInjector {
  void injectSearchFragment(SearchFragment fragment);
}
