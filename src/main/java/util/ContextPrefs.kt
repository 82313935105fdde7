package util

import android.content.Context
import android.content.SharedPreferences
import app.util2.PrefsUtils
import app.util2.ToastUtils

/** The app's default preferences. */
fun Context.getDefaultPrefs(): SharedPreferences = PrefsUtils.getDefaultPrefs(this)

/** A short toast of a string resource. */
fun Context.toast(resId: Int) = ToastUtils.showToast(this, resId)
