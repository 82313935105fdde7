/*
 * Shows a DialogFragment in the activity's support fragment manager, tagged with the dialog's
 * simple class name.
 */
package utils

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

/** Shows dialog fragments in an activity. */
object FragmentUtils {
    fun showDialogFragment(activity: AppCompatActivity, dialog: DialogFragment) {
        dialog.show(activity.supportFragmentManager, dialog::class.java.simpleName)
    }
}
