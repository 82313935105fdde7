/*
 * Builds a custom-styled dialog from one inflated layout, where each setter finds its section in
 * rootView, makes it visible and returns the dialog so calls can be chained before show(). Every
 * button click calls dismiss() first and only then the supplied listener. An optional preference
 * key shows a checkbox. On dismiss, a checked box stores true under that key, and shouldShow()
 * reads that flag back so callers can skip the dialog next time. Outside dismiss callbacks go
 * through setDismissListener, because init already claims the dialog's own dismiss listener.
 */
package net.evnotec.tools.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import net.evnotec.tools.R
import net.evnotec.tools.utils.SharedPreferencesUtils

/**
 * apple style dialog
 */
class AppleThemeDialog(context: Context) : Dialog(context, R.style.AppleThemeDialog) {
    /**
     * Inflated with a null parent, so the layout root's own layout params are not applied;
     * setContentView attaches it in init.
     */
    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.dialog_apple_theme, null, false)
    /**
     * Public, so callers can style the positive button directly, as setPositiveButtonTextColor
     * does.
     */
    val positiveButton: TextView = rootView.findViewById(R.id.button_ok)
    private val checkBox: CheckBox = rootView.findViewById(R.id.checkbox)
    /**
     * Null until setPrefsKey is called; while it is null or empty, dismissing writes nothing.
     */
    private var prefsKey: String? = null
    /**
     * Chained from the handler set in init, because calling setOnDismissListener from outside
     * would replace the preference-saving handler.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    init {
        setContentView(rootView)
        // Runs on every dismissal, including button taps, since each button handler calls
        // dismiss() before its listener.
        setOnDismissListener {
            // Both conditions must hold; TextUtils.isEmpty also rejects null, so prefsKey is
            // non-null by the time the !! is reached.
            if (checkBox.isChecked && !TextUtils.isEmpty(prefsKey)) {
                SharedPreferencesUtils.getSharedPreferences(context).edit()
                    .putBoolean(prefsKey!!, true).apply()
            }
            // Called after the write, so the flag is already visible through the preferences
            // object when the outside listener runs.
            dismissListener?.onDismiss(it)
        }
    }

    fun setDismissListener(listener: DialogInterface.OnDismissListener) {
        dismissListener = listener
    }

    fun setDialogTitle(text: CharSequence): AppleThemeDialog {
        rootView.findViewById<TextView>(R.id.title).apply {
            isVisible = true
            this.text = text
        }
        setTitle(text)
        return this
    }

    fun setDialogTitle(@StringRes textResId: Int): AppleThemeDialog {
        return setDialogTitle(context.getString(textResId))
    }

    fun setMessage1(text: CharSequence): AppleThemeDialog {
        rootView.findViewById<TextView>(R.id.message).apply {
            isVisible = true
            this.text = text
        }
        return this
    }

    fun setMessage1(@StringRes textResId: Int): AppleThemeDialog {
        return setMessage1(context.getString(textResId))
    }


    /**
     * A non-null listener makes the second message tappable; passing null leaves any listener set
     * by an earlier call in place.
     */
    fun setMessage2(
        text: CharSequence,
        listener: View.OnClickListener?
    ): AppleThemeDialog {
        rootView.findViewById<TextView>(R.id.message2).apply {
            isVisible = true
            this.text = text
            if (listener != null) {
                setOnClickListener { listener.onClick(it) }
            }
        }
        return this
    }

    fun setMessage2(text: CharSequence): AppleThemeDialog {
        return setMessage2(text, null)
    }

    fun setPositiveButton(
        text: CharSequence,
        clickedListener: DialogInterface.OnClickListener?
    ): AppleThemeDialog {
        positiveButton.apply {
            this.text = text
            isVisible = true
            // Dismissing first means the checkbox state is already stored before clickedListener
            // runs.
            setOnClickListener {
                dismiss()
                clickedListener?.onClick(this@AppleThemeDialog, DialogInterface.BUTTON_POSITIVE)
            }
        }
        return this
    }

    /**
     * With the default arguments, the button shows the platform OK text and a tap only dismisses
     * the dialog.
     */
    fun setPositiveButton(
        @StringRes textResId: Int = android.R.string.ok,
        clickedListener: DialogInterface.OnClickListener? = null
    ): AppleThemeDialog {
        rootView.findViewById<TextView>(R.id.button_ok).apply {
            setText(textResId)
            isVisible = true
            setOnClickListener {
                dismiss()
                clickedListener?.onClick(this@AppleThemeDialog, DialogInterface.BUTTON_POSITIVE)
            }
        }
        return this
    }

    fun setNegativeButton(
        text: CharSequence,
        clickedListener: DialogInterface.OnClickListener? =
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
    ): AppleThemeDialog {
        // Showing the cancel button also reveals the divider view; the positive-button setters
        // leave the divider alone.
        rootView.findViewById<TextView>(R.id.cancel).apply {
            this.text = text
            isVisible = true
            this@AppleThemeDialog.rootView.findViewById<View>(R.id.divider).isVisible = true
            setOnClickListener {
                dismiss()
                clickedListener?.onClick(this@AppleThemeDialog, DialogInterface.BUTTON_POSITIVE)
            }
        }
        return this
    }

    fun setNegativeButton(
        @StringRes textResId: Int = android.R.string.cancel,
        clickedListener: DialogInterface.OnClickListener? =
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
    ): AppleThemeDialog {
        rootView.findViewById<TextView>(R.id.cancel).apply {
            setText(textResId)
            isVisible = true
            this@AppleThemeDialog.rootView.findViewById<View>(R.id.divider).isVisible = true
            setOnClickListener {
                dismiss()
                clickedListener?.onClick(this@AppleThemeDialog, DialogInterface.BUTTON_POSITIVE)
            }
        }
        return this
    }

    fun setPositiveButtonTextColor(color: Int): AppleThemeDialog {
        positiveButton.setTextColor(color)
        return this
    }

    /**
     * 设置shared preference key并显示checkbox，关闭对话框时若已选中checkbox，则下次不再弹出
     */
    fun setPrefsKey(key: String): AppleThemeDialog {
        // The checkbox is visible only once a key exists, so a checked box always has a key to be
        // saved under.
        checkBox.isVisible = true
        prefsKey = key
        return this
    }

    /**
     * By default the view fills the container; each call adds one more child, so repeated calls
     * stack views rather than replace them.
     */
    fun setCustomView(view: View, layoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )): AppleThemeDialog {
        rootView.findViewById<FrameLayout>(R.id.container).apply {
            addView(view, layoutParams)
            isVisible = true
        }
        return this
    }

    /**
     * Returns false only if true was stored under prefsKey, which happens after a dismiss with the
     * box checked; a missing entry yields true.
     */
    fun shouldShow(): Boolean {
        return !SharedPreferencesUtils.getSharedPreferences(context)
            .getBoolean(prefsKey ?: "", false)
    }
}
