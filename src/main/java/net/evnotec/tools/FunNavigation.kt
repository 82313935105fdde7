/*
 * Mutable navigation-tree node, whose children are the entries listed under a section title.
 */
package net.evnotec.tools

class FunNavigation {
  var title: String? = null
  var icon: String? = null
  var activity: String? = null
  var children: List<FunNavigation>? = null
}
