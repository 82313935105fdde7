package utils

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** The name without any of the given endings (a book file's name without its extension). */
fun String.formatUsing(vararg suffixes: String): String = TextFormatter.removeAll(this, *suffixes)

/** A colour of the app's resources, from a fragment. */
fun Fragment.getCompatColor(@ColorRes id: Int): Int = ContextCompat.getColor(requireContext(), id)
