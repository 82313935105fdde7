/*
 * Provides two account actions on a screen whose UserViewModel comes through Hilt. confirmButton
 * opens a confirmation dialog; clicking its message dismisses it and starts logout behind a
 * loading dialog. When the view model's logout callback runs, the loading dialog is dismissed and
 * the activity finishes. actionButton shows a guide dialog with fixed link text, and that dialog
 * can only be dismissed.
 */
package net.evnotec.tools.ui

import android.os.Bundle
import androidx.activity.viewModels
import app.dialog.showLoadingDialog
import dagger.hilt.android.AndroidEntryPoint
import net.evnotec.tools.databinding.ActivityUserCenterBinding
import resources.ResourceIds3
import ui.MessageDialog

@AndroidEntryPoint
class UserCenterActivity : Hilt_UserCenterActivity() {
    /**
     * Scoped to this activity and created on first access, so it outlives configuration changes.
     */
    val viewModel by viewModels<UserViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityUserCenterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.confirmButton.setOnClickListener {
            showCancelConfirmDialog()
        }
        binding.actionButton.setOnClickListener {
            showCancelAccountGuide()
        }
    }

    fun showCancelConfirmDialog() {
        MessageDialog(this).setTitleResWithIcon(
            ResourceIds3.cancel_account,
        ).setMessageRes(ResourceIds3.cancel_account_info)
            .setMessageResWithClick { dialog, _ ->
                dialog.dismiss()
                // Logout begins only from the message click, after the confirmation dialog has
                // been dismissed.
                observeLogoutResult()
            }.setPrimaryButtonRes().show()
    }

    private fun observeLogoutResult() {
        // Kept in a local so the logout callback can dismiss it; it stays visible until that
        // callback runs.
        val loadingDialog = showLoadingDialog(this, getString(ResourceIds3.logout_wait))
        viewModel.logout {
            loadingDialog.dismiss()
            finish()
        }
    }

    fun showCancelAccountGuide() {
        MessageDialog(this).setTitleResWithIcon(
            ResourceIds3.cancel_account_guide_title,
        )
            .setLinkMessage(
                "如需注销账号，请前往示例助手App，我的-账户管理-注销账号，进行相关的操作。",
            )
            .setMessageResWithClick { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }
}
