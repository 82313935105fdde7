package app.util2

/**
 * Whether the keypad's text is a plain amount (digits with at most two decimals) rather than a
 * sum still being typed ("12 + 3") or something else.
 */
object AmountValidator {
    private val AMOUNT = Regex("^\\d+(\\.\\d{0,2})?$")

    @JvmStatic
    fun validateAmount(text: String?): Boolean = text != null && AMOUNT.matches(text.trim())
}
