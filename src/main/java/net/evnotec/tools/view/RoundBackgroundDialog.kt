/*
 * Builds a dialog from one inflated layout on a transparent window, so the layout's own shape
 * shows, and configures it through chained setters that each fill one child view, set it VISIBLE
 * and return the same dialog. Each setter looks up its view in the inflated tree, so it works
 * whether or not the dialog is showing. Both show overloads size the window after super.show and
 * turn off dismissal by touching outside.
 */
package net.evnotec.tools.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import net.evnotec.tools.R

class RoundBackgroundDialog constructor(context: Context) : Dialog(context) {

    private val view = layoutInflater.inflate(R.layout.dialog_round_backgroud, null)

    init {
        setContentView(view)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The close button dismisses the dialog by default; setCloseButtonVisible(false) hides it
        // with GONE.
        view.findViewById<View>(R.id.close).setOnClickListener { dismiss() }
    }

    fun setTitle(title: String?): RoundBackgroundDialog {
        view.findViewById<TextView>(R.id.title).apply {
            text = title
            visibility = View.VISIBLE
        }
        return this
    }

    fun setMessage(message: String?): RoundBackgroundDialog {
        view.findViewById<TextView>(R.id.message).apply {
            text = message
            visibility = View.VISIBLE
        }
        return this
    }

    fun setIcon(resID: Int): RoundBackgroundDialog {
        view.findViewById<ImageView>(R.id.alert_icon).apply {
            visibility = View.VISIBLE
            setImageResource(resID)
        }
        return this
    }

    fun setView(contentView: View): RoundBackgroundDialog {
        // Adds rather than replaces, so calling this twice leaves both views in the container.
        view.findViewById<FrameLayout>(R.id.container).addView(contentView)
        return this
    }

    fun setPositiveButton(text: String?, clickedListener: (dialog: RoundBackgroundDialog) -> Unit): RoundBackgroundDialog {
        view.findViewById<TextView>(R.id.button_ok).apply {
            visibility = View.VISIBLE
            this.text = text
            setOnClickListener { clickedListener(this@RoundBackgroundDialog) }
        }
        return this
    }

    fun setNegativeButton(text: String?, clickedListener: (dialog: RoundBackgroundDialog) -> Unit): RoundBackgroundDialog {
        view.findViewById<TextView>(R.id.button_cancel).apply {
            visibility = View.VISIBLE
            this.text = text
            setOnClickListener { clickedListener(this@RoundBackgroundDialog) }
        }
        return this
    }

    fun setCloseButtonVisible(visible: Boolean): RoundBackgroundDialog {
        view.findViewById<View>(R.id.close).apply {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
        return this
    }

    override fun show() {
        super.show()
        val layoutParams = window?.attributes
        // The window gets 75% of the screen width and 45% of its height; on a 1080×2400 screen
        // that is 810×1080 pixels, with fractions cut off by toInt.
        layoutParams?.width = (context.resources.displayMetrics.widthPixels * 0.75).toInt()
        layoutParams?.height = (context.resources.displayMetrics.heightPixels * 0.45).toInt()
        setCanceledOnTouchOutside(false)
        window?.attributes = layoutParams
    }

    /**
     * Writes the given width and height to the window attributes as they are, with no scaling.
     */
    fun show(width: Int, height: Int) {
        super.show()
        val attributes = window?.attributes
        attributes?.width = width
        attributes?.height = height
        setCanceledOnTouchOutside(false)
        window?.attributes = attributes
    }
}
