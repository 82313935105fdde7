package n1;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import net.evnotec.tools.note.ui.NoteGroupManageActivity;

/**
 * Links this entry point to NoteGroupManageActivity for Hilt's aggregation step.
 */
@OriginatingElement(
    topLevelClass = NoteGroupManageActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface NoteGroupManageActivityComponent {
  /**
   * Called with the activity so Hilt fills its injected fields.
   */
  void injectNoteGroupManageActivity(NoteGroupManageActivity noteGroupManageActivity);
}
