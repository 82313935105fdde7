/*
 * Shows either a two-line lyric display (current and next line) or a status message, and animates
 * line changes. showLines is the main entry. It makes the view visible and compares the trimmed
 * input with the text already in the two TextViews. It then either sets the lines at once or runs
 * a scroll in which the current line fades upward, the next line rises into its place, and then
 * the texts are swapped and a new next line fades in from below. The TextViews' own text is the
 * only state, so clearing them through resetLines makes the next showLines set lines without
 * animation. Spoken output goes only to whichever line holds accessibility focus.
 */
package net.evnotec.tools.music.ui.player.lyrics

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.JvmOverloads
import resources.R

class CoverLyricsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val currentLineView: TextView
    private val nextLineView: TextView
    private val messageView: TextView
    private val lyricsContainer: LinearLayout

    /**
     * The platform's medium animation time; the next-line fade-in uses half of it.
     */
    private val animDuration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()

    /**
     * When this is null, a click does nothing, though the view stays clickable and focusable.
     */
    private var onLyricsClick: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_cover_lyrics, this, true)
        currentLineView = findViewById(R.id.current_line)
        nextLineView = findViewById(R.id.next_line)
        messageView = findViewById(R.id.lyrics_message)
        lyricsContainer = findViewById(R.id.lyrics_container)

        // Starts hidden until show, showLines or one of the message methods makes it visible.
        visibility = View.GONE
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        isClickable = true
        isFocusable = true
        setOnClickListener {
            onLyricsClick?.invoke()
        }
    }

    /**
     * 设置当前行文本（不带动画）
     */
    private fun setCurrentLine(text: String) {
        currentLineView.text = text
        currentLineView.alpha = 1f
        currentLineView.translationY = 0f
    }

    /**
     * 设置下一行文本（不带动画，用于初始化）
     */
    private fun setNextLineImmediate(text: String) {
        // An empty next line is removed from layout rather than left as a blank row.
        if (text.isEmpty()) {
            nextLineView.text = ""
            nextLineView.alpha = 0f
            nextLineView.translationY = 0f
            nextLineView.visibility = View.GONE
        } else {
            nextLineView.text = text
            // 0.65 alpha marks the upcoming line against the full-alpha current line;
            // animateNextLine fades to the same value.
            nextLineView.alpha = 0.65f
            nextLineView.translationY = 0f
            nextLineView.visibility = View.VISIBLE
        }
    }

    /**
     * 淡入显示下一行，同时从下方移回原位
     */
    fun animateNextLine(nextText: String, lineHeight: Float) {
        // 取消之前的动画
        nextLineView.animate().cancel()

        // The values below stick only because the earlier animator was cancelled; otherwise it
        // would keep driving alpha and translation.
        if (nextText.isEmpty()) {
            nextLineView.text = ""
            nextLineView.alpha = 0f
            nextLineView.translationY = 0f
            nextLineView.visibility = View.GONE
        } else {
            nextLineView.text = nextText
            nextLineView.alpha = 0f
            // Starts one line height below and rises to 0 in half the animation time.
            nextLineView.translationY = lineHeight // 从下方开始
            nextLineView.visibility = View.VISIBLE

            // 淡入并上移到原位
            nextLineView.animate()
                .alpha(0.65f)
                .translationY(0f)
                .setDuration(animDuration / 2)
                .start()
        }
    }

    /**
     * 当前行或下一行获得无障碍焦点时播报歌词
     */
    fun announceLines(currentText: String, nextText: String) {
        // Nothing is spoken while this view or an ancestor is hidden or detached.
        if (!isShown) return
        // Focus on the current line wins and stops here, so at most one announcement is made.
        if (currentLineView.isAccessibilityFocused) {
            if (currentText.isNotEmpty()) {
                currentLineView.announceForAccessibility(currentText)
            }
            return
        }
        if (nextLineView.isAccessibilityFocused) {
            if (nextText.isNotEmpty()) {
                nextLineView.announceForAccessibility(nextText)
            } else if (currentText.isNotEmpty()) {
                nextLineView.announceForAccessibility(currentText)
            }
        }
    }

    fun setLines(currentText: String, nextText: String) {
        setCurrentLine(currentText)
        setNextLineImmediate(nextText)
    }

    /**
     * 获取当前行的高度（通过测量）
     */
    fun measureLineHeight(): Float {
        // Before the first layout pass the measured height is 0, so the view is measured on
        // demand.
        return if (currentLineView.measuredHeight == 0) {
            // The width is capped at this view's measured width when known, so wrapping matches
            // the layout; otherwise it is unconstrained.
            currentLineView.measure(
                if (measuredWidth > 0) MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.AT_MOST)
                else MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            if (currentLineView.measuredHeight > 0) currentLineView.measuredHeight.toFloat()
            else currentLineView.lineHeight.toFloat()
        } else {
            currentLineView.measuredHeight.toFloat()
        }
    }

    // ========== 对外接口方法 ==========

    /**
     * 隐藏组件
     */
    fun hide() {
        visibility = View.GONE
        lyricsContainer.visibility = View.GONE
        messageView.visibility = View.GONE
        // Clearing the lines makes the next showLines take the immediate, unanimated path.
        resetLines()
    }

    /**
     * 显示组件并准备歌词容器
     */
    fun show() {
        visibility = View.VISIBLE
        messageView.visibility = View.GONE
        lyricsContainer.visibility = View.VISIBLE
        resetLines()
    }

    /**
     * 重置歌词为初始状态
     */
    fun resetLines() {
        nextLineView.text = ""
        nextLineView.alpha = 0f
        nextLineView.translationY = 0f
        nextLineView.visibility = View.GONE
        setCurrentLine("")
    }

    /**
     * 显示歌词
     * @param currentLine 当前行歌词
     * @param nextLine 下一行歌词
     */
    fun showLines(currentLine: String, nextLine: String) {
        // 确保组件可见
        if (visibility != View.VISIBLE) {
            show()
        }

        val displayCurrent = currentLine.trim()
        val displayNext = nextLine.trim()
        val existingNext = nextLineView.text.toString()
        val existingCurrent = currentLineView.text.toString()

        // An empty current line means the first line after show or a reset, so the lines are set
        // without animation.
        if (existingCurrent.isEmpty()) {
            setLines(displayCurrent, displayNext)
            announceLines(displayCurrent, displayNext)
        } else if (existingCurrent != displayCurrent || existingNext != displayNext) {
            // Without a visible next line there is nothing to scroll into place, so the lines are
            // set directly.
            if (existingNext.isEmpty()) {
                setLines(displayCurrent, displayNext)
                announceLines(displayCurrent, displayNext)
            } else {
                val lineHeight = measureLineHeight()

                // 取消所有之前的动画
                currentLineView.animate().cancel()
                // ViewPropertyAnimator end actions run only on a normal finish, so cancelling
                // keeps a previous run's swap from firing.
                nextLineView.animate().cancel()

                // 当前行淡出上移
                currentLineView.animate()
                    .alpha(0f)
                    .translationY(-lineHeight)
                    .setDuration(animDuration)
                    .start()

                // 下一行淡入上移（从下往上显示）
                nextLineView.animate()
                    .alpha(1f)
                    .translationY(-lineHeight)
                    .setDuration(animDuration)
                    .withEndAction {
                        // 动画结束后，更新当前行并淡入新的下一行
                        setCurrentLine(displayCurrent)
                        // setCurrentLine restores alpha 1 and translation 0. The next view jumps
                        // from -lineHeight to +lineHeight and rises to 0, e.g. from -48 to 48 and
                        // then to 0.
                        animateNextLine(displayNext, lineHeight)
                        // Announced after the swap so the focused view's text matches what is
                        // spoken.
                        announceLines(displayCurrent, displayNext)
                    }
                    .start()
            }
        }
    }

    /**
     * 显示加载中消息
     */
    fun showLoadingMessage() {
        visibility = View.VISIBLE
        // Unlike showEmptyMessage, the line TextViews keep their text here.
        lyricsContainer.visibility = View.GONE
        messageView.visibility = View.VISIBLE
        messageView.text = context.getString(R.string.loading_lyrics)
    }

    /**
     * 显示空歌词消息
     */
    fun showEmptyMessage() {
        visibility = View.VISIBLE
        lyricsContainer.visibility = View.GONE
        messageView.visibility = View.VISIBLE
        messageView.text = context.getString(R.string.empty_lyrics)
        // Clears the lines so that lyrics shown later start with no prior text.
        resetLines()
    }

    /**
     * 设置点击监听器
     */
    fun setOnLyricsClickListener(listener: (() -> Unit)?) {
        // Passing null removes the click action.
        onLyricsClick = listener
    }
}
