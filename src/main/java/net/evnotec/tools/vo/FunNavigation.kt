package net.evnotec.tools.vo

/**
 * Navigation node, where children nests further nodes recursively.
 */
class FunNavigation {

    var id: String? = null//ID

    var children: List<FunNavigation>? = null//子

    var title: String? = null//标题

    var icon: String? = null//图标

    var activity: String? = null//Activity

}
