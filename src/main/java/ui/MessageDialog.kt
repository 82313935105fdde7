/*
 * Builds a dialog from one inflated layout whose title, message, footer, extra content and two
 * button slots are made visible by the setters that fill them. Each setter returns the dialog, so
 * calls chain before show() or showIfNeeded(). The many short-named methods only forward to the
 * set* methods with fixed arguments. An optional preference key makes the dialog one-shot:
 * shouldShow reads the key, and the dismiss listener installed in init writes false to it and then
 * forwards to the single callback held in dismissListener.
 */
package ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.widget.NestedScrollView
import resources.LayoutIds
import resources.ResourceIds
import resources.StyleIds
import app.util2.PrefsUtils

class MessageDialog(context: Context) : Dialog(context, StyleIds.dialogTheme) {

    /**
     * Inflated with no parent, so the root layout parameters from the XML are dropped. Every
     * setter looks up its views in this tree.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(LayoutIds.dialogMessage, null, false)
    /**
     * This is the view with id positiveButton. setMessageWithClick and every confirming-button
     * helper built on it write its text and click handler, so it serves as the confirming button.
     */
    val messageView: TextView = rootView.findViewById(ResourceIds.positiveButton)
    /**
     * Shared by the message, the footer and attached content. Each of their setters makes it
     * visible.
     */
    private val scrollContainer: NestedScrollView = rootView.findViewById(ResourceIds.scrollContainer)
    /**
     * Only one callback is held, so a later setDismissCallback or onDismiss replaces an earlier
     * one. It runs after the preference write in the init listener.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null
    /**
     * 可重复提供点击事件，如重复点击[MessageDialog.setPrimaryButton]配置的按钮可重复收到回调
     */
    fun setPrimaryButton(
        text: CharSequence,
        clickedListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }
    ): MessageDialog {
        // The primary slot is the view with id negativeButton. Its text and the divider are made
        // visible together.
        rootView.findViewById<TextView>(ResourceIds.negativeButton).also {
            it.text = text
            it.visibility = View.VISIBLE
        }
        rootView.findViewById<View>(ResourceIds.buttonDivider).visibility = View.VISIBLE
        // The dialog is dismissed first, then clickedListener is called with BUTTON_POSITIVE. The
        // handler stays set, so each tap calls the listener again, and the default listener
        // dismisses a second time.
        rootView.findViewById<TextView>(ResourceIds.negativeButton).setOnClickListener {
            dismiss()
            clickedListener.onClick(this, DialogInterface.BUTTON_POSITIVE)
        }
        return this
    }

    /**
     * 可重复提供点击事件，如重复点击[MessageDialog.setPrimaryButtonRes]配置的按钮可重复收到回调
     */
    fun setPrimaryButtonRes(
        @StringRes res: Int = android.R.string.cancel,
        clickedListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }
    ) = setPrimaryButton(context.getString(res), clickedListener)

    /**
     * @param dismiss true-点击消息后关闭对话框，false-不关闭
     * @param clickedListener 可重复提供点击事件，如重复点击[MessageDialog.setMessageWithClick]配置的提示可重复收到回调
     */
    fun setMessageResWithClick(
        @StringRes res: Int = android.R.string.ok,
        dismiss: Boolean = true,
        clickedListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }
    ): MessageDialog = setMessageWithClick(context.getString(res), dismiss, clickedListener)


    fun setMessageWithClick(
        message: CharSequence,
        dismiss: Boolean = true,
        clickedListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }
    ): MessageDialog {
        messageView.also {
            it.text = message
            it.visibility = View.VISIBLE
        }.setOnClickListener {
            // With dismiss false, the dialog stays open only if clickedListener does not close it.
            // Because the default listener dismisses, positiveButton(accessibilityClose = false)
            // without a listener still closes on a tap.
            if (dismiss) {
                dismiss()
            }
            clickedListener.onClick(this, DialogInterface.BUTTON_POSITIVE)
        }
        return this
    }

    fun setTitleResWithIcon(
        @StringRes res: Int,
        @DrawableRes iconRes: Int = 0

    ): MessageDialog {
        // 忽视标题点击事件
        val string = context.getString(res)
        // iconRes defaults to 0, which setTitleWithIcon treats as no icon.
        return setTitleWithIcon(string, iconRes)
    }

    /** The title gets the default (platform alert) icon beside it. */
    fun setDefaultIcon(): MessageDialog {
        // Only the left drawable is replaced, and the title is not made visible. A title setter
        // must be called as well.
        rootView.findViewById<TextView>(ResourceIds.title).setCompoundDrawablesWithIntrinsicBounds(
            android.R.drawable.ic_dialog_alert, 0, 0, 0
        )
        return this
    }

    fun setTitleWithIcon(title: CharSequence, @DrawableRes iconRes: Int = 0): MessageDialog {
        //忽视标题点击事件
        val tv = rootView.findViewById<TextView>(ResourceIds.title).also {
            it.visibility = View.VISIBLE
            it.text = title
        }
        // Zero keeps whatever drawable the title already has. For example, setDefaultIcon followed
        // by setTitleWithIcon(title) keeps the alert icon, while the reverse order ends with the
        // alert icon replacing iconRes.
        if (iconRes > 0) {
            tv.setCompoundDrawablesWithIntrinsicBounds(
                context.resources.getDrawable(iconRes), null, null, null
            )
        }
        // Also sets the window title through Dialog.setTitle, in addition to the text in the
        // layout.
        setTitle(title)
        return this
    }

    fun setLinkMessage(message: CharSequence): MessageDialog {
        with(rootView.findViewById<TextView>(ResourceIds.message)) {
            visibility = View.VISIBLE
            scrollContainer.visibility = View.VISIBLE
            // Makes link spans in the message respond to taps. Without it, URL spans would show
            // but not open.
            movementMethod = LinkMovementMethod.getInstance()
            text = message
        }
        return this
    }

    /**
     * setMessage and setMessageRes both go through setLinkMessage, so every message gets link
     * handling and shows the scroll container.
     */
    fun setMessage(message: CharSequence) = setLinkMessage(message)

    fun setMessageRes(@StringRes resId: Int) = setLinkMessage(context.getString(resId))

    fun setFooter(
        footer: CharSequence
    ) = setFooterWithOptionalClick(footer, null)


    fun setFooterWithOptionalClick(
        footer: CharSequence,
        clickedListener: View.OnClickListener?
    ): MessageDialog {
        rootView.findViewById<TextView>(ResourceIds.footer).also {
            it.visibility = View.VISIBLE
            it.text = footer
            scrollContainer.visibility = View.VISIBLE
            // A null listener leaves any click handler set on the footer earlier in place.
            if (clickedListener != null) {
                it.setOnClickListener {
                    clickedListener.onClick(it)
                }
            }
        }
        return this
    }

    /**
     * 在当前已有内容基础上添加[content]
     * @param layoutParams「content」视图布局参数，默认占满父控件
     */
    fun attachContent(
        content: View,
        layoutParams: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
    ): MessageDialog {
        rootView.findViewById<FrameLayout>(ResourceIds.contentContainer).also {
            // Each call adds another child instead of replacing one, and FrameLayout draws its
            // children over each other.
            it.addView(content, layoutParams)
            it.visibility = View.VISIBLE
        }
        scrollContainer.visibility = View.VISIBLE
        return this
    }

    /** The confirming button (the message-click slot of the layout); dismisses before [clickedListener]. */
    fun setPositiveButton(
        @StringRes res: Int = android.R.string.ok,
        clickedListener: DialogInterface.OnClickListener? = null
    ): MessageDialog = setMessageResWithClick(res, true, clickedListener ?: DialogInterface.OnClickListener { dialog, _ ->
        dialog.dismiss()
    })

    /** The cancelling button (the primary slot of the layout); dismisses before [clickedListener]. */
    fun setNegativeButton(
        @StringRes res: Int = android.R.string.cancel,
        clickedListener: DialogInterface.OnClickListener? = null
    ): MessageDialog = setPrimaryButtonRes(res, clickedListener ?: DialogInterface.OnClickListener { dialog, _ ->
        dialog.dismiss()
    })

    fun title(@StringRes res: Int): MessageDialog = setTitleResWithIcon(res)

    /** [view] below the message, as wide as the dialog and as tall as it needs. */
    fun customView(view: View): MessageDialog = attachContent(
        view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    )

    /**
     * @param accessibilityClose false keeps the dialog open on a tap, so [clickedListener] decides
     * whether to dismiss it (for input that must be checked first)
     */
    fun positiveButton(
        @StringRes res: Int = android.R.string.ok,
        accessibilityClose: Boolean = true,
        clickedListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }
    ): MessageDialog = setMessageResWithClick(res, accessibilityClose, clickedListener)

    /**
     * Passes a null listener, so this button can only dismiss.
     */
    fun negativeButton(@StringRes res: Int = android.R.string.cancel): MessageDialog = setNegativeButton(res)

    fun titleText(title: CharSequence): MessageDialog = setTitleWithIcon(title)

    fun message(message: CharSequence): MessageDialog = setMessage(message)

    fun withMessage(message: CharSequence): MessageDialog = setMessage(message)

    fun withTitle(@StringRes res: Int): MessageDialog = setTitleResWithIcon(res)

    fun withView(view: View): MessageDialog = customView(view)

    fun withPositiveButton(@StringRes res: Int = android.R.string.ok, listener: DialogInterface.OnClickListener? = null): MessageDialog =
        setPositiveButton(res, listener)

    fun withNegativeButton(@StringRes res: Int = android.R.string.cancel, listener: DialogInterface.OnClickListener? = null): MessageDialog =
        setNegativeButton(res, listener)

    /** [action] runs when the dialog is dismissed, however it closes. */
    fun onDismiss(action: () -> Unit): MessageDialog {
        // Goes through setDismissCallback, so it replaces any callback set before it.
        setDismissCallback { action() }
        return this
    }

    //优先判断SharedPreference中不再提示key，若未找到相关key或其值为true才显示
    private var prefKey: String? = null
    /**
     * The key must be set before the dialog is dismissed for its shown state to be recorded.
     * shouldShow reads the same key.
     */
    fun setPreferenceKey(preferenceKey: String): MessageDialog {
        this.prefKey = preferenceKey
        return this
    }

    fun shouldShow(): Boolean {
        var show: Boolean = true
        if (this.prefKey != null) {
            // A missing key gives true. Any exception from reading it, such as a stored value of
            // another type, also gives true, so a failed read shows the dialog.
            show = try {
                PrefsUtils.getDefaultPrefs(context).getBoolean(prefKey, true)
            } catch (e: Exception) {
                true
            }
        }
        return show
    }

    /**
     * Example: the first call with a new key shows the dialog. Once it is dismissed the key holds
     * false, so later calls return the dialog without showing it.
     */
    fun showIfNeeded(): MessageDialog {
        if (shouldShow()) {
            show()
        }
        return this
    }

    fun setDismissCallback(dismissListener: DialogInterface.OnDismissListener) {
        this.dismissListener = dismissListener
    }

    init {
        // Runs after every property initializer declared above it, so rootView is already inflated
        // and prefKey is null.
        setContentView(rootView)
        // Calling Dialog.setOnDismissListener elsewhere would replace this listener and stop the
        // key from being written, so setDismissCallback is the way to add dismiss behaviour.
        setOnDismissListener { dialogInterface ->
            //如果需要未读时才展示，记录已展示状态
            if (!TextUtils.isEmpty(prefKey)) {
                val settings = PrefsUtils.getDefaultPrefs(context)
                // apply() writes to storage asynchronously and does not report failure.
                settings.edit().putBoolean(prefKey, false).apply()
            }
            dismissListener?.onDismiss(this)
        }
    }

}
