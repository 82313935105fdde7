/*
 * A custom layout that inflates its own binding into itself and can restart the frame animation
 * set as the background of its secondary icon.
 */
package net.evnotec.tools.metronome

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.InverseBindingListener
import net.evnotec.tools.databinding.TickVisualizationBinding

class TickVisualization : ConstraintLayout {
    /**
     * Property initializers run after the super constructor, so context is already available here;
     * attachToRoot adds the inflated views to this layout.
     */
    private val binding = TickVisualizationBinding.inflate(LayoutInflater.from(context), this, true)
    var gapChangedListener: InverseBindingListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributes: AttributeSet?) : super(context, attributes)

    /**
     * Requires the secondary icon's background to be an AnimationDrawable; otherwise the cast
     * throws.
     */
    fun restartAnimation() {
        (binding.secondaryIcon.background as AnimationDrawable).let {
            // AnimationDrawable.start does nothing while already running, so stopping first makes
            // the animation replay from its first frame.
            it.stop()
            it.start()
        }
    }
}
