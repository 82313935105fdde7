/*
 * Builds styled price text and a spoken description for a course price given in cents. A positive
 * price shows "￥" and the amount in red. When a nonzero discount different from the price is
 * given, the original is struck through and followed by the red discount. Any other price shows a
 * free-course label. In that case the second pair element is the same builder holding the label.
 */
package net.evnotec.tools.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import net.evnotec.tools.R
import net.evnotec.tools.getColorCompat

fun priceSpan(context: Context, price: Int, discountPrice: Int): Pair<SpannableStringBuilder, CharSequence> {
    val priceText = SpannableStringBuilder()
    val red = context.getColorCompat(R.color.colorRed) // 文字显示颜色
    val contentDescription = if (price > 0) {
        val original = NumberUtils.formatKeepTwoDecimals(price / 100.0)
        if (discountPrice == 0 || discountPrice == price) {
            val text = "￥$original"
            priceText.append(text).setSpan(
                ForegroundColorSpan(red),
                0,
                text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            "课程售价：${original}元"
        } else {
            val newText =
                "￥$original ￥${NumberUtils.formatKeepTwoDecimals(discountPrice / 100.0)}"
            // The offset original.length + 1 counts the "￥" prefix. For original "12.50", the
            // strikethrough covers indices 0–6 ("￥12.50") and the red span starts at the space at
            // index 6.
            priceText.append(newText)
                .setSpan(
                    ForegroundColorSpan(red),
                    original.length + 1,
                    newText.length,
                    SPAN_EXCLUSIVE_EXCLUSIVE
                )
            priceText.setSpan(
                StrikethroughSpan(),
                0,
                original.length + 1,
                SPAN_EXCLUSIVE_EXCLUSIVE
            ) //给原来的加上删除线
            "课程原价：${original}元，优惠价：${NumberUtils.formatKeepTwoDecimals(discountPrice / 100.0)}元"
        }
    } else priceText.append("当前为免费课程")
    return Pair(priceText, contentDescription)
}
