/*
 * Discount record whose amount stays zero until assigned; id and subject stay null.
 */
package net.evnotec.tools.vo

class Discounts {

    /**
     * 自增id
     */
    var id: Int? = null

    /**
     * 主题
     */
    var subject: String? = null

    /**
     * 优惠额度：分为单位
     */
    var discountsAmount: Long = 0

}
