/*
 * Dagger members injector: injectMembers takes a NoteSyncManager from the provider and passes it
 * to the static injectNoteSyncManager, which assigns the activity's field.
 */
package noteui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

import net.evnotec.tools.note.ui.NoteListActivity;
import note.sync.NoteSyncManager;

/**
 * Members injector of NoteListActivity: sets its @Inject syncManager field.
 */
@DaggerGenerated
public final class NoteListActivityInjector implements MembersInjector<NoteListActivity> {
  private final Provider<NoteSyncManager> syncManagerProvider;

  public NoteListActivityInjector(Provider<NoteSyncManager> syncManagerProvider) {
    this.syncManagerProvider = syncManagerProvider;
  }

  @Override
  public void injectMembers(NoteListActivity instance) {
    // Asks the provider on every call, so whether activities share one manager depends on its
    // scoping.
    injectNoteSyncManager(instance, syncManagerProvider.get());
  }

  @InjectedFieldSignature("net.evnotec.tools.note.ui.NoteListActivity.syncManager")
  public static void injectNoteSyncManager(NoteListActivity instance, NoteSyncManager syncManager) {
    // This is a direct assignment, so the field cannot be private.
    instance.syncManager = syncManager;
  }
}
