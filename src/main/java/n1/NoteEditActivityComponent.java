package n1;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.note.ui.NoteEditActivity;

/**
 * Links this entry point to NoteEditActivity for Hilt's aggregation step.
 */
@OriginatingElement(
    topLevelClass = NoteEditActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface NoteEditActivityComponent {
  /**
   * Called with the activity so Hilt fills its injected fields.
   */
  void injectNoteEditActivity(NoteEditActivity noteEditActivity);
}
