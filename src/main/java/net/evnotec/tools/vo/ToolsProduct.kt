package net.evnotec.tools.vo

/** A VIP product the server sells: prices in yuan, [weight] the months it gives. */
data class ToolsProduct(
    val productId: Int,
    val subject: String?,
    val originalAmount: String?,
    val amount: String?,
    val weight: Int
)
