/*
 * Formats progress against max minus two, so 5 with max 12 gives "5 / 10".
 */
package net.evnotec.tools.read.ui.read

import net.evnotec.tools.view.CustomSeekBar

class ProgressFormatter : CustomSeekBar.Formatter {
    override fun format(progress: Int, max: Int): String {
        return "$progress / ${max-2}"
    }
}
