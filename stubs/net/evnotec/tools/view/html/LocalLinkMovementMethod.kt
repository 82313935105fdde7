/*
 * Stand-in for the html-textview library's LocalLinkMovementMethod (see HtmlTagHandler here): link
 * taps inside the text view.
 */
package net.evnotec.tools.view.html

import android.text.method.LinkMovementMethod

/**
 * No onTouchEvent override, unlike the library's class.
 */
class LocalLinkMovementMethod : LinkMovementMethod() {
    companion object {
        private val sInstance by lazy { LocalLinkMovementMethod() }

        @JvmStatic
        fun getInstance(): LocalLinkMovementMethod = sInstance
    }
}
