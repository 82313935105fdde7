package net.evnotec.tools.read.lib.theme.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/** A check box in the reader's theme colours. */
class ThemeCheckBox(context: Context, attrs: AttributeSet? = null) : AppCompatCheckBox(context, attrs)
