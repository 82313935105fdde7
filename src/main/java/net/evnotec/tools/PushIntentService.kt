/*
 * Receives callbacks from the push SDK's intent service. An arriving client id is only logged.
 * Command results keep the stored push client id in step with alias binding. A successful bind
 * saves the SDK's current client id, and a successful unbind clears the stored value to an empty
 * string.
 */
package net.evnotec.tools

import android.content.Context
import androidx.core.content.edit
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.PushManager
import com.igexin.sdk.message.BindAliasCmdMessage
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.UnBindAliasCmdMessage
import net.evnotec.tools.utils.LogUtils
import net.evnotec.tools.utils.SharedPreferencesUtils

class PushIntentService : GTIntentService() {
    override fun onReceiveClientId(context: Context?, cid: String?) {
        LogUtils.v(TAG, "onReceiveClientId : $cid")
    }

    override fun onReceiveCommandResult(context: Context?, msg: GTCmdMessage?) {
        when (msg?.action) {
            // bind alias result
            10010 -> {
                if (msg is BindAliasCmdMessage) {
                    // The result code is a String, so success is checked against "0" rather than
                    // the number.
                    if (msg.code == 0.toString()) {
                        // With a null context, the elvis return exits before the log line below. A
                        // failed bind skips the save but still logs its code.
                        context?.run {
                            SharedPreferencesUtils.getSharedPreferences(context).edit {
                                putString(
                                    getString(R.string.pref_push_cid_key), PushManager.getInstance()
                                        .getClientid(context)
                                )
                            }
                        } ?: return
                    }
                    LogUtils.v(TAG, "bind alias result : ${msg.code}")
                }
            }
            // unbind alias result
            10011 -> {
                // A failed unbind is ignored silently and the stored id is kept.
                if (msg is UnBindAliasCmdMessage && msg.code == 0.toString()) {
                    context?.run {
                        SharedPreferencesUtils.getSharedPreferences(context).edit {
                            putString(
                                getString(R.string.pref_push_cid_key), ""
                            )
                        }
                    }
                }
            }
        }
    }

}
