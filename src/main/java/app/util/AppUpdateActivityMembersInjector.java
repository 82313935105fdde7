/*
 * Static injection helper: injectDownloadRepository stores the given DownloadRepository in the
 * activity's repository field, so passing null leaves that field null.
 */
package app.util;

import dagger.MembersInjector;

import net.evnotec.tools.network.repository.DownloadRepository;
import net.evnotec.tools.ui.AppUpdateActivity;

public abstract class AppUpdateActivityMembersInjector implements MembersInjector<AppUpdateActivity> {
  public static void injectDownloadRepository(AppUpdateActivity instance,
      DownloadRepository downloadRepository) {
    instance.repository = downloadRepository;
  }
}
