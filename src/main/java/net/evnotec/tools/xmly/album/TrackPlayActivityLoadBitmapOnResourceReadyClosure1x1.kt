/*
 * Recolors the player screen from a generated palette. When a best swatch exists, it sets the root
 * background, the intro and announcer text colors, the sample hint colors and the status bar color
 * from that swatch. A null palette or a missing swatch leaves every color as it was.
 */
package net.evnotec.tools.xmly.album

import androidx.palette.graphics.Palette

import net.evnotec.tools.getBestSwatch
import net.evnotec.tools.utils.StatusBarUtils

class TrackPlayActivityLoadBitmapOnResourceReadyClosure1x1(private val target: TrackPlayActivityLoadBitmapClosure) : Palette.PaletteAsyncListener {
    override fun onGenerated(palette: Palette?) {
        palette?.getBestSwatch()?.let { swatch ->
            target.activity.binding.run {
                root.run {
                    setBackgroundColor(swatch.rgb)
                }
                trackIntro.setTextColor(swatch.bodyTextColor)
                announcer.setTextColor(swatch.titleTextColor)
                sampleHint.run {
                    // The hint swaps the roles of the two colors used on the root, taking the
                    // swatch color as its text and the title color as its fill.
                    setTextColor(swatch.rgb)
                    setBackgroundColor(swatch.titleTextColor)
                }
                StatusBarUtils.setColor(
                    target.activity,
                    swatch.rgb,
                    0
                )
            }
        }

    }
}
