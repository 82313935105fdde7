/*
 * Paints its text itself instead of calling the superclass drawing. Each newline-separated
 * paragraph is wrapped to the measured width with breakText. A comma, full stop, exclamation mark
 * or closing quote that would start the next line is pulled onto the current one. Paragraphs are
 * separated by an extra half line height. setReadingText replaces the text with a span that gives
 * the first match of a passage a blue background.
 */
package net.evnotec.tools.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.BackgroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class PageView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas?) {
        canvas?.let {
            val paint = paint
            //设置字的间距,越大字间距越大
            paint.letterSpacing = 0.1f
            // 设置抗锯齿
            paint.isAntiAlias = true
            //设置颜色
            paint.color = currentTextColor
            //开始"偏移量"
            var startY = paddingTop.toFloat() - paint.fontMetrics.ascent
            // get the lines from textview
            val arrayList: List<String> = text.toString().split("\n")
            var i = 0
            //防止空行的出现
            while (i < arrayList.size && TextUtils.isEmpty(arrayList[i])) {
                i++
            }
            while (i < arrayList.size) {
                //获得每行的文字
                val line = arrayList[i].toString()
                var reset = line
                while (reset.isNotEmpty()) {
                    //计算出每行要显示几个文字
                    val len = paint.breakText(reset, true, measuredWidth.toFloat(), null)
                    // A zero-length fit would leave reset unchanged and loop forever, so the rest
                    // of the paragraph is dropped instead.
                    if (len == 0) break
                    val subStr = reset.substring(len)
                    if (subStr.isNotEmpty()) {
                        //下一行以标点开头时，把该标点挤到本行末尾
                        if (subStr[0] == '，' || subStr[0] == '。' || subStr[0] == ('！') || (subStr[0] == ('”'))
                        ) {
                            val space = paint.letterSpacing
                            val n = len * space
                            // Spacing becomes space divided by len times space, which is 1/len:
                            // with len 20 and spacing 0.1 that is 0.05. The old spacing is
                            // restored after drawing.
                            paint.letterSpacing = (1 / n) * space
                            val sub = reset.substring(0, len + 1)
                            it.drawText(sub, 0f, startY, paint)
                            reset = reset.substring(len + 1)
                            paint.letterSpacing = space
                        } else {
                            val sub = reset.substring(0, len)
                            it.drawText(sub, 0f, startY, paint)
                            reset = reset.substring(len)
                        }
                    } else {
                        val sub = reset.substring(0, len)
                        it.drawText(sub, 0f, startY, paint)
                        reset = reset.substring(len)
                    }
                    startY += lineHeight.toFloat() //重新设置下一行文字的 Y 轴
                }
                //处理换行空格
                startY += ((lineHeight / 2).toFloat())
                i++
            }
        }
    }

    fun setReadingText(rawText: String?) {
        if (TextUtils.isEmpty(rawText)) return
        val curText = text.toString()
        val start = curText.indexOf(rawText!!)
        if (start >= 0) {
            val spanBuilder = SpannableStringBuilder(curText)
            spanBuilder.setSpan(
                BackgroundColorSpan(Color.BLUE),
                start,
                minOf(start + rawText.length + 1, curText.length),
                33
            )
            text = spanBuilder
        }
    }
}
