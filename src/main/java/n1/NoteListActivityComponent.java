package n1;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.note.ui.NoteListActivity;

/**
 * Links this entry point to NoteListActivity for Hilt's aggregation step.
 */
@OriginatingElement(
    topLevelClass = NoteListActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface NoteListActivityComponent {
  /**
   * Called with the activity so Hilt fills its injected fields.
   */
  void injectNoteListActivity(NoteListActivity noteListActivity);
}
