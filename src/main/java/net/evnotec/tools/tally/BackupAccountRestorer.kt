/*
 * Restores a chosen backup account by storing it in the view model, then starting the restore
 * behind a loading dialog.
 */
package net.evnotec.tools.tally

import net.evnotec.tools.network.bean.BackupAccount

// Lambda implementation for restoring backup accounts
internal class BackupAccountRestorer(private val activity: TallyActivity) : (BackupAccount) -> Unit {
    override fun invoke(backup: BackupAccount) {
        activity.viewModel.updateBackupAccount(backup)
        activity.loadingDialog.show()
        activity.viewModel.restoreBackup(ErrorOnUiThread(activity))
    }
}
