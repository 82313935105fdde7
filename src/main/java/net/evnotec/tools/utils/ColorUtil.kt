/*
 * Picks from a fixed table of named RGB colours the entry with the smallest weighted squared
 * distance to the given colour, and returns its name.
 */
package net.evnotec.tools.utils

/**
 * 颜色识别：取与给定 RGB 最接近的颜色名称
 */
object ColorUtil {
    private class NamedColor(val name: String, val r: Int, val g: Int, val b: Int)

    /**
     * Ties go to the entry listed first, because minByOrNull keeps the first minimum. The list is
     * never empty, so the !! below always has a value.
     */
    private val colors = listOf(
        NamedColor("黑色", 0, 0, 0), NamedColor("白色", 255, 255, 255), NamedColor("灰色", 128, 128, 128),
        NamedColor("深灰色", 64, 64, 64), NamedColor("浅灰色", 192, 192, 192), NamedColor("银色", 200, 200, 210),
        NamedColor("红色", 255, 0, 0), NamedColor("深红色", 139, 0, 0), NamedColor("粉红色", 255, 192, 203),
        NamedColor("玫瑰红", 230, 28, 100), NamedColor("橙色", 255, 165, 0), NamedColor("橘红色", 255, 69, 0),
        NamedColor("黄色", 255, 255, 0), NamedColor("金色", 255, 215, 0), NamedColor("米黄色", 245, 222, 179),
        NamedColor("土黄色", 210, 160, 60), NamedColor("棕色", 139, 69, 19), NamedColor("咖啡色", 111, 78, 55),
        NamedColor("绿色", 0, 128, 0), NamedColor("浅绿色", 144, 238, 144), NamedColor("草绿色", 124, 252, 0),
        NamedColor("墨绿色", 0, 86, 63), NamedColor("橄榄绿", 128, 128, 0), NamedColor("青色", 0, 255, 255),
        NamedColor("蓝绿色", 0, 128, 128), NamedColor("蓝色", 0, 0, 255), NamedColor("天蓝色", 135, 206, 235),
        NamedColor("深蓝色", 0, 0, 139), NamedColor("藏青色", 0, 0, 80), NamedColor("宝蓝色", 65, 105, 225),
        NamedColor("紫色", 128, 0, 128), NamedColor("浅紫色", 200, 160, 220), NamedColor("紫红色", 199, 21, 133),
        NamedColor("米白色", 250, 240, 220), NamedColor("肉色", 255, 218, 185),
    )

    /**
     * The distance weighs red and blue by the mean red of both colours, which tracks what the eye
     * sees more closely than plain RGB distance.
     */
    fun getCloestColor(r: Int, g: Int, b: Int): String {
        /**
         * Take (250, 10, 10) against red (255, 0, 0): rMean is 252.5, so the score is about
         * 2.99·25 + 4·100 + 2.01·100 ≈ 676. Orange red (255, 69, 0) scores over 13,900 from green
         * alone, so red's name wins.
         */
        return colors.minByOrNull { c ->
            val rMean = (r + c.r) / 2.0
            val dr = (r - c.r).toDouble()
            val dg = (g - c.g).toDouble()
            val db = (b - c.b).toDouble()
            (2 + rMean / 256) * dr * dr + 4 * dg * dg + (2 + (255 - rMean) / 256) * db * db
        }!!.name
    }
}
