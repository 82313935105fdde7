/*
 * Regex and character checks on keypad and search text.
 */
package app.util2

/**
 * Whether the keypad's text is a plain amount (digits with at most two decimals) rather than a
 * sum still being typed ("12 + 3") or something else.
 */
object AmountValidator {
    /**
     * Accepts "12", "12." and "12.34"; rejects ".5", "12.345" and a leading sign.
     */
    private val AMOUNT = Regex("^\\d+(\\.\\d{0,2})?$")

    /**
     * Surrounding spaces are trimmed first.
     */
    @JvmStatic
    fun validateAmount(text: String?): Boolean = text != null && AMOUNT.matches(text.trim())

    /** Whether [text] holds a Latin letter (a pinyin query rather than Chinese characters). */
    @JvmStatic
    fun containsLetters(text: String?): Boolean = text != null && text.any { it in 'a'..'z' || it in 'A'..'Z' }
}
