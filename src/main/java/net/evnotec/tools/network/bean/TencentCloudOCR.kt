/*
 * Holds the OCR detection beans that Gson fills from JSON, and turns one word into a Huawei ML Kit
 * text block. TencentCloudTextDetection reads DetectedText, AdvancedInfo and Polygon by their
 * serialized names. TencentCloudWord works out the box that encloses its polygon, then wraps the
 * same text and box as one word, in one line, in one block, tagged "zh" and given confidence 0.
 */
package net.evnotec.tools.network.bean

import android.graphics.Rect
import com.google.gson.annotations.SerializedName
import com.huawei.hms.mlsdk.text.MLText
import com.huawei.hms.mlsdk.text.TextLanguage
import com.huawei.hms.mlsdk.text.entity.textplate.impl.MLTextLine
import com.huawei.hms.mlsdk.text.entity.textplate.impl.MLTextWord

class TencentCloudOCR {
    class TencentCloudTextDetection {
        @SerializedName("DetectedText")
        var detectedText: String? = null

        @SerializedName("AdvancedInfo")
        var advancedInfo: String? = null

        /**
         * Has no serialized name; getResult sets it from the paragraph number and sorts on it.
         */
        var paragraphIndex: Int = 0

        @SerializedName("Polygon")
        var polygon: List<TencentCloudPolygon>? = null
    }

    /**
     * One polygon vertex; with no annotations, Gson matches the keys by field name.
     */
    class TencentCloudPolygon {
        var x: Int = 0
        var y: Int = 0
    }

    /**
     * Mutable so that the bounding box can be widened in place, point by point.
     */
    data class Coordinate(var left: Int = 0, var top: Int = 0, var right: Int = 0, var bottom: Int = 0)

    class TencentCloudWord {
        var detectedText: String? = null
        var advancedInfo: String? = null
        var paragraphIndex: Int = 0
        var polygon: List<TencentCloudPolygon>? = null

        // Bounding box enclosing all polygon points
        private fun coordinateFromTencentCloud(polygons: List<TencentCloudPolygon>?): Coordinate? {
            if (polygons == null) return null
            // Seeds the box with the first point, so an empty list throws here. For points
            // (10,20), (50,18), (48,60) and (8,62), the loop gives left 8, top 18, right 50 and
            // bottom 62.
            val coordinate = Coordinate(left = polygons[0].x, top = polygons[0].y, right = polygons[0].x, bottom = polygons[0].y)
            polygons.forEach {
                if (it.x < coordinate.left) coordinate.left = it.x
                if (it.x > coordinate.right) coordinate.right = it.x
                if (it.y < coordinate.top) coordinate.top = it.y
                if (it.y > coordinate.bottom) coordinate.bottom = it.y
            }
            return coordinate
        }

        fun toTextBlock(): MLText.Block {
            val language = TextLanguage("zh")
            val languages = listOf(language)
            // Stays all zeros when the polygon is null.
            val rect = Rect()
            val coordinate = coordinateFromTencentCloud(polygon)
            if (coordinate != null) {
                rect.set(coordinate.left, coordinate.top, coordinate.right, coordinate.bottom)
            }
            // The word, line and block share the same text and rect.
            val word = MLTextWord(detectedText, rect, languages, null, 0f)
            val words = listOf(word)
            val mlTextLine = MLTextLine(detectedText, rect, languages, words, null, 0f)
            val mlTextLines = listOf(mlTextLine)
            return MLText.Block(detectedText, rect, languages, mlTextLines, null, 0f)
        }
    }
}
