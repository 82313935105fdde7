/*
 * Declares a Hilt entry point, installed in the activity component, through which
 * DocumentParseListActivity receives its injected members.
 */
package app.document3;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.read.document.ui.DocumentParseListActivity;

@OriginatingElement(topLevelClass = DocumentParseListActivity.class)
@InstallIn(ActivityComponent.class)
@GeneratedEntryPoint
public interface DocumentParseListActivityEntryPoint {
  /**
   * Fills the given activity's injectable fields from the bindings reachable in ActivityComponent.
   */
  void inject(DocumentParseListActivity documentParseListActivity);
}
