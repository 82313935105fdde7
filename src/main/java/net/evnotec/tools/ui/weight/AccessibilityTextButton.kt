package net.evnotec.tools.ui.weight

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView

/**
 * a class extends [AppCompatTextView], act as a button for accessibility
 */
class AccessibilityTextButton(context: Context, attrs: AttributeSet?) :
    AppCompatTextView(context, attrs) {
    /**
     * Reports itself as a Button so accessibility services such as screen readers announce it as a
     * button rather than plain text.
     */
    override fun getAccessibilityClassName(): CharSequence {
        return Button::class.java.name
    }
}
