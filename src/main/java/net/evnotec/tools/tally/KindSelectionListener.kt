package net.evnotec.tools.tally

import datepicker.CustomDialog
import resources.StringIds
import app.util2.PrefsUtils

// Lambda for handling the selection in the dialog: stores the chosen period and persists it.
internal class KindSelectionListener(
    private val dialog: CustomDialog,
    private val activity: TallyActivity
) : (Int) -> Unit {
    override fun invoke(period: Int) {
        // Posting the value lets observers update the list. The period is also saved to default
        // prefs so it survives restarts.
        dialog.dismiss()
        activity.period = period
        activity.viewModel.summary.postValue(activity.period)
        PrefsUtils.getDefaultPrefs(activity.baseContext).edit()
            .putInt(
                activity.getString(StringIds.pref_tally_period),
                activity.period
            ).apply()
    }
}
