/*
 * Visibility, keyboard and accessibility helpers for views. hide and gone both set GONE, and show
 * and visible both set VISIBLE.
 */
package net.evnotec.tools.read.utils

import android.view.View

/** Takes the view out of the layout (GONE). */
fun View.hide() {
    visibility = View.GONE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}

/** Hides the soft keyboard this view's window shows. */
fun View.hideKeyboard() {
    val imm = context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
    // Uses this view's window token, so it closes the keyboard of the window the view is attached
    // to.
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/** Makes screen readers announce the view as a tab. */
fun View.setupAsTab() {
    androidx.core.view.ViewCompat.setAccessibilityDelegate(this, object : androidx.core.view.AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: androidx.core.view.accessibility.AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // This fixed role text replaces the role that screen readers would otherwise announce.
            info.roleDescription = "选项卡"
        }
    })
}

/** Lets screen readers focus the view and read it. */
fun View.makeAccessible() {
    // Being focusable lets accessibility traversal stop on the view.
    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    isFocusable = true
}
