/*
 * Appends texts to a SpannableStringBuilder, skipping null and empty ones, and returns the same
 * builder so that calls can chain.
 */
package net.evnotec.tools.utils

import android.text.SpannableStringBuilder

/**
 * Builds the spoken descriptions of list rows: parts joined by a comma, empty parts skipped.
 */
object StringBuilderUtils {
    private const val SEPARATOR = ","

    @JvmStatic
    fun append(builder: SpannableStringBuilder, text: CharSequence?): SpannableStringBuilder {
        if (!text.isNullOrEmpty()) builder.append(text)
        return builder
    }

    @JvmStatic
    fun appendWithSeparator(builder: SpannableStringBuilder, vararg texts: CharSequence?): SpannableStringBuilder {
        for (text in texts) {
            if (text.isNullOrEmpty()) continue
            // No comma is added before the first part or after one that is already there: "Title"
            // plus ("", "3 min") becomes "Title,3 min".
            if (builder.isNotEmpty() && !builder.endsWith(SEPARATOR)) builder.append(SEPARATOR)
            builder.append(text)
        }
        return builder
    }
}
