/*
 * Pairs a role with its content, both nullable and mutable.
 */
package net.evnotec.tools.network.bean

data class Text(var role: String?, var content: String?)
