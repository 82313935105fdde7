/*
 * Opens an external screen reader's third-party login screen by explicit component, passing this
 * app's name, key and package name, and reports whether it could be launched.
 */
package net.evnotec.tools

import android.content.ComponentName
import android.content.Context
import android.content.Intent

class SoundBackLoginApi(val context: Context) {

    fun doLogin(): Boolean {
        val intent = Intent()
        intent.component = ComponentName(
            "com.android.tback", "net.evnotec.soundback.ui.ThirdPartLoginActivity"
        )
        intent.putExtra("net.evnotec.intent.extra.APP_NAME", context.getString(R.string.app_name))
        intent.putExtra("net.evnotec.intent.extra.APP_KEY", "YOUR_APP_KEY")
        intent.putExtra("android.intent.extra.PACKAGE_NAME", context.packageName)
        // NEW_TASK lets this start from a non-Activity context such as an Application or Service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A null resolution means the target activity is not installed, so a toast asks the user
        // to install a newer screen reader version.
        return if (null != context.packageManager.resolveActivity(
                intent,
                0
            )
        ) {
            context.startActivity(intent)
            true
        } else {
            context.showShortToast("请安装7.2.1及以上版本的天坦读屏后再使用此功能！")
            false
        }
    }
}
