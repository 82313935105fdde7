/*
 * Identifies one spoken sentence by its chapter start, paragraph start, paragraph index and
 * sentence index. It converts that identity to and from a text-to-speech utterance id string.
 * generateUtteranceId joins the four values after a fixed prefix with underscores, and
 * parseUtteranceInfo splits them back. Both methods must therefore keep the same five-part layout.
 */
package net.evnotec.tools.read.vo

import android.text.TextUtils

class UtteranceInfo {
    /**
     * [Paragraph.chapterStart]
     */
    var chapterStart: Long = -1L

    /**
     * [Paragraph.start]
     */
    var paragraphStart: Long = -1L

    /**
     * [Paragraph.indexInChapter]
     */
    var paragraphIndexInChapter: Int = -1

    /**
     * 段落中句子的索引
     */
    var sentenceIndexInParagraph: Int = -1

    /**
     * Returns an independent instance, so later changes to either object do not affect the other.
     */
    fun copy(): UtteranceInfo {
        return UtteranceInfo().also {
            it.paragraphIndexInChapter = paragraphIndexInChapter
            it.paragraphStart = paragraphStart
            it.chapterStart = chapterStart
            it.sentenceIndexInParagraph = sentenceIndexInParagraph
        }
    }

    override fun toString(): String {
        return "UtteranceInfo(chapterStart=$chapterStart, paragraphStart=$paragraphStart, " +
                "paragraphIndexInChapter=$paragraphIndexInChapter, sentenceIndexInParagraph=$sentenceIndexInParagraph)"
    }

    companion object {

        /**
         * Returns null when the id is empty, does not split into exactly five parts, or has a part
         * that is not a valid number.
         */
        fun parseUtteranceInfo(utteranceId: String?): UtteranceInfo? {
            if (TextUtils.isEmpty(utteranceId)) return null
            val parts = utteranceId!!.split("_")
            if (parts.size != 5) return null
            // For example, utterance_0_120_3_2 gives chapterStart 0, paragraphStart 120,
            // paragraphIndexInChapter 3 and sentenceIndexInParagraph 2; the first part is not
            // checked.
            return try {
                UtteranceInfo().apply {
                    chapterStart = parts[1].toLong()
                    paragraphStart = parts[2].toLong()
                    paragraphIndexInChapter = parts[3].toInt()
                    sentenceIndexInParagraph = parts[4].toInt()
                }
            } catch (e: Exception) {
                null
            }
        }

        fun generateUtteranceId(paragraph: Paragraph, sentenceIndex: Int): String {
            return "utterance_${paragraph.chapterStart}_${paragraph.start}_${paragraph.indexInChapter}_$sentenceIndex"
        }
    }
}
