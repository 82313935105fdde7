package net.evnotec.tools.read.ui.widget.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text button outlined in the accent colour. */
class AccentStrokeTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
