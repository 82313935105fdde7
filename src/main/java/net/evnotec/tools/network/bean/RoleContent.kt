/*
 * Mutable record of three non-null strings: role, content and content type.
 */
package net.evnotec.tools.network.bean

data class RoleContent(var role: String, var content: String, var content_type: String)
