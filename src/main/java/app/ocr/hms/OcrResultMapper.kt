/*
 * Converts an ML Kit Text result into HMS ML text structures wrapped in HmsText, so code that
 * reads HMS output can use ML Kit recognition. Each ML Kit block becomes an MLText.Block holding
 * its lines and their words, and all three levels share the block's single-language list.
 */
package app.ocr.hms

import android.graphics.Rect
import android.util.SparseArray
import com.google.mlkit.vision.text.Text
import com.huawei.hms.mlsdk.text.MLText
import com.huawei.hms.mlsdk.text.TextLanguage
import com.huawei.hms.mlsdk.text.entity.textplate.impl.MLTextLine
import com.huawei.hms.mlsdk.text.entity.textplate.impl.MLTextWord
import net.evnotec.tools.vo.HmsText

object OcrResultMapper {
    fun toHmsText(text: Text?): HmsText {
        val array = SparseArray<MLText.Block>()
        // A null result gives an HmsText with an empty array rather than null.
        if (text == null) return HmsText(array)
        var index = 0
        text.textBlocks.forEach { block ->
            val languageCode = block.recognizedLanguage.ifEmpty { "zh" }
            val language = TextLanguage(languageCode)
            val languages = listOf(language)
            // A missing bounding box becomes Rect(), with all four edges at 0.
            val blockRect: Rect = block.boundingBox ?: Rect()
            val lines: MutableList<MLTextLine> = mutableListOf()
            block.lines.forEach { line ->
                val lineRect: Rect = line.boundingBox ?: Rect()
                val words = line.elements.map { element ->
                    val wordRect: Rect = element.boundingBox ?: Rect()
                    MLTextWord(element.text ?: "", wordRect, languages, null, 0f)
                }
                lines.add(MLTextLine(line.text ?: "", lineRect, languages, words, null, 0f))
            }
            val mlBlock = MLText.Block(block.text ?: "", blockRect, languages, lines, null, 0f)
            // Keys count up in block order, so three blocks are stored under 0, 1 and 2.
            array.put(index, mlBlock)
            index++
        }
        return HmsText(array)
    }
}
