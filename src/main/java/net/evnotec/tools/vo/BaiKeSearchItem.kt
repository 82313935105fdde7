/*
 * Holds one search result's title and optional link, with a readable toString.
 */
package net.evnotec.tools.vo

class BaiKeSearchItem {
    var title: String = ""
    var link: String? = null
    override fun toString(): String {
        return "BaiKeSearchItem(title='$title', link=$link)"
    }
}
