package util

import android.content.Context
import android.content.SharedPreferences
import app.util2.PrefsUtils
import app.util2.ToastUtils

/** The app's default preferences. */
fun Context.getDefaultPrefs(): SharedPreferences = PrefsUtils.getDefaultPrefs(this)

/** The same default preferences, as a property. */
val Context.prefs: SharedPreferences get() = getDefaultPrefs()

/** A short toast of a string resource. */
fun Context.toast(resId: Int) = ToastUtils.showToast(this, resId)
