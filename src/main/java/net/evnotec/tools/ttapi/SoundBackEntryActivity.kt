/*
 * A screen that never sets a content view: it reads a result code and text from its launching
 * intent, hands a successful non-empty result to LoginByFragment.sendLoginCode, otherwise shows
 * the text as a toast, then finishes.
 */
package net.evnotec.tools.ttapi

import android.app.Activity
import android.os.Bundle

import net.evnotec.tools.ui.login.LoginByFragment

import app.util2.ToastUtils

class SoundBackEntryActivity : Activity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing result code defaults to RESULT_CANCELED, so only an explicit RESULT_OK with
        // non-empty text reaches the login path.
        val resultCode = intent.getIntExtra("net.evnotec.intent.extra.RESULT_CODE", Activity.RESULT_CANCELED)
        val result = intent.getStringExtra("net.evnotec.intent.extra.RESULT")
        if (resultCode == Activity.RESULT_OK && !result.isNullOrEmpty()) {
            LoginByFragment.sendLoginCode(this, result)
        } else {
            ToastUtils.showToast(this, result.orEmpty())
        }
        finish() // 完成后关闭 Activity
    }
}
