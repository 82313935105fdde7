/*
 * Holds one page's place in a text: its chapter number, its page number, and its start and end
 * offsets. equals and hashCode compare all four fields, so two pages match only when every index
 * and offset agrees, and pages can serve as map keys or set entries.
 */
package net.evnotec.tools.read.vo

/**
 * 页面索引
 */
data class Page constructor(
    val chapterNo: Int,
    val pageNo: Int,
    val pageStart: Long,
    val pageEnd: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Page

        if (chapterNo != other.chapterNo) return false
        if (pageNo != other.pageNo) return false
        if (pageStart != other.pageStart) return false
        return pageEnd == other.pageEnd
    }

    override fun hashCode(): Int {
        var result = chapterNo
        result = 31 * result + pageNo
        result = 31 * result + pageStart.hashCode()
        result = 31 * result + pageEnd.hashCode()
        return result
    }
}
