/*
 * Nested holders for OCR output: each word has its text, an extra info string and polygon points.
 */
package net.evnotec.tools.vo

class TencentCloudOCR {
    class TencentCloudWord {
        var advancedInfo: String? = null
        var detectedText: String? = null
        var polygon: List<TencentCloudPolygon>? = null
    }

    class TencentCloudPolygon {
        var x: Int = 0
        var y: Int = 0
    }
}
