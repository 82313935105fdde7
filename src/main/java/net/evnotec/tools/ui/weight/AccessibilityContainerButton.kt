/*
 * A LinearLayout that lays out its children as usual but reports Button's class name, so
 * accessibility services describe the whole group as one button.
 */
package net.evnotec.tools.ui.weight

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout

/**
 * a class extends [LinearLayout] holding an icon and its label, act as one button for accessibility
 */
class AccessibilityContainerButton(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    /**
     * Reports itself as a Button so screen readers announce the whole container as a button.
     */
    override fun getAccessibilityClassName(): CharSequence {
        return Button::class.java.name
    }
}
