/*
 * Builds a dialog around an inflated layout whose optional parts (title, message, footer, custom
 * view, the two buttons, the don't-show-again checkbox) stay hidden until their setter shows them.
 * Each setter returns the dialog, so calls chain before show(). A dismiss listener installed at
 * construction writes the don't-show-again flag to the default preferences when the box is ticked
 * and a key was set. It then forwards to the private onDismissListener field when that is
 * non-null.
 */
package datepicker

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
import androidx.core.content.edit
import resources.R
import app.util2.PrefsUtils

class CustomDialog(context: Context) : Dialog(context, R.style.dd_dialog) {

    val contentView = LayoutInflater.from(context).inflate(R.layout.dd_dialog_custom, null, false)
    val messageView: TextView = contentView.findViewById(R.id.positive_action)
    val checkBox: CheckBox = contentView.findViewById(R.id.checkbox)
    /**
     * Only the positive button reads this: when false, tapping it calls the listener without
     * dismissing. The negative button dismisses regardless.
     */
    private var dismissOnClick = true

    private var onDismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Preference key that is set to true on dismiss if the checkbox is ticked; a null or empty key
     * turns the write off.
     */
    private var dontShowAgainKey: String? = null

    init {
        setContentView(contentView)
        // A later setOnDismissListener call on this dialog replaces this listener, and the
        // preference write is then lost.
        setOnDismissListener {
            if (checkBox.isChecked && !TextUtils.isEmpty(dontShowAgainKey)) {
                PrefsUtils.getDefaultPrefs(context).edit {
                    putBoolean(dontShowAgainKey, true)
                }
            }
            onDismissListener?.onDismiss(it)
        }
    }

    /**
     * Adds the view to the container frame, filling it by default, and shows the container;
     * repeated calls add more children.
     */
    fun addCustomView(
        view: View,
        layoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    ): CustomDialog {
        (contentView.findViewById<FrameLayout>(R.id.container)).apply {
            addView(view, layoutParams)
            visibility = View.VISIBLE
        }
        return this
    }

    fun setDismissOnClick(dismissOnClick: Boolean): CustomDialog {
        this.dismissOnClick = dismissOnClick
        return this
    }

    fun setTitleResource(resId: Int): CustomDialog {
        val text = context.getString(resId)
        return setTitleText(text)
    }

    fun setTitleText(text: CharSequence): CustomDialog {
        contentView.findViewById<TextView>(R.id.title_alert).apply {
            this.visibility = View.VISIBLE
            this.text = text
        }
        // Also sets the Dialog's own title, not just the visible text view.
        setTitle(text)
        return this
    }

    fun setMessageResource(resId: Int): CustomDialog {
        val text = context.getString(resId)
        return setMessageText(text)
    }

    fun setMessageText(text: CharSequence): CustomDialog {
        contentView.findViewById<TextView>(R.id.message_alert).apply {
            this.visibility = View.VISIBLE
            this.text = text
        }
        return this
    }

    fun setFooterText(text: CharSequence): CustomDialog {
        return setFooterAction(text, null)
    }

    fun setFooterAction(text: CharSequence, onClickListener: View.OnClickListener?): CustomDialog {
        contentView.findViewById<TextView>(R.id.footer_alert).apply {
            this.visibility = View.VISIBLE
            this.text = text
            // With a null listener the footer is plain text, and any listener set earlier stays
            // attached.
            if (onClickListener != null) {
                this.setOnClickListener { v ->
                    dispatchClick(onClickListener, v)
                }
            }
        }
        return this
    }

    private fun dispatchClick(onClickListener: View.OnClickListener?, v: View) {
        onClickListener?.onClick(v)
    }

    /**
     * Also shows the vertical divider between the two buttons. The default listener dismisses the
     * dialog, which onNegativeClicked has already done.
     */
    fun setNegativeButton(
        titleResource: Int = android.R.string.cancel,
        onClickListener: DialogInterface.OnClickListener? = DialogInterface.OnClickListener {
                dialog, w -> dismissOnCancel(dialog, w)
        },
    ): CustomDialog {
        contentView.findViewById<TextView>(R.id.negative_action).apply {
            this.visibility = View.VISIBLE
            this.setText(titleResource)
            contentView.findViewById<View>(R.id.vert_divider).visibility = View.VISIBLE
            this.setOnClickListener { v ->
                onNegativeClicked(onClickListener, v)
            }
        }
        return this
    }

    private fun dismissOnCancel(
        dialog: DialogInterface,
        w: Int
    ) {
        dialog.dismiss()
    }

    private fun onNegativeClicked(
        onClickListener: DialogInterface.OnClickListener?,
        v: View
    ) {
        // Unlike the positive button, this ignores dismissOnClick.
        dismiss()
        onClickListener?.onClick(this, DialogInterface.BUTTON_NEGATIVE)
    }

    /**
     * With a null listener (the default), the button only dismisses, or does nothing when
     * dismissOnClick is false.
     */
    fun setPositiveButton(
        titleResource: Int = android.R.string.ok,
        onClickListener: DialogInterface.OnClickListener? = null,
    ): CustomDialog {
        contentView.findViewById<TextView>(R.id.positive_action).apply {
            this.visibility = View.VISIBLE
            this.setText(titleResource)
            this.setOnClickListener { v ->
                onPositiveClicked(onClickListener, v)
            }
        }
        return this
    }

    private fun onPositiveClicked(
        onClickListener: DialogInterface.OnClickListener?,
        v: View
    ) {
        if (dismissOnClick) dismiss()
        onClickListener?.onClick(this, DialogInterface.BUTTON_POSITIVE)
    }

    /**
     * Shows the checkbox; only the dismiss listener set up in init uses the key.
     */
    fun setDontShowAgainKey(key: String): CustomDialog {
        checkBox.visibility = View.VISIBLE
        dontShowAgainKey = key
        return this
    }
}
