package net.evnotec.tools.ui.weight.loading

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The spinning indicator of the loading dialog.
 */
class EvnotecLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr)
