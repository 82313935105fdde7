package util

import androidx.palette.graphics.Palette

/** The dark swatch a tag header takes its colours from: dark vibrant, else dark muted, else the dominant one. */
fun pickDarkSwatch(palette: Palette): Palette.Swatch? =
    palette.darkVibrantSwatch ?: palette.darkMutedSwatch ?: palette.dominantSwatch
