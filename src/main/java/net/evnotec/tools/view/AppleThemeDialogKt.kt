/*
 * Top-level helpers that build and immediately show an AppleThemeDialog titled with the given
 * message. The JvmName keeps the Java class name AppleThemeDialogKt. alertMessage shows a single
 * OK button. alertLogin and alertVIP add a button that opens LoginActivity or VipActivity, plus a
 * cancel button that runs clickedListener. Each default listener just dismisses.
 */
@file:JvmName("AppleThemeDialogKt")

package net.evnotec.tools.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import net.evnotec.tools.R
import net.evnotec.tools.ui.login.LoginActivity
import net.evnotec.tools.user.VipActivity

/**
 * The OK handler dismisses the dialog before clickedListener is called.
 */
fun alertMessage(
    context: Context,
    msg: String,
    clickedListener: DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
) {
    AppleThemeDialog(context)
        .setDialogTitle(msg)
        .setPositiveButton(android.R.string.ok, clickedListener).show()
}

fun alertLogin(
    context: Context,
    msg: String,
    clickedListener: DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
) {
    AppleThemeDialog(context)
        .setDialogTitle(msg)
        .setPositiveButton(
            R.string.go_login,
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                // No FLAG_ACTIVITY_NEW_TASK is added, so context is expected to be an Activity.
                context.startActivity(Intent(context, LoginActivity::class.java))
            })
        .setNegativeButton(android.R.string.cancel, clickedListener)
        .show()
}

/**
 * 弹出开通会员对话框
 */
fun alertVIP(
    context: Context,
    msg: String,
    clickedListener: DialogInterface.OnClickListener =
        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
) {
    AppleThemeDialog(context)
        .setDialogTitle(msg)
        .setPositiveButton("开通会员",
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                // As with login, the dialog is dismissed first and the activity is started from
                // the caller's context.
                val intent = Intent(context, VipActivity::class.java)
                context.startActivity(intent)
            })
        .setNegativeButton(android.R.string.cancel, clickedListener)
        .show()
}
