/*
 * Runs a music upload flow for VIP users. start checks the user's VIP status behind a loading
 * dialog. It then either offers the VIP purchase or, after an optional explanation dialog, opens
 * the system document picker for audio. The host must pass its activity results to
 * handleActivityResult, which hands the picked Uri to upload. That reads the file on an IO thread,
 * sends it through MusicUploadRepository, and posts the outcome back to the main thread as
 * callback(link, file name) or error(message).
 */
package net.evnotec.tools.forum

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.io.FileInputStream
import net.evnotec.tools.IOExecutor
import net.evnotec.tools.R
import net.evnotec.tools.fileName
import net.evnotec.tools.network.repository.MusicUploadRepository
import net.evnotec.tools.network.repository.UserRepository
import net.evnotec.tools.user.VipActivity
import net.evnotec.tools.utils.SharedPreferencesUtils
import net.evnotec.tools.utils.ToastUtils
import net.evnotec.tools.view.AppleThemeDialog
import net.evnotec.tools.view.LoadingDialog

/**
 * @param context Context
 * @param callback 上传成功之后回调接口 参数 链接和文件名
 * @param startActivity 以startActivityForResult方式打开文件选择器
 */
class UploadMusicManager(
    private val context: Context,
    private val callback: (Pair<String, String>) -> Unit,
    private val startActivity: (intent: Intent, requestCode: Int) -> Unit,
    private val error: (msg: String) -> Unit
) {

    /**
     * One instance is shared by the status check and the upload; each phase creates and shows it,
     * and every result branch dismisses it.
     */
    private val loadingDialog = LoadingDialog()
    private val handler = Handler(Looper.getMainLooper())

    fun start() {
        loadingDialog.create(context).show()
        // A failed user lookup is handled the same as a non-VIP user, so both lead to the purchase
        // prompt.
        UserRepository().getUser(onSuccess = {
            loadingDialog.dismissDialog()
            if (it.isVip) {
                showUploadExplainDialog()
            } else {
                showVipRequiredDialog()
            }
        }, onError = {
            loadingDialog.dismissDialog()
            showVipRequiredDialog()
        })
    }

    private fun showVipRequiredDialog() {
        AppleThemeDialog(context).setDialogTitle(R.string.dialog_title_vip).setMessage1(R.string.dialog_message_vip)
            .setPositiveButton("开通VIP") { dialog, _ ->
                dialog.dismiss()
                context.startActivity(Intent(context, VipActivity::class.java))
            }.setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }.show()
    }

    private fun showUploadExplainDialog() {
        val prefsKey = context.getString(R.string.pref_alter_upload_source_key)
        // When the preference under this key is true, the explanation is skipped and the picker
        // opens directly; the dialog is given the same key through setPrefsKey.
        if (!SharedPreferencesUtils.getPrefBoolean(context, R.string.pref_alter_upload_source_key, false)) {
            val dialog = AppleThemeDialog(context)
                .setDialogTitle(R.string.dialog_title_upload_explain)
                .setMessage1(R.string.dialog_message1_upload_explain)
            val message2 = context.getString(R.string.dialog_message2_upload_explain)
            dialog.setMessage2(message2)
                .setPrefsKey(prefsKey)
                .setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                    requestLocalSource()
                }.setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }.show()
        } else {
            requestLocalSource()
        }
    }

    private fun requestLocalSource() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)

        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "audio/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("audio/*"))
        try {
            // handleActivityResult filters on request code 201, so both places must keep the same
            // value. A launch exception, such as no app handling the intent, only shows a toast.
            startActivity(intent, 201)
        } catch (e: Exception) {
            ToastUtils.showShortToast(context, "文件选择器打开失败")
        }
    }

    /**
     * Must be called from the host's onActivityResult; cancelled picks and results without a data
     * Uri are ignored.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        //上传文件结果
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            intent?.data?.let { it ->
                upload(it)
            }
        }
    }

    private fun upload(uri: Uri) {
        loadingDialog.create(context).setLoadingText("上传中...").show()
        IOExecutor.runOnIOThread {
            val fileName = uri.fileName(context)
            // If openFileDescriptor returns null, an empty byte array is uploaded instead of
            // stopping.
            val text = context.contentResolver.openFileDescriptor(uri, "r")?.use { parcelFileDescriptor ->
                FileInputStream(parcelFileDescriptor.fileDescriptor).use { fileInputStream ->
                    if (fileInputStream.available() > 10 * 1024 * 1024) {
                        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes as reported by
                        // available(); a larger file posts an error here.
                        runOnUIThread {
                            error("文件不超过10MB")
                            loadingDialog.dismissDialog()
                        }
                        // This leaves the whole IO task, so nothing is sent to the repository.
                        return@runOnIOThread
                    } else {
                        fileInputStream.readBytes()
                    }
                }
            } ?: byteArrayOf()
            // Only the network call and result handling are inside this try; an exception there
            // reports a generic upload error on the main thread.
            try {
                val result = MusicUploadRepository().upload(text, fileName)
                runOnUIThread {
                    // Codes 1 and 2 both count as success, and a missing link is passed on as an
                    // empty string. A null result falls through to error with an empty message.
                    if (result?.code == 1 || result?.code == 2) {
                        val data = result.data
                        callback(Pair(data?.link ?: "", fileName))
                    } else {
                        error(result?.msg ?: "")
                    }
                    loadingDialog.dismissDialog()
                }
            } catch (e: Exception) {
                //try catch 防止闪退
                e.printStackTrace()
                runOnUIThread {
                    error("上传错误")
                    loadingDialog.dismissDialog()
                }
            }
        }
    }

    /**
     * Posts to the main-looper handler, so callback, error and the dialog dismissal run on the UI
     * thread rather than the IO thread.
     */
    private fun runOnUIThread(runnable: Runnable) {
        handler.post(runnable)
    }
}
