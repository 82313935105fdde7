/*
 * A ProgressBar whose show and hide only switch visibility. hide uses GONE, so the hidden
 * indicator frees its layout space.
 */
package net.evnotec.tools.read.ui.widget.anima

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The row's busy indicator, shown while a book updates. */
class RotateLoading @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs) {
    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }
}
