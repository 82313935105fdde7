/*
 * Groups access entries under one titled heading, keeping them in the list's given order.
 */
package net.evnotec.tools.vo

data class AccessEntriesCategory(val title: String, val children: List<AccessEntry>)
