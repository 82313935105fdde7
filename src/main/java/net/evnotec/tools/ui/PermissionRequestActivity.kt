/*
 * Runs one runtime-permission request inside its own activity and reports the outcome to
 * PermissionController. A caller builds the launch intent with createIntent, which packs the
 * permission list, request code, optional explanation text and the alert flag as extras. onCreate
 * reads the request code, then either shows the explanation dialog first or goes straight to the
 * system request. onRequestPermissionsResult reports true when no entry is denied and false
 * otherwise. Each path ends by finishing the activity, though the denied-without-prompt path waits
 * for the settings dialog to be answered.
 */
package net.evnotec.tools.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import resources.ResourceIds3
import resources.StringIds

class PermissionRequestActivity : AppCompatActivity() {

    companion object Launcher {
        /**
         * Builds the launch intent, and FLAG_ACTIVITY_NEW_TASK lets it be started from a
         * non-activity Context. The extra keys written here are the ones read back by the methods
         * below, so renaming one side breaks the other.
         */
        fun createIntent(
            context: Context,
            permission: Array<out String>,
            requestCode: Int,
            explain: String?,
            needShowAlertIfDined: Boolean
        ): Intent {
            return Intent(context, PermissionRequestActivity::class.java).apply {
                putExtra("permissions", permission)
                putExtra("permission_explain", explain)
                putExtra("request_code", requestCode)
                putExtra("need_alert_dined", needShowAlertIfDined)
                this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    /**
     * Fallback request code used when the intent has no request_code extra;
     * onRequestPermissionsResult matches incoming results against this value.
     */
    private var requestCode = 13
    /**
     * Uptime in milliseconds taken right after requestPermissions, used to measure how fast the
     * result came back.
     */
    private var requestTime = 0L


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestCode = intent.getIntExtra("request_code", requestCode)
        showPermissionExplanation()
    }

    fun requestSystemPermission() {
        // A missing permissions extra becomes an empty array rather than null.
        val permissions: Array<String> = intent.getStringArrayExtra("permissions") ?: emptyArray()
        requestPermissions(permissions, requestCode)
        // uptimeMillis is monotonic, so changing the wall clock cannot distort the elapsed-time
        // check in onRequestPermissionsResult.
        requestTime = SystemClock.uptimeMillis()
    }

    fun showPermissionExplanation() {
        val explain = intent.getStringExtra("permission_explain")
        // A null or empty explanation skips the dialog and requests at once.
        if (!TextUtils.isEmpty(explain)) {
            AlertDialog.Builder(this, StringIds.AlertDialogTheme)
                .setTitle(ResourceIds3.alert_permission_title)
                .setMessage(intent.getStringExtra("permission_explain"))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                    requestSystemPermission()
                }
                .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                    // Cancelling reports a denial without ever asking the system.
                    finish()
                    PermissionController.instance.onPermissionResult(requestCode, false)
                }
                .show()
        } else {
            requestSystemPermission()
        }
    }

    /**
     * 向系统申请权限后系统返回的结果，将结果传回PermissionController
     *
     * 1有些特殊系统不会弹出权限申请alert，而是直接返回结果，这里通过申请后的极短的时间里得到结果来判断用户选择了拒绝且选择不再提醒
     *2 如果需要显示解释，则显示拒绝且选择不再提醒，否则不显示解释
     *
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            // A result for a different request code is reported as a denial under that other code.
            if (requestCode != this.requestCode) {
                finish()
                PermissionController.instance.onPermissionResult(requestCode, false)
                return
            }
            // The first denied entry decides the outcome, and later entries are not examined.
            for (grantResult in grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED
                ) {
                    //如果被拒绝并选择不再提醒，则显示解释说明
                    if (SystemClock.uptimeMillis() - requestTime < 500 && intent.getBooleanExtra("need_alert_dined", false)) {
                        // For example, if the result arrives 200 ms after requestTime and
                        // need_alert_dined is true, this dialog opens. The denial is reported
                        // immediately, but the activity stays open until the user answers the
                        // dialog.
                        showSettingsDialog()
                        PermissionController.instance.onPermissionResult(requestCode, false)
                        return
                    }
                    finish()
                    PermissionController.instance.onPermissionResult(requestCode, false)
                    return
                }
            }

            finish()
            // This is reached only when no entry was denied, so an empty grantResults also counts
            // as granted.
            PermissionController.instance.onPermissionResult(requestCode, true)
        } catch (e: Throwable) {
            finish()
            PermissionController.instance.onPermissionResult(requestCode, false)
            // The controller still receives a result and the activity closes before the error
            // propagates.
            throw e
        }
    }

    /**
     * Offers to open this app's system details screen so the user can grant the permission there.
     * Both buttons dismiss the dialog and finish the activity, and a failure to start the settings
     * screen is only logged.
     */
    fun showSettingsDialog() {
        val listener = DialogInterface.OnClickListener { dialog, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // The package: scheme URI selects this app's own entry in system settings.
                    data = Uri.parse("package:$packageName")
                }
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            dialog.dismiss()
            finish()
        }
        AlertDialog.Builder(this)
            .setTitle(ResourceIds3.title_need_records_permission)
            .setMessage(ResourceIds3.summary_alert_accessibility_permission_denied)
            .setPositiveButton(ResourceIds3.get_permission, listener)
            .setNegativeButton(android.R.string.cancel, listener)
            .setCancelable(false)
            .show()
    }
}
