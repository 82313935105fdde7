/*
 * Asks a view to take accessibility focus by performing the focus action without arguments.
 */
@file:JvmName("AccessibilityActionPerformKt")

package net.evnotec.tools.utils

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

fun performAccessibilityFocused(view: View) {
    view.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
}
