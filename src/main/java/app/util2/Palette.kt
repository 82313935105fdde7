/*
 * Returns the first non-null of a Palette's dark muted, dark vibrant, muted and vibrant swatches,
 * or null.
 */
package app.util2

import androidx.palette.graphics.Palette

fun Palette.pickDarkSwatch(): Palette.Swatch? {
    val darkSwatch = if (darkMutedSwatch != null) {
        darkMutedSwatch
    } else if (darkVibrantSwatch != null) {
        darkVibrantSwatch
    } else if (mutedSwatch != null) {
        mutedSwatch
    } else if (vibrantSwatch != null) {
        vibrantSwatch
    } else {
        null
    }
    return darkSwatch
}
