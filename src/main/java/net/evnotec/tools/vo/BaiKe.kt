/*
 * Holder of one entry; its maps are LinkedHashMaps, so they iterate in the order sections were put
 * in.
 */
package net.evnotec.tools.vo

/**
 * A Baike entry: its title, summary, the basic-info table, the catalogue (section number to
 * heading) and the sections' paragraphs (section number to lines).
 */
class BaiKe {
    var title: String = ""
    var description: String = ""
    var baseInfo: MutableMap<String, String> = LinkedHashMap()
    /**
     * A heading may be null.
     */
    var catalog: MutableMap<String, String?> = LinkedHashMap()
    var content: MutableMap<String, List<String>> = LinkedHashMap()
}
