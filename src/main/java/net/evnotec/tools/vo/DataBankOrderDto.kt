/*
 * Holder of a question-bank order confirmation; startTime and endTime are text as sent, and
 * discountsList stays null unless set.
 */
package net.evnotec.tools.vo

/**
 * The order the tools back end confirms for a question bank: amounts in cents, the discounts
 * applied and the period the bank stays open.
 */
class DataBankOrderDto {
    var dataBankId: Int = 0
    var name: String? = null
    var originAmount: Long = 0
    var finalAmount: Long = 0
    var startTime: String? = null
    var endTime: String? = null
    var discountsList: List<Discounts>? = null
}
