/*
 * Top-level shortcuts for preferences, logging and toasts, each forwarding to PrefsUtils, Logger2
 * or ToastUtils.
 */
package app.util2

import android.content.Context
import android.content.SharedPreferences

/** The app's default preferences. */
fun getDefaultPrefs(context: Context): SharedPreferences = PrefsUtils.getDefaultPrefs(context)

/**
 * These logging helpers call Logger2 with no extra arguments.
 */
fun logInfo(tag: String, message: String) = Logger2.i(tag, message)

fun logWarn(tag: String, message: String) = Logger2.w(tag, message)

fun logError(tag: String, message: String) = Logger2.e(tag, message)

/** A short toast of the text. */
fun Context.mShowToast(text: CharSequence) = ToastUtils.show(this, text)
