/*
 * A horizontal row that pairs a SeekBar with a TextView showing the progress through a replaceable
 * formatter. Every progress change rewrites the text and the bar's accessibility state. Only user
 * drags reach onChanged, so setProgress never calls it.
 */
package net.evnotec.tools.read.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

/**
 * A setting's seek bar with its title (the view's contentDescription / android:text of the
 * layout) and the value shown as [setValueFormat] formats the progress.
 */
class DetailSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val seekBar = SeekBar(context)
    private val valueText = TextView(context)
    private var format: (Int) -> String = { it.toString() }
    private var onChanged: ((Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        // Zero width with weight 1 lets the bar fill whatever width the value text leaves.
        addView(seekBar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(valueText)
        // Takes the android max attribute from XML, or 100 when it is missing or no attributes
        // were given.
        seekBar.max = attrs?.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100) ?: 100
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                valueText.text = format(progress)
                bar.stateDescription = valueText.text
                if (fromUser) onChanged?.invoke(progress)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}
            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
    }

    val progress: Int get() = seekBar.progress

    fun setProgress(progress: Int) {
        seekBar.progress = progress
        // SeekBar clamps to its range, so setProgress(150) with max 100 shows format(100). Writing
        // the text here also covers an unchanged value, for which the listener does not fire.
        valueText.text = format(seekBar.progress)
    }

    fun setValueFormat(format: (Int) -> String) {
        // The new format applies at once to the current value.
        this.format = format
        valueText.text = format(seekBar.progress)
    }

    fun setOnChanged(onChanged: (Int) -> Unit) {
        this.onChanged = onChanged
    }
}
