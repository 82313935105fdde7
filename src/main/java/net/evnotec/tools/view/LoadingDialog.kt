/*
 * Builds and shows a loading dialog with a transparent background, a spinning image and a text
 * line, through chained calls: create first, then the setters, then show. show sizes the window
 * and schedules a cancel button to appear after 15 seconds. The dismiss listener stops the spin
 * and removes that pending task. dismissDialog drops the dialog, so a later create builds a fresh
 * one.
 */
package net.evnotec.tools.view

import android.accessibilityservice.AccessibilityService
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import net.evnotec.tools.R

class LoadingDialog {

    private var dialogView: View? = null
    private var isAccessibilityOverlay: Boolean = false

    private var loadingDialog: Dialog? = null

    /**
     * Builds only when no dialog exists, so repeated calls reuse the current one; the setters
     * below do nothing until this has run.
     */
    fun create(context: Context): LoadingDialog {
        if (loadingDialog == null) {
            dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null, false)
            loadingDialog = Dialog(context).apply {
                window?.setBackgroundDrawableResource(android.R.color.transparent)

                setContentView(dialogView!!)
                val rotateAnimation =
                    RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                rotateAnimation.interpolator = LinearInterpolator()
                rotateAnimation.duration = 2000
                // A repeat count of -1 keeps the spinner turning indefinitely, one full turn every
                // 2000 ms around the image's centre.
                rotateAnimation.repeatCount = -1
                val loading = dialogView!!.findViewById<ImageView>(R.id.loading_bar)
                setOnShowListener { loading.startAnimation(rotateAnimation) }
                setOnDismissListener {
                    loading.clearAnimation()
                    // Cancels the delayed cancel-button task so it cannot run after the dialog has
                    // closed.
                    handler.removeCallbacks(showCancelButtonRunnable)
                }
            }
            isAccessibilityOverlay = (context is AccessibilityService)
        }
        return this
    }

    fun setCancelable(cancelable: Boolean): LoadingDialog {
        loadingDialog?.setCancelable(cancelable)
        return this
    }

    fun setLoadingText(text: CharSequence): LoadingDialog {
        dialogView?.let {
            val loadingText = it.findViewById<TextView>(R.id.loading_text)
            loadingText.text = text
        }
        return this
    }

    fun setOnCancelListener(listener: DialogInterface.OnCancelListener): LoadingDialog {
        loadingDialog?.setOnCancelListener(listener)
        return this
    }

    private val handler = Handler(Looper.getMainLooper())

    private val showCancelButtonRunnable = object : Runnable {
        override fun run() {
            showCancelButton()
        }
    }

    private fun showCancelButton() {
        dialogView?.let {
            it.findViewById<View>(R.id.cancel).apply {
                visibility = View.VISIBLE
                setOnClickListener { dismissDialog() }
            }
        }
    }

    fun show() {
        loadingDialog?.let {
            if (it.isShowing) {
                return
            }
        }
        loadingDialog?.let {
            it.show()
            val attr = it.window?.attributes
            // The window is 55% of screen width and 30% of screen height, so 1080 by 2340 pixels
            // gives 594 by 702; these attributes are applied after show.
            attr?.width = (it.context.resources.displayMetrics.widthPixels * 0.55).toInt()
            attr?.height = (it.context.resources.displayMetrics.heightPixels * 0.3).toInt()
            it.setCanceledOnTouchOutside(false)
            it.window?.attributes = attr
        }
        // This is posted each time show runs while the dialog is not already showing. After 15000
        // ms the cancel button becomes visible and dismisses the dialog when clicked.
        handler.postDelayed(showCancelButtonRunnable, 15000L)
    }

    fun dismissDialog() {
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
                loadingDialog = null
            }
        }
    }
}
