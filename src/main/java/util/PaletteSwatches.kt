package util

import androidx.palette.graphics.Palette
import app.util2.pickDarkSwatch as darkSwatchOf

/** The tag header's swatch: the project's own choice in app.util2.pickDarkSwatch. */
fun pickDarkSwatch(palette: Palette): Palette.Swatch? = palette.darkSwatchOf()
