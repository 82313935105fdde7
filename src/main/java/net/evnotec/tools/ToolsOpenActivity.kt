/*
 * Trampoline activity that reads a target_class query parameter from its launch URI, maps it to an
 * Intent and starts it. It finishes on every path. Known names map to fixed activities, and four
 * recognize names map to CameraXLivePreviewActivity with a mode number. Any other name is loaded
 * by reflection and used only if the activity is exported. A failed lookup yields an empty Intent,
 * which leads to a toast instead of a launch.
 */
package net.evnotec.tools

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import net.evnotec.tools.misc.LightDetectActivity
import net.evnotec.tools.note.ui.NoteListActivity
import net.evnotec.tools.read.document.ui.DocumentParseListActivity
import net.evnotec.tools.vision.CameraXLivePreviewActivity
import app.util2.ToastUtils

class ToolsOpenActivity : Activity() {

    fun resolveTargetIntent(className: String, uri: Uri): Intent = when (className) {
        "net.evnotec.tools.note.ui.NoteListActivity" ->
            Intent(this, NoteListActivity::class.java)
        "net.evnotec.tools.misc.LightDetectActivity" ->
            Intent(this, LightDetectActivity::class.java)
        "net.evnotec.tools.read.document.ui.DocumentParseListActivity" -> {
            Intent(this, DocumentParseListActivity::class.java).apply {
                // For example, doc_id=12 adds extra_doc_id 12, while a missing or non-numeric
                // value leaves the extra out.
                uri.getQueryParameter("doc_id")?.toIntOrNull()
                    ?.let { putExtra("extra_doc_id", it) }
            }
        }
        "net.evnotec.tools.recognize.WordRecognizeActivity" ->
            CameraXLivePreviewActivity.getIntent(this, 0)
        "net.evnotec.tools.recognize.BarcodeRecognizeActivity" ->
            CameraXLivePreviewActivity.getIntent(this, 6)
        "net.evnotec.tools.recognize.RmbDetectionActivity" ->
            CameraXLivePreviewActivity.getIntent(this, 9)
        "net.evnotec.tools.recognize.GoodsRecognizeActivity" ->
            CameraXLivePreviewActivity.getIntent(this, 8)
        else -> try {
            // Any other target is loaded by its class name if that activity is exported
            val target = Class.forName(className)
            // This throws if the class does not exist or is not a registered activity of this
            // package, and the catch turns that into an empty Intent.
            val info = packageManager.getActivityInfo(ComponentName(this, target), 0)
            if (info.exported) Intent(this, target) else Intent()
        } catch (e: Exception) {
            Intent()
        }
    }

    fun openTargetFromIntent() {
        val uri = intent.data
        if (uri != null) {
            uri.getQueryParameter("target_class")?.let { className ->
                if (className.isNotEmpty()) {
                    val newIntent = resolveTargetIntent(className, uri)
                    // An empty Intent has no component or action to match, so unknown or
                    // unexported targets end up at the toast.
                    if (packageManager.resolveActivity(newIntent, 0) != null) {
                        startActivity(newIntent)
                        // Finishing right after the launch keeps this trampoline off the back
                        // stack.
                        finish()
                        return
                    } else {
                        ToastUtils.showTextToast(this, "\u529f\u80fd\u5df2\u7ecf\u4e0b\u67b6")
                    }
                }
            }
        }
        // Reached when there is no URI, the parameter is missing or empty, or the target did not
        // resolve.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openTargetFromIntent()
    }

    companion object
}
