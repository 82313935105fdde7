/*
 * Declares the Hilt entry point through which the generated activity component injects members
 * into the book search screen.
 */
package app.inject.read;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.read.ui.book.search.BookSearchActivity;

/**
 * Hilt installs this entry point in the activity component, so the inject call is only usable
 * where an activity component exists.
 */
@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = BookSearchActivity.class
)
@GeneratedEntryPoint
public interface BookSearchEntryPoint {
  /**
   * The component fills the activity's injected members when this is called.
   */
  void injectBookSearchActivity(BookSearchActivity activity);
}
