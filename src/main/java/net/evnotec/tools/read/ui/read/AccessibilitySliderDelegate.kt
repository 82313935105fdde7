/*
 * Customizes accessibility for a Material Slider. The spoken description leads with the value
 * divided by 100, and the scroll-forward and scroll-backward actions move the value one stepSize
 * within its range. Both overrides fall back to the default behaviour when the host is not a
 * Slider.
 */
package net.evnotec.tools.read.ui.read

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.google.android.material.slider.Slider

class AccessibilitySliderDelegate : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfo
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        host.apply {
            if (host !is Slider) return
            // The value is scaled down by 100 and shown with one decimal, so a value of 150 is
            // read as "1.5" followed by the slider's own description.
            val value = String.format("%.1f", host.value / 100F)
            info.run {
                contentDescription = "$value ${host.contentDescription}"
                // Each action is offered only while there is room to move in that direction, with
                // both sides truncated to Int before comparing.
                if (host.value.toInt() < host.valueTo.toInt()) {
                    addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD)
                }
                if (host.value.toInt() > host.valueFrom.toInt()) {
                    addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD)
                }
            }
        }
    }

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?
    ): Boolean {
        if (host !is Slider) return super.performAccessibilityAction(host, action, args)
        return if (AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD.id == action ||
            AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD.id == action
        ) {
            val increment = if (AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD.id == action) {
                host.value + host.stepSize
            } else host.value - host.stepSize
            // Boundary conditions.
            val required = (increment >= host.valueFrom && increment <= host.valueTo &&
                    increment != host.value)
            if (required) {
                host.value = increment
                // 本次操作滑块值真的增加了或减少了，播报给用户
                val value = String.format("%.1f", increment / 100F)
                host.announceForAccessibility("$value ${host.contentDescription}")
            }
            required
        } else super.performAccessibilityAction(host, action, args)
    }
}
