/*
 * Parses encyclopedia page HTML with Jsoup into a BaiKe entry or into a list of BaiKeSearchItem
 * search results. parseWord returns null unless the main content block exists. It then fills the
 * title, summary, basic-info pairs, numbered catalog entries and numbered content sections,
 * skipping each step when its element is absent. searchWordV2 reads the first search-list block
 * and builds one item per classed dd from its first link. Neither method keeps state; the only
 * outside input is the evnotec.baike system property used to prefix links.
 */
package net.evnotec.tools.utils

import net.evnotec.tools.trimText
import net.evnotec.tools.vo.BaiKe
import net.evnotec.tools.vo.BaiKeSearchItem
import org.jsoup.Jsoup
import kotlin.math.min

object BaikeUtils {
    fun parseWord(html: String): BaiKe? {
        val document = Jsoup.parse(html)
        val mainContent = document?.getElementsByClass("main-content J-content")
        // Without the main content block, the page is not treated as an entry and nothing else is
        // read.
        if (mainContent?.first() == null) {
            return null
        }
        val baKe = BaiKe()
        val fmpFlash = document.getElementById("fmp_flash_div")
        // This holds only the trimmed h1 text, which the content loop strips from level-3
        // headings; it stays empty when the flash block is absent.
        var title = ""
        val flashParent = fmpFlash?.parent()
        if (fmpFlash != null && flashParent != null) {
            // A missing h1 or h2 under the flash block's parent counts as empty text, as in the
            // else branch.
            title = flashParent.getElementsByTag("h1").first()?.text() ?: ""
            // The stored title joins the h1 and h2 texts with no separator and is not trimmed.
            baKe.title = title + (flashParent.getElementsByTag("h2").first()?.text() ?: "")
            title = title.trimText()
        } else {
            val lemma = document.getElementsByClass("lemmaWgt-lemmaTitle-title J-lemma-title")
            if (lemma != null) {
                val firstLemma = lemma.first()
                if (firstLemma != null) {
                    val h1 = firstLemma.getElementsByTag("h1")
                    baKe.title = h1?.first()?.text() ?: ""
                }
            }
        }
        val lemmaSummary = document.getElementsByClass("lemma-summary")
        if (lemmaSummary != null) {
            val first = lemmaSummary.first()
            if (first != null) {
                val description = first.wholeText().trimText()
                baKe.description = description
            }
        }
        val basicInfo = document.getElementsByClass("basic-info J-basic-info cmn-clearfix")
        if (basicInfo != null) {
            val firstBasicInfo = basicInfo.first()
            if (firstBasicInfo != null) {
                firstBasicInfo.getElementsByTag("dl").forEach { dl ->
                    val dt = dl.getElementsByTag("dt")
                    val dd = dl.getElementsByTag("dd")
                    // Terms and definitions are paired by position, and unmatched extras are
                    // dropped: 3 dt and 2 dd give 2 entries.
                    val minSize = min(dt.size, dd.size)
                    for (i in 0 until minSize) {
                        baKe.baseInfo[dt[i].text()] = dd[i].text()
                    }
                }
            }
        }
        val catalog = document.getElementsByClass("lemma-catalog")
        if (catalog != null) {
            val firstCatalog = catalog.first()
            if (firstCatalog != null) {
                // Catalog keys are 1-based strings ("1", "2", ...), and a level1 without a text
                // child stores null.
                var i = 1
                for (level1 in firstCatalog.getElementsByClass("level1")) {
                    baKe.catalog[i++.toString()] = level1.getElementsByClass("text")?.first()?.text()
                }
            }
        }
        val paraTitle = document.getElementsByClass("para-title level-2  J-chapter")
        if (paraTitle != null) {
            val firstElement = paraTitle.first()
            if (firstElement != null) {
                var contents = mutableListOf<String>()
                var current = firstElement.nextElementSibling()
                var sectionIndex = 1
                // Walks the siblings after the first level-2 chapter heading up to the end marker.
                // Each later heading closes the collected list under the next section index and
                // starts a new one.
                while (current != null && current.id() != "J-main-content-end-dom") {
                    if (current.className() == "para-title level-2  J-chapter") {
                        // Closed sections drop entries that are blank after trimming.
                        baKe.content[sectionIndex++.toString()] = contents.filter { it.trimText().isNotEmpty() }
                        contents = mutableListOf()
                    } else if (current.tag().name == "div") {
                        var text = current.wholeText().trimText()
                        if (current.className() == "para-title level-3") {
                            text = text.replace(title, "")
                        }
                        contents.add(text)
                    } else if (current.tag().name == "table") {
                        // Header texts come from every th in the table, including th cells inside
                        // body rows.
                        val headers = current.getElementsByTag("th")
                        val tableHead = mutableListOf<String>()
                        headers.forEach { th ->
                            tableHead.add(th.wholeText())
                        }
                        val rows = current.getElementsByTag("tr")
                        val row = StringBuilder()
                        rows.forEach { tr ->
                            val tds = tr.getElementsByTag("td")
                            // Rows without any td, such as a pure header row, produce nothing.
                            if (tds == null || tds.isEmpty()) {
                                return@forEach
                            }
                            val ths = tr.getElementsByTag("th")
                            val headerCells = mutableListOf<String>()
                            ths.forEach { th ->
                                headerCells.add(th.text())
                            }
                            tds.forEach { td ->
                                headerCells.add(td.text())
                            }
                            // Row cells are paired with headers by position up to the shorter
                            // length. For example, headers [Name, Age] and cells [A, 3, x] give
                            // ";Name:A;Age:3". A table with no th instead joins every cell with a
                            // leading newline.
                            val size = headerCells.size.coerceAtMost(tableHead.size)
                            if (size == 0 && headerCells.isNotEmpty()) {
                                headerCells.forEach {
                                    row.append("\n").append(it)
                                }
                            } else {
                                for (k in 0 until size) {
                                    row.append(";")
                                    if (tableHead[k].isEmpty()) {
                                        row.append(headerCells[k])
                                    } else {
                                        row.append(tableHead[k]).append(":").append(headerCells[k])
                                    }
                                }
                            }
                            if (row.isNotEmpty()) {
                                // Every piece starts with a separator (";" or "\n"), so dropping
                                // the first character leaves "Name:A;Age:3". Clearing the builder
                                // keeps rows separate.
                                row.deleteCharAt(0)
                                contents.add(row.toString())
                                row.clear()
                            }
                        }
                    } else if (current.tag().name == "ul") {
                        current.getElementsByTag("li").forEach {
                            contents.add(it.text())
                        }
                    }
                    current = current.nextElementSibling()
                }
                baKe.content[sectionIndex.toString()] = contents
            }
        }
        return baKe
    }

    fun searchWordV2(html: String): List<BaiKeSearchItem> {
        val list = Jsoup.parse(html)?.getElementsByClass("search-list")
        if (list != null) {
            val firstList = list.first()
            if (firstList != null) {
                val wordList = mutableListOf<BaiKeSearchItem>()
                firstList.getElementsByTag("dd").forEach { dd ->
                    val classAttr = dd.attr("class")
                    // dd elements without a class attribute are skipped.
                    if (classAttr.isEmpty()) {
                        return@forEach
                    }
                    val links = dd.getElementsByTag("a")
                    if (links != null) {
                        val link = links.first()
                        if (link != null) {
                            val wordItem = BaiKeSearchItem()
                            wordItem.title = link.text().replace("- 百度百科", "").trimText()
                            var href = link.attr("href")
                            // The host can be overridden by the system property. A relative href
                            // such as "/item/x" becomes host + "/item/x".
                            val host = System.getProperty("evnotec.baike", "https://baike.baidu.com")
                            if (!href.startsWith(host)) {
                                href = "$host$href"
                            }
                            wordItem.link = href
                            wordList.add(wordItem)
                        }
                    }
                }
                return wordList
            }
        }
        return emptyList()
    }
}
